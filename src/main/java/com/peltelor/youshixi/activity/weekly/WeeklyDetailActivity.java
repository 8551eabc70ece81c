/*
 * Shows one existing weekly report, loaded by the "WEEKLY_ID" extra. From here the user can add
 * tasks, save it as a draft or submit it. lHandler parses the response into detail and
 * weeklyTasks, then setData fills the header and refreshList fills the task list and points
 * editTaskList at that same list. Adding a task appends to weeklyTasks and refreshes. Saving and
 * submitting both send editTaskList and the summary through submitHandler, which on success sets
 * result 7001 and finishes. Submit and new task do nothing until detail has loaded.
 */
package com.peltelor.youshixi.activity.weekly;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.adapter.WeeklyDetailAdapter;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.WeeklyDetail;
import com.peltelor.youshixi.model.WeeklyTask;
import com.peltelor.youshixi.model.WeeklyTaskList;
import com.peltelor.youshixi.util.Constants;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.util.TimeUtil;
import com.peltelor.youshixi.util.Utility;
import com.peltelor.youshixi.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;

public class WeeklyDetailActivity extends BaseActivity {
    @ViewInject(id = R.id.topBar)
    private TopBar topBar;

    @ViewInject(id = R.id.listWeeklyDetail)
    private ListView listWeeklyDetail;

    @ViewInject(id = R.id.tvWeeklyDetailDate)
    private TextView tvWeeklyDetailDate;

    @ViewInject(id = R.id.tvEnpTeaStatus)
    private TextView tvEnpTeaStatus;

    @ViewInject(id = R.id.tvSchTeaStatus)
    private TextView tvSchTeaStatus;

    @ViewInject(id = R.id.etWeeklyDetailSummary)
    private EditText etWeeklyDetailSummary;

    @ViewInject(id = R.id.etWeeklyDetailCompany)
    private EditText etWeeklyDetailCompany;

    @ViewInject(id = R.id.etWeeklyDetailSchool)
    private EditText etWeeklyDetailSchool;

    @ViewInject(id = R.id.llWeeklyDetailStatus)
    private LinearLayout llWeeklyDetailStatus;

    @ViewInject(id = R.id.tvWeeklyWriteTaskNew)
    private TextView tvWeeklyWriteTaskNew;

    @ViewInject(id = R.id.tvWeeklyDetailTaskSubmit)
    private TextView tvWeeklyDetailTaskSubmit;

    private WeeklyDetailAdapter adapter;

    /**
     * Taken from the parsed detail. onActivityResult appends new tasks to it, so it must be a
     * mutable list.
     */
    private List<WeeklyTask> weeklyTasks;

    private BaseLHttpHandler submitHandler;

    /**
     * Starts as an empty list, so setWeeklyTasks finds nothing before the load. refreshList then
     * makes it the same list object as weeklyTasks, so edits and added tasks both reach the
     * request.
     */
    private List<WeeklyTask> editTaskList = new ArrayList<>();

    /**
     * Stays null until a load succeeds with data; each action that reads it checks for null first.
     */
    private WeeklyDetail detail;

    private String weeklyId;


    @Override
    protected int getContentView() {
        return R.layout.ac_weekly_detail;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, getResString(R.string.weekly_detail));
        topBar.setText(R.id.tv_right, "提交");
        topBar.showView(R.id.iv_left);
        topBar.showView(R.id.tv_right);
        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topBar.setBtnOnClickListener(R.id.tv_right, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View view) {
                // Nothing to submit until the detail has loaded.
                if (detail == null) {
                    return;
                }
                // A report that is already submitted is stopped here with a prompt, before the
                // time window is checked.
                if (detail.reportSubStatus.equals(Constants.WEEKLY_SUBMIT_OK)) {
                    prompt("周报已提交");
                    return;
                }
                if (TimeUtil.isCanSubmitWeekly()) {
                    // WEEKLY_SUBMIT_OK is the final submission; the separate button below sends
                    // WEEKLY_SUBMIT_NO to save a draft.
                    submitOrSaveWeekly(Constants.WEEKLY_SUBMIT_OK);
                } else {
                    prompt("当前时间不能提交周报");
                }
            }
        });

        // lHandler is inherited from BaseActivity; initData passes it to the detail request.
        lHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);

                // A success without data leaves detail null, so submit and new task do nothing.
                if (jsonStatus.data != null) {
                    // setData then calls equals on enpTeaStatus, schTeaStatus and reportSubStatus,
                    // so the parsed detail must have those set.
                    detail = new WeeklyDetail().parse(jsonStatus.data);
                    weeklyTasks = detail.weeklyTaskList;
                    setData();
                    refreshList();
                } else {
                    prompt(getResString(R.string.request_no_data));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
            }
        };

        // Used by both submit and draft save, so either one finishes with 7001 on success; a
        // failure shows the server message and keeps the screen open.
        submitHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);
                setResult(7001);
                finish();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
            }
        };
    }

    @Override
    protected void initData() {
        // The activity must be started with a "WEEKLY_ID" extra. The id is also sent with every
        // save or submit so that the request targets this report.
        weeklyId = getIntent().getExtras().getString("WEEKLY_ID");

        new LHttpLib().GetMyReportDetail(mContext, weeklyId, lHandler);

        adapter = new WeeklyDetailAdapter(this, R.layout.item_weekly_task_write);
        listWeeklyDetail.setAdapter(adapter);

        tvWeeklyWriteTaskNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail == null) {
                    return;
                }
                // Request code 10000 is the one onActivityResult matches.
                startActivityForResult(new Intent(mContext, NewWeeklyTaskActivity.class), 10000);
            }
        });

        tvWeeklyDetailTaskSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draft save skips both the submitted-status check and the time window. It calls
                // submitOrSaveWeekly without checking detail, which that method reads.
                submitOrSaveWeekly(Constants.WEEKLY_SUBMIT_NO);
            }
        });
    }

    /**
     * Builds the request from the loaded detail. The dates are copied as strings by concatenating
     * with "", and the task list is editTaskList. A JSONException is only logged, so no request is
     * sent and the user sees no message. The boolean passed to WriteTask is false here, while
     * WeeklyWriteActivity passes true.
     */
    private void submitOrSaveWeekly(String subType) {
        final WeeklyTaskList task = new WeeklyTaskList();

        task.startDate = "" + detail.reportStartDate;
        task.endDate = "" + detail.reportEndDate;
        task.weekTimes = detail.weektimes;
        task.stuTaskList = editTaskList;
        task.summary = etWeeklyDetailSummary.getText().toString();

        try {
            new LHttpLib().WriteTask(mContext, task, subType, weeklyId, false, submitHandler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from outside this class to copy edited content into that task; added tasks all have
     * taskId "", so the task itself is matched, not its id.
     */
    public void setWeeklyTasks(WeeklyTask task, String realContent) {
        for (int i = 0; i < editTaskList.size(); i++) {
            if (editTaskList.get(i) == task) {
                editTaskList.get(i).taskContentDetail = realContent;
            }
        }
    }

    private void setData() {
        // Both ends of the report period are formatted as yyyy-MM-dd and joined with "~".
        tvWeeklyDetailDate.setText(TimeUtil.getStrTime(detail.reportStartDate, "yyyy-MM-dd") + "~" + TimeUtil.getStrTime(detail.reportEndDate, "yyyy-MM-dd"));
        // Only "0" selects the first label with a gray background; any other value gets the second
        // label with a blue background. The same rule applies to the school status below.
        if (detail.enpTeaStatus.equals("0")) {
            tvEnpTeaStatus.setText("未批阅");
            tvEnpTeaStatus.setBackgroundResource(R.drawable.bg_btn_gray_shape_small);
        } else {
            tvEnpTeaStatus.setText("已批阅");
            tvEnpTeaStatus.setBackgroundResource(R.drawable.bg_btn_blue_shape_small);
        }
        if (detail.schTeaStatus.equals("0")) {
            tvSchTeaStatus.setText("未批阅");
            tvSchTeaStatus.setBackgroundResource(R.drawable.bg_btn_gray_shape_small);
        } else {
            tvSchTeaStatus.setText("已批阅");
            tvSchTeaStatus.setBackgroundResource(R.drawable.bg_btn_blue_shape_small);
        }
        // Both status views are made visible only once a detail has loaded.
        tvEnpTeaStatus.setVisibility(View.VISIBLE);
        tvSchTeaStatus.setVisibility(View.VISIBLE);

        etWeeklyDetailSummary.setText(detail.summary);
        etWeeklyDetailCompany.setText(detail.enpTeaRemark);
        etWeeklyDetailSchool.setText(detail.schTeaRemark);

        // Only WEEKLY_SUBMIT_NO keeps the summary editable and shows the draft button. Any other
        // status value makes the screen read-only and shows the status block.
        if (detail.reportSubStatus.equals(Constants.WEEKLY_SUBMIT_NO)) {
            etWeeklyDetailSummary.setEnabled(true);
            llWeeklyDetailStatus.setVisibility(View.GONE);
            tvWeeklyDetailTaskSubmit.setVisibility(View.VISIBLE);
        } else {
            etWeeklyDetailSummary.setEnabled(false);
            llWeeklyDetailStatus.setVisibility(View.VISIBLE);
            tvWeeklyDetailTaskSubmit.setVisibility(View.GONE);
        }

    }

    private void refreshList() {
        // runOnUiThread runs the block at once when called on the main thread, as from
        // onActivityResult, and posts it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Makes the two fields share one list, so the draft save and submit send exactly
                // what the adapter shows.
                editTaskList = weeklyTasks;

                adapter.getDataList().clear();
                adapter.getDataList().addAll(weeklyTasks);
                adapter.notifyDataSetChanged();
                Utility.setListViewHeightBasedOnChildren(listWeeklyDetail);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The number comes from the size before the append. With 3 tasks, StringUtils.ToUpperZh(4)
        // forms the new task's prefix. The new-task screen is only opened after detail has loaded,
        // which is when weeklyTasks is set.
        if (requestCode == 10000 && resultCode == Constants.RESULT_NEW_TASK) {
            WeeklyTask wTask = new WeeklyTask("任务" + StringUtils.ToUpperZh(weeklyTasks.size() + 1) + "：" + data.getExtras().getString("TASK_TITLE"), "");
            weeklyTasks.add(wTask);
            refreshList();
        }
    }

    /**
     * Reads detail without a null check, so it only gives a value after the report has loaded.
     */
    public String getSubmitStatus() {
        return detail.reportSubStatus;
    }
}
