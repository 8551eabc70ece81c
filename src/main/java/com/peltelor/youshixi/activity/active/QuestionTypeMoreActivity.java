/*
 * Shows rows of question types, three selectable types per row, and returns the ones the user
 * picks to the caller. initData builds the rows from the "TYPES" extra and pushes them into the
 * adapter through refreshList. It then seeds selectQuestionTypes with every type already flagged
 * isSelect, and selectTypeDo keeps that list in step as types are toggled. The confirm button
 * turns the list into two strings and sets result code 1000 with "TypeIds" and "Types"; with
 * nothing selected it finishes without setting a result.
 */
package com.peltelor.youshixi.activity.active;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.adapter.QuestionTypeMoreAdapter;
import com.peltelor.youshixi.model.QuestionType;
import com.peltelor.youshixi.model.QuestionTypeList;
import com.peltelor.youshixi.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class QuestionTypeMoreActivity extends BaseActivity {


    @ViewInject(id = R.id.listQuestionType)
    private ListView listQuestionType;
    @ViewInject(id = R.id.topBar)
    private TopBar topBar;

    private QuestionTypeMoreAdapter adapter;
    /**
     * Rows built for the current "TYPES" extra; each row carries three QuestionType cells,
     * questionType1 to questionType3.
     */
    private List<QuestionTypeList> questionTypeListList;
    /**
     * Types currently chosen, in the order they were added; this is the list the confirm button
     * sends back.
     */
    private List<QuestionType> selectQuestionTypes;

    @Override
    protected int getContentView() {
        return R.layout.ac_question_type;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, "问题类型");
        topBar.setText(R.id.tv_right, "确定");
        topBar.showView(R.id.iv_left);
        topBar.showView(R.id.tv_right);
        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setBtnOnClickListener(R.id.tv_right, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                // An empty selection skips setResult, so the caller gets no code 1000 result and
                // no extras.
                if (selectQuestionTypes != null && selectQuestionTypes.size() > 0) {
                    Intent intent=new Intent();
                    intent.putExtra("TypeIds",new QuestionType().getStringTypeId(selectQuestionTypes));
                    intent.putExtra("Types",new QuestionType().getStringType(selectQuestionTypes));
                    setResult(1000,intent);
                }
                finish();
            }
        });
        listQuestionType = (ListView) findViewById(R.id.listQuestionType);
    }

    @Override
    protected void initData() {
        adapter = new QuestionTypeMoreAdapter(this, R.layout.item_question_type);
        listQuestionType.setAdapter(adapter);

        // Stays empty only when the activity has no extras at all; if extras exist without
        // "TYPES", Bundle.getString yields null instead.
        String types="";
        if (getIntent()!=null&&getIntent().getExtras()!=null){
            types=getIntent().getExtras().getString("TYPES");
        }
        questionTypeListList = new QuestionTypeList().getQuestionTypeMores(types);
        refreshList();
        if (selectQuestionTypes==null){
            selectQuestionTypes=new ArrayList<QuestionType>();
        }

        // Collects preselected types row by row, left to right. If row 0 has only questionType2
        // flagged and row 1 has questionType1 and questionType3 flagged, the list becomes
        // [row0.type2, row1.type1, row1.type3].
        for (int i = 0; i< questionTypeListList.size(); i++){
            if (questionTypeListList.get(i).questionType1.isSelect){
                selectQuestionTypes.add(questionTypeListList.get(i).questionType1);
            }if (questionTypeListList.get(i).questionType2.isSelect){
                selectQuestionTypes.add(questionTypeListList.get(i).questionType2);
            }if (questionTypeListList.get(i).questionType3.isSelect){
                selectQuestionTypes.add(questionTypeListList.get(i).questionType3);
            }
        }
    }
    /**
     * Expects isSelect to already hold the new state: true appends the type, and false removes its
     * first equal entry through List.remove(Object).
     */
    public void selectTypeDo(QuestionType questionType){
        if(questionType.isSelect){
            selectQuestionTypes.add(questionType);
        }else{
            selectQuestionTypes.remove(questionType);
        }
    }

    private void refreshList(){
        // Adapter data is replaced and notified inside runOnUiThread, so the ListView is changed
        // on the main thread.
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
