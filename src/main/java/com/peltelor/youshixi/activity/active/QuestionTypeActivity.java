/*
 * Lists question types in rows of three and returns the one the user picks. initData reads an
 * optional comma-separated "TYPES" extra, keeps only its first id, builds the rows from it through
 * QuestionTypeList, shows them and gathers every type marked selected. A pick, through
 * selectTypeDo, replaces that selection with the picked type alone and finishes with result code
 * 1000, carrying "TypeIds" and "Types".
 */
package com.peltelor.youshixi.activity.active;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.adapter.QuestionTypeAdapter;
import com.peltelor.youshixi.model.QuestionType;
import com.peltelor.youshixi.model.QuestionTypeList;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class QuestionTypeActivity extends BaseActivity {
    
    @ViewInject(id = R.id.topBar)
    private TopBar topBar;
    
    @ViewInject(id = R.id.listQuestionType)
    private ListView listQuestionType;

    private QuestionTypeAdapter adapter;
    
    private List<QuestionTypeList> questionTypeListList;
    
    private List<QuestionType> selectQuestionTypes;
    
    @Override
    protected int getContentView() {
        return R.layout.ac_question_type;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, "问题类型");
        topBar.showView(R.id.iv_left);
        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listQuestionType = (ListView) findViewById(R.id.listQuestionType);
    }

    @Override
    protected void initData() {
        adapter = new QuestionTypeAdapter(this, R.layout.item_question_type);
        listQuestionType.setAdapter(adapter);

        // Stays empty when the screen is opened without extras; the value goes to getQuestionTypes
        // either way.
        String types = "";
        if (getIntent() != null && getIntent().getExtras() != null) {
            types = getIntent().getExtras().getString("TYPES");
        }
        if (!StringUtils.isBlank(types)) {
            // Example: "4,9" becomes "4".
            types = types.split(",")[0];
        }
        
        questionTypeListList = new QuestionTypeList().getQuestionTypes(types);
        refreshList();

        if (selectQuestionTypes == null) {
            selectQuestionTypes = new ArrayList<QuestionType>();
        }
        // Each row holds three type slots, and each slot is checked on its own.
        for (int i = 0; i < questionTypeListList.size(); i++) {
            if (questionTypeListList.get(i).questionType1.isSelect) {
                selectQuestionTypes.add(questionTypeListList.get(i).questionType1);
            }
            if (questionTypeListList.get(i).questionType2.isSelect) {
                selectQuestionTypes.add(questionTypeListList.get(i).questionType2);
            }
            if (questionTypeListList.get(i).questionType3.isSelect) {
                selectQuestionTypes.add(questionTypeListList.get(i).questionType3);
            }
        }
    }

    public void selectTypeDo(QuestionType questionType) {
        // Types is derived from the tapped type's id and goes out as "Types", while "TypeIds"
        // carries only the tapped id.
        List<QuestionType> Types = new QuestionType().getAfterFiveType(questionType.id);
        selectQuestionTypes = new ArrayList<QuestionType>();
        selectQuestionTypes.add(questionType);
        Intent intent = new Intent();
        intent.putExtra("TypeIds", new QuestionType().getStringTypeId(selectQuestionTypes));
        intent.putExtra("Types", new QuestionType().getStringType(Types));
        setResult(1000, intent);
        finish();
    }
    
    /**
     * Swaps the adapter's rows for questionTypeListList on the UI thread and redraws.
     */
    private void refreshList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.getDataList().clear();
                adapter.getDataList().addAll(questionTypeListList);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
