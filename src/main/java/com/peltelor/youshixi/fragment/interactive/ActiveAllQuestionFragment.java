/*
 * Shows a paged, pull-to-refresh list of questions that can be sorted newest or hottest, filtered
 * by a chosen set of types, and collected or uncollected one by one. Each request goes through
 * upload with the current problemType, sequenceType and page. lHandler then either starts
 * questionList afresh or appends to it, depending on isPull, and refreshList copies it into the
 * adapter. Collect toggles run separately through lCollectHandler, which updates the row recorded
 * in listDoItemIndex. Answers from the type picker (request 1001) and the detail screen (request
 * 700) change the filter or drop a question.
 */
package com.peltelor.youshixi.fragment.interactive;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.active.QuestionDetailActivity;
import com.peltelor.youshixi.activity.active.QuestionTypeActivity;
import com.peltelor.youshixi.adapter.ActiveAllAdapter;
import com.peltelor.youshixi.fragment.BaseFragment;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.Question;
import com.peltelor.youshixi.util.Constants;
import com.peltelor.youshixi.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 所有问题界面
 */
public class ActiveAllQuestionFragment extends BaseFragment implements View.OnClickListener{
    
    private ActiveAllAdapter adapter;
    private RefreshListView listInteractiveAll;
    private TextView tvActiveAllTypeNew, tvActiveAllTypeHot;
    private TextView tvActiveSelectType1,tvActiveSelectType2,tvActiveSelectType3,tvActiveSelectType4,tvActiveSelectType5,tvActiveSelectType6;
    /**
     * problemType starts at "0" and is replaced by the ids returned from the type picker;
     * sequenceType is switched only by the two sort tabs.
     */
    private String sequenceType = Constants.QUESTION_SEQUENCE_TYPE_NEW,problemType = "0";
    /**
     * Adapter index of the row whose collect or cancel request is pending; it holds only the index
     * from the most recent uploadCollectQuestion call.
     */
    private int listDoItemIndex = 0;
    private List<Question> questionList;
    private BaseLHttpHandler lCollectHandler;
    /**
     * Ids last returned by the type picker, sent back to it under the TYPES extra when it opens
     * again; null until a first choice is made.
     */
    private String typeIds;
    /**
     * True only for the request sent right after a type choice; it lets an empty answer clear the
     * shown list, which other empty answers leave as it is.
     */
    private boolean isSelectedType;
    
    @Override
    public int getContentView(){
        return R.layout.frag_active_all;
    }
    
    public void initView(View v){
        listInteractiveAll = (RefreshListView)v.findViewById(R.id.listInteractiveAll);
        tvActiveAllTypeNew = (TextView)v.findViewById(R.id.tvActiveAllTypeNew);
        tvActiveAllTypeHot = (TextView)v.findViewById(R.id.tvActiveAllTypeHot);
        tvActiveSelectType1 = (TextView)v.findViewById(R.id.tvActiveSelectType1);
        tvActiveSelectType2 = (TextView)v.findViewById(R.id.tvActiveSelectType2);
        tvActiveSelectType3 = (TextView)v.findViewById(R.id.tvActiveSelectType3);
        tvActiveSelectType4 = (TextView)v.findViewById(R.id.tvActiveSelectType4);
        tvActiveSelectType5 = (TextView)v.findViewById(R.id.tvActiveSelectType5);
        tvActiveSelectType6 = (TextView)v.findViewById(R.id.tvActiveSelectType6);
        
        v.findViewById(R.id.rlQuestionType).setOnClickListener(this);
        tvActiveAllTypeNew.setOnClickListener(this);
        tvActiveAllTypeHot.setOnClickListener(this);
        listInteractiveAll.setOnLoadMoreListenter(new RefreshListView.OnLoadMoreListener(){
            
            @Override
            public void onLoadMore(){
                // Once an empty page has set isOver, load-more just closes its footer without
                // sending a request.
                if(!isOver){
                    refreshStatusNext();
                    isSelectedType = false;
                    upload();
                }else{
                    listInteractiveAll.onLoadMoreComplete();
                }
            }
        });
        
        listInteractiveAll.setOnRefreshListener(new RefreshListView.OnRefreshListener(){
            @Override
            public void onRefresh(){
                // Pull-to-refresh resets the paging state with refreshStatusInit before asking,
                // the same order every reload in this class keeps.
                refreshStatusInit();
                isSelectedType = false;
                upload();
            }
        });
        
    }
    
    @Override
    public void initData(){
        lHandler = new BaseLHttpHandler(mContext, true){
            
            @Override
            public void onSuccess(JSONStatus jsonStatus){
                super.onSuccess(jsonStatus);
                refreshComplete(listInteractiveAll);
                if(jsonStatus.data != null){
                    
                    // questionList holds every page loaded since the last pull, and refreshList
                    // shows it.
                    JSONArray questions = jsonStatus.data.optJSONArray("questionList");
                    if(questions != null && questions.length() > 0){
                        // A pull, or the very first answer, starts a new list; load-more answers
                        // append, so a second page of 10 after a first page of 10 shows 20 rows.
                        if(isPull || questionList == null){
                            questionList = new ArrayList<Question>();
                        }
                        for(int i = 0; i < questions.length(); i++){
                            questionList.add(new Question().parse(questions.optJSONObject(i)));
                        }
                        refreshList();
                    }else{
                        
                        // An empty page reached by load-more marks the end of paging; an empty
                        // answer to a pull leaves the old rows unless a type filter was just
                        // chosen.
                        if(!isPull){
                            isOver = true;
                        }
                        
                        // After a type choice with no matches, both questionList and the adapter
                        // are emptied so rows from the previous filter do not stay on screen.
                        if(isSelectedType){
                            questionList = new ArrayList<Question>();
                            adapter.getDataList().clear();
                            adapter.getDataList().addAll(new ArrayList<Question>());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    
                }else{
                    // A reply without a data object only shows a message and leaves the list as it
                    // was.
                    prompt(getResString(R.string.request_no_data));
                }
                
            }
            
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg){
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
                refreshComplete(listInteractiveAll);
            }
            
        };
        
        lCollectHandler = new BaseLHttpHandler(mContext, false){
            
            @Override
            public void onSuccess(JSONStatus jsonStatus){
                super.onSuccess(jsonStatus);
                // Flips the collect state of the row at listDoItemIndex: isMyCollect "1" with
                // collectNum "5" becomes "0" and "4", and "0" with "5" becomes "1" and "6".
                // collectNum must parse as an integer, or Integer.parseInt throws.
                if(adapter.getDataList().get(listDoItemIndex).isMyCollect.equals("1")){
                    adapter.getDataList().get(listDoItemIndex).isMyCollect = "0";
                    adapter.getDataList().get(listDoItemIndex).collectNum = "" + (Integer.parseInt(adapter.getDataList().get(listDoItemIndex).collectNum) - 1);
                }else{
                    adapter.getDataList().get(listDoItemIndex).isMyCollect = "1";
                    adapter.getDataList().get(listDoItemIndex).collectNum = "" + (Integer.parseInt(adapter.getDataList().get(listDoItemIndex).collectNum) + 1);
                }
                refreshList();
            }
            
            public void onFailure(Throwable t, int errorNo, String strMsg){
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
            }
        };
        
        adapter = new ActiveAllAdapter(getActivity(), R.layout.item_active_question, this);
        listInteractiveAll.setAdapter(adapter);
        isSelectedType = false;
        // The first load counts as a pull, so the handler builds questionList fresh.
        isPull = true;
        upload();
        
        listInteractiveAll.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id){
                
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                // List positions run one ahead of adapter indexes, so position 1 opens the first
                // question.
                intent.putExtra("ID", adapter.getDataList().get(position - 1).questionId);
                // Request code 700 routes the detail screen's answer to the removal branch of
                // onActivityResult.
                startActivityForResult(intent, 700);
            }
            
        });
        
    }
    
    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.rlQuestionType:
                Intent intent = new Intent(mContext, QuestionTypeActivity.class);
                intent.putExtra("TYPES", typeIds);
                // Request code 1001 routes the picker's answer to the filter branch of
                // onActivityResult.
                startActivityForResult(intent, 1001);
                break;
            case R.id.tvActiveAllTypeNew:
                // The chosen sort tab turns blue and the other gray; then the list reloads in the
                // new order.
                tvActiveAllTypeNew.setTextColor(getResources().getColor(R.color.main_blue));
                tvActiveAllTypeHot.setTextColor(getResources().getColor(R.color.gray_text_color));
                sequenceType = Constants.QUESTION_SEQUENCE_TYPE_NEW;
                refreshStatusInit();
                isSelectedType = false;
                upload();
                break;
            case R.id.tvActiveAllTypeHot:
                tvActiveAllTypeHot.setTextColor(getResources().getColor(R.color.main_blue));
                tvActiveAllTypeNew.setTextColor(getResources().getColor(R.color.gray_text_color));
                sequenceType = Constants.QUESTION_SEQUENCE_TYPE_HOT;
                refreshStatusInit();
                isSelectedType = false;
                upload();
                break;
        }
        
    }
    
 // 接收返回显示
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1000 from the picker carries TypeIds, which becomes the new problemType, and
        // Types, the display names; a filtered request then starts from a reset paging state with
        // isSelectedType set.
        if(requestCode == 1001 && resultCode == 1000){
            typeIds = data.getExtras().getString("TypeIds");
            String types = data.getExtras().getString("Types");
            showSelectType(types);
            problemType = typeIds;
            refreshStatusInit();
            isSelectedType = true;
            upload();
        }
        
        // Result 701 carries the id of a question to drop from questionList before the list is
        // redrawn.
        if(requestCode == 700 && resultCode == 701){
            if(data != null){
                String questionId = data.getExtras().getString("questionId");
                for(int i = 0; i < questionList.size(); i++){
                    if(questionList.get(i).questionId.equals(questionId)){
                        questionList.remove(i);
                    }
                }
                refreshList();
            }
        }
        
    }
    
    public void upload(){
        // page is sent as a decimal string, so page 3 goes out as "3".
        new LHttpLib().getAllQuestion(mContext, problemType, sequenceType, "" + page, lHandler);
    }
    
    private void refreshList(){
        // The adapter's list is cleared and refilled from questionList on the UI thread each time,
        // rather than patched row by row.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.getDataList().clear();
                adapter.getDataList().addAll(questionList);
                adapter.notifyDataSetChanged();
            }
        });
    }
    
    /**
     * doCollect true sends a collect request and false a cancel; both answers go to
     * lCollectHandler, which flips the row at itemIndex whichever way was asked.
     */
    public void uploadCollectQuestion(int itemIndex, String questionId, boolean doCollect){
        listDoItemIndex = itemIndex;
        if(doCollect){
            new LHttpLib().collectQuestion(mContext,questionId, lCollectHandler);
        }else{
            new LHttpLib().cancelCollectQuestion(mContext,questionId, lCollectHandler);
        }
    }
    
    /**
     * types must split on commas into at least six names, or an ArrayIndexOutOfBoundsException is
     * thrown; the first name is drawn as selected and the other five in gray.
     */
    private void showSelectType(String types){
        String[] type  = types.split(",");
        tvActiveSelectType1.setText(type[0]);
        showSelectText(tvActiveSelectType1, true);
        
        tvActiveSelectType2.setText(type[1]);
        showSelectText(tvActiveSelectType2, false);
        
        tvActiveSelectType3.setText(type[2]);
        showSelectText(tvActiveSelectType3, false);
        
        tvActiveSelectType4.setText(type[3]);
        showSelectText(tvActiveSelectType4, false);
        
        tvActiveSelectType5.setText(type[4]);
        showSelectText(tvActiveSelectType5, false);
        
        tvActiveSelectType6.setText(type[5]);
        showSelectText(tvActiveSelectType6, false);
    }
    
/**
 * Selected labels get blue text on a blue outline, others gray text on a gray outline.
 */
private void showSelectText(TextView textView,boolean isSelect){
        
        if(isSelect){
            textView.setTextColor(mContext.getResources().getColor(R.color.main_blue));
            textView.setBackgroundResource(R.drawable.bg_btn_blue_stroke);
        }else{
            textView.setTextColor(mContext.getResources().getColor(R.color.main_gray));
            textView.setBackgroundResource(R.drawable.bg_btn_gray_stroke_shape);
        }
    }

/**
 * Marks the first question with this id as not collected and lowers its count by one, so "3"
 * becomes "2"; the list is redrawn only on a match. questionList must already hold a loaded page.
 */
public void cancelCollect(String questionId){
    for(int i = 0; i < questionList.size(); i++){
        if(questionList.get(i).questionId.equals(questionId)){
            questionList.get(i).isMyCollect = "0";
            questionList.get(i).collectNum = "" + (Integer.parseInt(questionList.get(i).collectNum) - 1);
            refreshList();
            return;
        }
    }
    
}

}
