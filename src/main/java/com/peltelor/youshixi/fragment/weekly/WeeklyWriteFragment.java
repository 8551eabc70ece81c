/*
 * Lets the user tick tasks, choose a week and then start writing a weekly report. One handler
 * fetches "stuTaskList" and "dateList", rebuilds the task list, the date list and the date dialog,
 * and preselects the first week. The public methods change tasks by position or set the chosen
 * week, and each task change redraws the list from weeklyTaskList. Submitting sends the ticked
 * tasks and the week's start and end dates to WeeklyWriteActivity, and its 2001 result reloads the
 * data. The position-based methods need one successful load first, because they index
 * weeklyTaskList directly.
 */
package com.peltelor.youshixi.fragment.weekly;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.weekly.WeeklyWriteActivity;
import com.peltelor.youshixi.adapter.WeeklyTaskAdapter;
import com.peltelor.youshixi.fragment.BaseFragment;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.BaseModel;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.WeeklyTask;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.util.Utility;
import com.peltelor.youshixi.view.MyListView;
import com.peltelor.youshixi.view.WeeklyDateListDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeeklyWriteFragment extends BaseFragment {

    private MyListView listWeekly;

    private TextView tvWeeklyWriteSubmit;

    private TextView tvWeeklyDate;

    private ImageView ivWeeklyDateChoose;

    private WeeklyDateListDialog weeklyDateListDialog;

    private WeeklyTaskAdapter weeklyTaskAdapter;

    /**
     * Null until the first successful load. This is the master list; the adapter holds a copy that
     * refreshList replaces on each change.
     */
    private List<WeeklyTask> weeklyTaskList;

    private List<WeeklyDate> dateList;

    /**
     * The chosen week. Each load resets it to the first date, and setWeeklyDate replaces it when
     * another week is picked.
     */
    private WeeklyDate weeklyDate;

    @Override
    public int getContentView() {
        return R.layout.frag_weekly_write;
    }

    @Override
    public void initView(View view) {
        listWeekly = (MyListView) view.findViewById(R.id.listWeekly);
        tvWeeklyWriteSubmit = (TextView) view.findViewById(R.id.tvWeeklyWriteSubmit);
        tvWeeklyDate = (TextView) view.findViewById(R.id.tvWeeklyDate);
        ivWeeklyDateChoose = (ImageView) view.findViewById(R.id.ivWeeklyDateChoose);


        // The adapter receives this fragment, whose public methods below take positions in
        // weeklyTaskList.
        weeklyTaskAdapter = new WeeklyTaskAdapter(getActivity(), R.layout.item_weekly_task, WeeklyWriteFragment.this);

        listWeekly.setAdapter(weeklyTaskAdapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2000 is the request code used by the submit button. A 2001 result fetches the tasks
        // again, which rebuilds the lists and drops any tasks added locally.
        if(requestCode == 2000 && resultCode == 2001){
            new LHttpLib().GetMyTask(mContext, lHandler);
        }
    }

    /**
     * WeeklyFragment calls this each time the write tab is selected.
     */
    public void reUpload(){
        new LHttpLib().GetMyTask(mContext, lHandler);
    }

    @Override
    public void initData() {
        tvWeeklyWriteSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one task must be ticked. The null and size checks come first, so
                // getCheckTaskList never runs on a null list.
                if(weeklyTaskList != null && weeklyTaskList.size() > 0 && getCheckTaskList().size() > 0){
                    if(weeklyDate != null){
                        // timescale must contain "~": "a~b" gives dates[0] = "a" and dates[1] =
                        // "b". A value with no "~" gives a single element, and reading dates[1]
                        // then throws ArrayIndexOutOfBoundsException.
                        String [] dates = weeklyDate.timescale.split("~");
                        Log.e(TAG, "dates[0]->" + dates[0]);
                        Log.e(TAG, "dates[1]->" + dates[1]);
                        Intent intent = new Intent(mContext, WeeklyWriteActivity.class);
                        // getCheckTaskList returns a new ArrayList, which is Serializable; the
                        // cast selects the Serializable overload of putExtra.
                        intent.putExtra("TASK_LIST", (Serializable) getCheckTaskList());
                        intent.putExtra("TASK_START_DATE", dates[0]);
                        intent.putExtra("TASK_END_DATE", dates[1]);
                        intent.putExtra("TASK_WEEK_TIMES", weeklyDate.weeklyTimes);
                        startActivityForResult(intent,2000);
                    }else{
                        prompt("请选择周报日期");
                    }
                }else{
                    prompt("请选择一项任务");
                }

            }
        });

        ivWeeklyDateChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog exists only after a load that returned at least one date, because
                // refreshList creates it only when dateList is non-empty.
                if(weeklyDateListDialog != null){
                    weeklyDateListDialog.show();
                }else{
                    prompt("暂无可选周报日期");
                }
            }
        });

        lHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);

                if(jsonStatus.data != null){
                    JSONArray taskList = jsonStatus.data.optJSONArray("stuTaskList");
                    JSONArray dates = jsonStatus.data.optJSONArray("dateList");

                    // Both lists and the chosen week are replaced on every success, so tasks added
                    // locally with addTask are lost on reload.
                    weeklyTaskList = new ArrayList<>();
                    dateList = new ArrayList<>();
                    // The week and dialog are cleared first, so a response with no dates leaves no
                    // week chosen, and submitting then prompts for a date.
                    weeklyDate = null;
                    weeklyDateListDialog = null;
                    tvWeeklyDate.setText("");

                    if(taskList != null && taskList.length() > 0){
                        for(int i = 0; i < taskList.length(); i ++){
                            WeeklyTask weeklyTask = new WeeklyTask();
                            // index counts from 1 in server order, so the third task gets 3.
                            weeklyTask.index = i + 1;
                            weeklyTask.parse(taskList.optJSONObject(i));
                            weeklyTaskList.add(weeklyTask);
                        }
                    }

                    if(dates != null && dates.length() > 0){
                        for(int i = 0; i < dates.length(); i ++){
                            // Only the first date is preselected: it is marked isCheck, becomes
                            // the current week, and is shown in the date label.
                            if(i == 0){
                                WeeklyDate date = new WeeklyDate().parse(dates.optJSONObject(i));
                                date.isCheck = true;
                                dateList.add(date);
                                weeklyDate = date;
                                tvWeeklyDate.setText(date.timescale);
                            }else{
                                dateList.add(new WeeklyDate().parse(dates.optJSONObject(i)));
                            }

                        }
                    }


                    refreshList();
                }else{
                    prompt(getResString(R.string.request_no_data));
                }

            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                prompt(strMsg);
            }
        };

        new LHttpLib().GetMyTask(mContext, lHandler);

    }

    public void changeOpenStatus(int position, boolean isOpen){
        // Stores the flag on the task at this position in weeklyTaskList, then redraws the whole
        // list.
        weeklyTaskList.get(position).isOpen = isOpen;
        refreshList();
    }

    public void changeCheckStatus(int position, boolean isCheck){
        // Ticked tasks are the ones getCheckTaskList collects for submit and for the check before
        // it.
        weeklyTaskList.get(position).isCheck = isCheck;
        refreshList();
    }

    public void deleteTask(int position){
        // Removing shifts later positions down by one, and the remaining tasks' index values are
        // not renumbered.
        weeklyTaskList.remove(position);
        refreshList();
    }

    private void refreshList(){
        if(dateList != null && dateList.size() > 0){
            // A new dialog is built on every refresh, including ticks and deletes, so it always
            // wraps the current dateList.
            weeklyDateListDialog = new WeeklyDateListDialog(mContext, dateList, this);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                weeklyTaskAdapter.getDataList().clear();
                weeklyTaskAdapter.getDataList().addAll(weeklyTaskList);
                weeklyTaskAdapter.notifyDataSetChanged();
                // Runs after notifyDataSetChanged, so the list view's height is recomputed from
                // the new rows.
                Utility.setListViewHeightBasedOnChildren(listWeekly);
            }
        });

    }

    public void addTask(String taskTitle){
        // Adds only when a task list has loaded and is non-empty; otherwise it prompts. The new
        // task has an empty taskId, is flagged as new and is ticked, so it is included in the next
        // submit. Its label number is size+1 passed through StringUtils.ToUpperZh, so with 3 tasks
        // it gets number 4.
        if(weeklyTaskList != null && weeklyTaskList.size() >0){
            WeeklyTask weeklyTask = new WeeklyTask();
            weeklyTask.taskId = "";
            weeklyTask.taskContent = "任务" + StringUtils.ToUpperZh(weeklyTaskList.size()+1) + "：" + taskTitle;
            weeklyTask.isNewTask = true;
            weeklyTask.isCheck = true;
            weeklyTaskList.add(weeklyTask);

            refreshList();
        }else{
            prompt("暂无可添加的任务列表");
        }

    }

    /**
     * Returns a new list, in list order, of the same task objects, so later changes to them also
     * show in weeklyTaskList.
     */
    private List<WeeklyTask> getCheckTaskList(){
        List<WeeklyTask> weeklyTasks = new ArrayList<>();
        for(int i = 0; i < weeklyTaskList.size(); i ++){
            if(weeklyTaskList.get(i).isCheck){
                weeklyTasks.add(weeklyTaskList.get(i));
            }
        }

        return weeklyTasks;
    }

    /**
     * Updates only the field and the label; the isCheck flags in dateList are left unchanged.
     */
    public void setWeeklyDate(WeeklyDate weeklyDate){
        this.weeklyDate = weeklyDate;
        tvWeeklyDate.setText(weeklyDate.timescale);
    }

    /**
     * 周报日期实体类
     */
    public class WeeklyDate extends BaseModel<WeeklyDate>{
        public String weeklyTimes;
        // start and end date separated by "~"
        public String timescale;

        public boolean isCheck;

        @Override
        public WeeklyDate parse(JSONObject jsonObject) {
            // A null JSON object returns null instead of this instance, and missing keys become
            // empty strings through optString.
            if(jsonObject != null){
                this.weeklyTimes = jsonObject.optString("weeklyTimes");
                this.timescale = jsonObject.optString("timescale");
                return this;
            }
            return null;
        }
    }
}
