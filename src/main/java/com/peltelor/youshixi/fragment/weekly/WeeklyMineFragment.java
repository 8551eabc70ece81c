/*
 * Shows the user's own weekly reports in a pull-to-refresh list and opens a detail screen for a
 * tapped report. A single handler, created in initData and reused for every request, parses the
 * response's "weekly" array into Weekly models and copies them into the adapter on the UI thread.
 * Requests are sent on first load, on pull-to-refresh, from the parent's tab switch through
 * reUpload, and when the detail screen returns the 7001 result.
 */
package com.peltelor.youshixi.fragment.weekly;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.weekly.WeeklyDetailActivity;
import com.peltelor.youshixi.adapter.WeeklyMineAdapter;
import com.peltelor.youshixi.fragment.BaseFragment;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.Weekly;
import com.peltelor.youshixi.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class WeeklyMineFragment extends BaseFragment {

    private RefreshListView listWeeklyMine;

    private WeeklyMineAdapter adapter;

    /**
     * Rebuilt on each success whose "weekly" array is non-empty. refreshList copies it into the
     * adapter's own list, and that copy is what the list view shows.
     */
    private List<Weekly> weeklyList;

    @Override
    public int getContentView() {
        return R.layout.frag_weekly_mine;
    }

    @Override
    public void initView(View view) {
        listWeeklyMine = (RefreshListView) view.findViewById(R.id.listWeeklyMine);

        // A pull resets the base fragment's refresh status before requesting. The handler then
        // calls refreshComplete on both success and failure, so the header always closes.
        listWeeklyMine.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshStatusInit();
                upload();
            }
        });
    }

    @Override
    public void initData() {


        lHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);

                refreshComplete(listWeeklyMine);

                // A missing or empty "weekly" array leaves the previous list on screen. Only a
                // null data object shows the no-data prompt.
                if(jsonStatus.data != null){
                    if (jsonStatus.data.optJSONArray("weekly") != null && jsonStatus.data.optJSONArray("weekly").length() > 0) {
                        weeklyList = new ArrayList<>();
                        for (int i = 0; i < jsonStatus.data.optJSONArray("weekly").length(); i ++) {
                            weeklyList.add(new Weekly().parse(jsonStatus.data.optJSONArray("weekly").optJSONObject(i)));
                        }
                        refreshList();
                    }
                }else{
                    prompt(getResString(R.string.request_no_data));
                }

            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                refreshComplete(listWeeklyMine);
                prompt(strMsg);
            }
        };

        upload();

        adapter = new WeeklyMineAdapter(getActivity(), R.layout.item_weekly_mine);


        listWeeklyMine.setAdapter(adapter);

        listWeeklyMine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(mContext, WeeklyDetailActivity.class);
                // position is offset by one for the list header
                intent.putExtra("WEEKLY_ID", adapter.getDataList().get(position-1).reportId);
                // The request code 7000 is matched in onActivityResult, where a 7001 result from
                // the detail screen resets the refresh status and reloads.
                startActivityForResult(intent, 7000);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 7000 && resultCode == 7001){
            refreshStatusInit();
            reUpload();
        }
    }

    private void refreshList(){
        // The adapter change is posted to the UI thread, because a list adapter and its view must
        // be changed there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing and then adding replaces the whole contents, so reports no longer
                // returned by the server disappear.
                adapter.getDataList().clear();
                adapter.getDataList().addAll(weeklyList);
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void upload(){

        new LHttpLib().GetMyReport(mContext, lHandler);
    }

    /**
     * Differs from upload only by setting the base fragment's isPull flag. WeeklyFragment calls it
     * each time this tab is selected.
     */
    public void reUpload(){
        isPull = true;
        new LHttpLib().GetMyReport(mContext, lHandler);
    }


}
