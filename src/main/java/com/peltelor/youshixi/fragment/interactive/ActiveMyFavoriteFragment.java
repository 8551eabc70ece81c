/*
 * Lists the questions the user has collected, with pull-to-refresh and paged load-more, and lets
 * each one be uncollected. upload requests the current page into lHandler, which rebuilds or
 * extends questionList and copies it into the adapter through refreshList. A successful uncollect
 * passes the question id to the InteractiveFragment recorded by reUpload and then removes the row
 * at listDoItemIndex, so reUpload must have run before any uncollect succeeds.
 */
package com.peltelor.youshixi.fragment.interactive;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.active.QuestionDetailActivity;
import com.peltelor.youshixi.adapter.ActiveMyCollectAdapter;
import com.peltelor.youshixi.fragment.BaseFragment;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.Question;
import com.peltelor.youshixi.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我收藏的问题界面
 */
public class ActiveMyFavoriteFragment extends BaseFragment{
    
    private ActiveMyCollectAdapter adapter;
    private RefreshListView listInteractiveMyCollect;
    /**
     * Set only by reUpload; lCollectHandler calls it on every successful uncollect, so it must not
     * be null by then.
     */
    private InteractiveFragment fragment;
    private BaseLHttpHandler lCollectHandler;
    /**
     * Index in questionList of the row whose uncollect request is pending; only the most recent
     * call's index is kept.
     */
    private int listDoItemIndex = 0;
    private List<Question> questionList;
    
    @Override
    public int getContentView(){
        return R.layout.frag_active_my_favorite;
    }
    
    public void initView(View v){
        listInteractiveMyCollect = (RefreshListView)v.findViewById(R.id.listInteractiveMyCollect);
        listInteractiveMyCollect.setOnLoadMoreListenter(new RefreshListView.OnLoadMoreListener(){
            
            @Override
            public void onLoadMore(){
                // After an empty page has set isOver, load-more only closes its footer.
                if(!isOver){
                    refreshStatusNext();
                    upload();
                }else{
                    listInteractiveMyCollect.onLoadMoreComplete();
                }
            }
        });
        
        listInteractiveMyCollect.setOnRefreshListener(new RefreshListView.OnRefreshListener(){
            @Override
            public void onRefresh(){
                refreshStatusInit();
                upload();
            }
        });
        
    }
    
    public void initData(){
        lHandler = new BaseLHttpHandler(mContext, false){
            
            @Override
            public void onSuccess(JSONStatus jsonStatus){
                super.onSuccess(jsonStatus);
                refreshComplete(listInteractiveMyCollect);
                if(jsonStatus.data != null){
                    
                    JSONArray questions = jsonStatus.data.optJSONArray("questionList");
                    if(questions != null && questions.length() > 0){
                        // questionList holds every page loaded since the last pull, and
                        // refreshList shows it.
                        if(isPull || questionList == null){
                            questionList = new ArrayList<Question>();
                        }
                        for(int i = 0; i < questions.length(); i++){
                            questionList.add(new Question().parse(questions.optJSONObject(i)));
                        }
                        refreshList();
                    }else{
                        // An empty page reached by load-more ends paging; an empty first page
                        // empties the list.
                        if(!isPull){
                            isOver = true;
                        }else{
                            questionList = new ArrayList<Question>();
                            refreshList();
                        }
                    }
                    
                }else{
                    prompt(getResString(R.string.request_no_data));
                }
                
            }
            
            public void onFailure(Throwable t,int errorNo,String strMsg){
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
                refreshComplete(listInteractiveMyCollect);
            }
            
        };
        
        lCollectHandler = new BaseLHttpHandler(mContext, false){
            
            @Override
            public void onSuccess(JSONStatus jsonStatus){
                super.onSuccess(jsonStatus);
                // The id is read before the row is removed; removing first would shift the next
                // question into listDoItemIndex and report the wrong id.
                fragment.cancelCollectUpdateAllQ(questionList.get(listDoItemIndex).questionId);
                questionList.remove(listDoItemIndex);
                refreshList();
            }
            
            @Override
            public void onFailure(Throwable t,int errorNo,String strMsg){
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
            }
        };
        
        adapter = new ActiveMyCollectAdapter(getActivity(), R.layout.item_active_question, this);
        listInteractiveMyCollect.setAdapter(adapter);
        // questionList is still null here, so the handler creates it whether or not this first
        // answer counts as a pull.
        upload();
        
        listInteractiveMyCollect.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id){
                
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                // Positions run one ahead of adapter indexes; the detail screen opens without a
                // request code, so no result comes back here.
                intent.putExtra("ID", adapter.getDataList().get(position - 1).questionId);
                startActivity(intent);
            }
            
        });
        
    }
    
    private void refreshList(){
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
     * Only uncollecting happens here; itemIndex is the row removed once the request succeeds.
     */
    public void uploadCollectQuestion(int itemIndex, String questionId){
        listDoItemIndex = itemIndex;
        new LHttpLib().cancelCollectQuestion(mContext, questionId, lCollectHandler);
    }
    
    /**
     * Stores the fragment used to update the all-questions list, resets paging, and asks for page
     * "1" directly instead of the current page.
     */
    public void reUpload(InteractiveFragment fragment){
        this.fragment = fragment;
        refreshStatusInit();
        new LHttpLib().getMyCollectQuestion(mContext,"1", lHandler);
    }
    
    private void upload(){
        // page is sent as a decimal string, so page 2 goes out as "2".
        new LHttpLib().getMyCollectQuestion(mContext,"" + page, lHandler);
    }
}
