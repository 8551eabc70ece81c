/*
 * Searches questions by keyword and switches one screen between saved search history and search
 * results. Pressing Enter with a keyword, or tapping a history entry, saves the keyword to history
 * and sends a search whose response lHandler parses into questionSearchResultList. Tapping a
 * result opens QuestionDetailActivity. isHistoryRefresh records which list was loaded last and
 * decides which one showViewForHasData reveals. uploadCollectQuestion collects or uncollects a
 * result through lCollectHandler, which then flips that result's collected flag and count and
 * redraws the result list.
 */
package com.peltelor.youshixi.activity.active;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltelor.youshixi.MyApplication;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.adapter.SearchQuestionAdapter;
import com.peltelor.youshixi.adapter.SearchResultAdapter;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.Question;
import com.peltelor.youshixi.util.Constants;
import com.peltelor.youshixi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;

public class SearchQuestionActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(id = R.id.ivSearchQuestionClear)
    private ImageView ivSearchQuestionClear;
    @ViewInject(id = R.id.tvSearchQuestionCancel)
    private TextView tvSearchQuestionCancel;
    @ViewInject(id = R.id.listSearchQuestion)
    private ListView listSearchQuestion;
    @ViewInject(id = R.id.etSearchQuestionKeyWord)
    private EditText etSearchQuestionKeyWord;
    @ViewInject(id = R.id.listSearchQuestionResult)
    private ListView listSearchQuestionResult;
    @ViewInject(id = R.id.tvSearchQuestionDeleteHistory)
    private TextView tvSearchQuestionDeleteHistory;
    @ViewInject(id = R.id.tvSearchQuestionHistoryTip)
    private TextView tvSearchQuestionHistoryTip;
    @ViewInject(id = R.id.tvSearchQuestionNoData)
    private TextView tvSearchQuestionNoData;


    private SearchQuestionAdapter adapter;
    private SearchResultAdapter resultAdapter;
    /**
     * History keywords wrapped as Question objects; only questionTitle is read from them here.
     */
    private List<Question> questionSearchHistoryList;
    private List<Question> questionSearchResultList;

    /**
     * Handles both collect and cancel-collect responses; its success path edits the result at
     * listDoItemIndex.
     */
    private BaseLHttpHandler lCollectHandler;
    /**
     * Every search sends this same page value; nothing in this class changes it.
     */
    private int page=Constants.PAGE;
    /**
     * True after history was loaded and false after results were loaded; read by
     * showViewForHasData to pick the list to reveal.
     */
    private boolean isHistoryRefresh = false;

    @Override
    protected int getContentView() {return R.layout.ac_search_question;}

    @Override
    protected void initView() {
        ivSearchQuestionClear.setOnClickListener(this);
        tvSearchQuestionCancel.setOnClickListener(this);
        tvSearchQuestionDeleteHistory.setOnClickListener(this);

        adapter = new SearchQuestionAdapter(this,R.layout.item_search_question);
        listSearchQuestion.setAdapter(adapter);

        resultAdapter = new SearchResultAdapter(this,R.layout.item_active_question);
        listSearchQuestionResult.setAdapter(resultAdapter);

        etSearchQuestionKeyWord.setOnKeyListener(new View.OnKeyListener() {//回车键监听
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter starts a search, so one press sends one request; the
                // key-down returns false and is passed on.
                if (keyCode==KeyEvent.KEYCODE_ENTER&&event.getAction()== KeyEvent.ACTION_UP){
                    String keyWord = etSearchQuestionKeyWord.getText().toString();
                    // A blank keyword still consumes the key but is neither saved nor searched.
                    if (!StringUtils.isBlank(keyWord)&&keyWord.length()>0){
                        MyApplication.saveSearchHistory(keyWord);
                        upload(keyWord);
                    }
                    return true;
                }
                return false;
            }
        });
        listSearchQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses the tapped history title as the keyword: it fills the box, is saved to
                // history again and is searched.
                etSearchQuestionKeyWord.setText(adapter.getDataList().get(position).questionTitle);
                MyApplication.saveSearchHistory(adapter.getDataList().get(position).questionTitle);
                upload(adapter.getDataList().get(position).questionTitle);
            }
        });
        listSearchQuestionResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(mContext,QuestionDetailActivity.class);//跳转到详情界面
                intent.putExtra("ID",resultAdapter.getDataList().get(position).questionId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        questionSearchHistoryList = new ArrayList<Question>();
        // With no stored history the screen opens on the no-data view; otherwise history is loaded
        // and shown.
        if (MyApplication.getAllSearchHistory()==null||MyApplication.getAllSearchHistory().size()<=0){
            showViewForNoData();
        }else{
            loadHistoryData();
        }
        lHandler = new BaseLHttpHandler(mContext,true) {
            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);
                // A missing or empty questionList leaves questionSearchResultList empty, and
                // loadResultData then shows the no-data view.
                JSONArray questions = jsonStatus.data.optJSONArray("questionList");
                questionSearchResultList = new ArrayList<Question>();
                if (questions!=null&&questions.length()>0){
                    for (int i=0; i< questions.length(); i++){
                        questionSearchResultList.add(new Question().parse(questions.optJSONObject(i)));
                    }
                }
                loadResultData();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
            }
        };
        lCollectHandler=new BaseLHttpHandler(mContext,false){
            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);
                // Toggles the row chosen by the latest uploadCollectQuestion call. For example, a
                // collected result with collectNum "5" becomes "0" with "4", and an uncollected
                // one with "5" becomes "1" with "6".
                if (questionSearchResultList.get(listDoItemIndex).isMyCollect.equals("1")) {
                    questionSearchResultList.get(listDoItemIndex).isMyCollect = "0";
                    questionSearchResultList.get(listDoItemIndex).collectNum = "" + (Integer.parseInt(questionSearchResultList.get(listDoItemIndex).collectNum) - 1);
                } else {
                    questionSearchResultList.get(listDoItemIndex).isMyCollect = "1";
                    questionSearchResultList.get(listDoItemIndex).collectNum = "" + (Integer.parseInt(questionSearchResultList.get(listDoItemIndex).collectNum) + 1);
                }

                // Redraws the whole result list from questionSearchResultList so the new flag and
                // count appear.
                runOnUiThread(updateSearchResultRunnable);
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
            }
        };
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvSearchQuestionCancel:
                this.finish();
                break;
            case R.id.ivSearchQuestionClear:
                // Only a non-blank box is cleared; clearing also brings the history list back in
                // place of the results.
                if (!StringUtils.isBlank(etSearchQuestionKeyWord.getText().toString())){
                    etSearchQuestionKeyWord.setText("");
                    loadHistoryData();
                }
                break;
            case R.id.tvSearchQuestionDeleteHistory:
                // Empties the in-memory list and the stored history, pushes the empty list to the
                // adapter, then switches to the no-data view.
                questionSearchHistoryList.clear();
                MyApplication.deleteAllSearchHistory();
                runOnUiThread(updateSearchHistoryRunnable);
                showViewForNoData();
                break;
            default:
                break;
        }
    }

    /**
     * 显示有数据情况的视图
     */
    private void showViewForHasData(){
        // Reveals the list that matches the last load. The visibility swap runs only when that
        // list is not already shown, and isShown is false when the view or any ancestor is not
        // visible.
        if (isHistoryRefresh){
            tvSearchQuestionDeleteHistory.setVisibility(View.VISIBLE);
            tvSearchQuestionHistoryTip.setVisibility(View.VISIBLE);
            if (!listSearchQuestion.isShown()){
                listSearchQuestion.setVisibility(View.VISIBLE);
                listSearchQuestionResult.setVisibility(View.GONE);
            }
        }else{
            tvSearchQuestionDeleteHistory.setVisibility(View.GONE);
            tvSearchQuestionHistoryTip.setVisibility(View.GONE);
            if (!listSearchQuestionResult.isShown()){
                listSearchQuestionResult.setVisibility(View.VISIBLE);
                listSearchQuestion.setVisibility(View.GONE);
            }
        }
        tvSearchQuestionNoData.setVisibility(View.GONE);
    }
    /**
     * 显示无数据情况的视图
     */
    private void showViewForNoData(){
        // The history tip and delete button are always hidden here; each list is hidden only when
        // it is currently shown.
        tvSearchQuestionHistoryTip.setVisibility(View.GONE);
        tvSearchQuestionDeleteHistory.setVisibility(View.GONE);
        tvSearchQuestionNoData.setVisibility(View.VISIBLE);
        if (listSearchQuestion.isShown()) listSearchQuestion.setVisibility(View.GONE);
        if (listSearchQuestionResult.isShown()) listSearchQuestionResult.setVisibility(View.GONE);
    }

    private void upload(String keyWord){
        // Sends the keyword with the fixed page and Constants.QUESTION_SEQUENCE_TYPE_NEW; the
        // response goes to lHandler.
        new LHttpLib().searchQuestion(mContext,keyWord,page+"",Constants.QUESTION_SEQUENCE_TYPE_NEW,lHandler);
    }
    Runnable updateSearchResultRunnable=new Runnable() {
        @Override
        public void run() {
            resultAdapter.getDataList().clear();
            resultAdapter.getDataList().addAll(questionSearchResultList);
            resultAdapter.notifyDataSetChanged();
        }
    };

    Runnable updateSearchHistoryRunnable=new Runnable() {
        @Override
        public void run() {
            adapter.getDataList().clear();
            adapter.getDataList().addAll(questionSearchHistoryList);
            adapter.notifyDataSetChanged();
        }
    };
    private void loadHistoryData(){
        // Reloads the stored history on each call, so keywords saved by earlier searches appear.
        questionSearchHistoryList = MyApplication.getAllSearchHistory();
        runOnUiThread(updateSearchHistoryRunnable);
        // Must be set before showViewForHasData reads it, so that the history list and not the
        // results is revealed.
        isHistoryRefresh = true;
        //显示界面
        if (questionSearchHistoryList.size()>0){
            showViewForHasData();
        }else{
            showViewForNoData();
        }
    }
    private void loadResultData(){
        runOnUiThread(updateSearchResultRunnable);
        // Set before the view switch so that showViewForHasData reveals the result list and hides
        // the history controls.
        isHistoryRefresh = false;
        //显示界面
        if (questionSearchResultList.size()>0){
            showViewForHasData();
        }else{
            showViewForNoData();
        }
    }
    /**
     * Index of the result whose collect request is in flight. It is read when the response
     * arrives, so it refers to the latest uploadCollectQuestion call.
     */
    private int listDoItemIndex=0;
    /**
     * isDoCollect true collects the question and false cancels the collect; both requests report
     * to lCollectHandler.
     */
    public void uploadCollectQuestion(int index,String questionId,boolean isDoCollect) {
        listDoItemIndex=index;
        if (isDoCollect){
            new LHttpLib().collectQuestion(mContext, questionId, lCollectHandler);
        }else{
            new LHttpLib().cancelCollectQuestion(mContext, questionId, lCollectHandler);
        }
    }




}
