/*
 * Builds a new weekly report from the period, week count and starting task list passed in the
 * intent extras. The user can add tasks through NewWeeklyTaskActivity and then save a draft or
 * submit. SummaryTextWatcher tracks whether the summary is non-blank in isInputSummary, and both
 * save and submit refuse to send until it is. Both go through lHandler, which on success sets
 * result 2001 and finishes. Submit also requires TimeUtil.isCanSubmitWeekly.
 */
package com.peltelor.youshixi.activity.weekly;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.adapter.WeeklyWriteAdapter;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.WeeklyTask;
import com.peltelor.youshixi.model.WeeklyTaskList;
import com.peltelor.youshixi.util.Constants;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.util.TimeUtil;
import com.peltelor.youshixi.util.Utility;
import com.peltelor.youshixi.view.TopBar;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;

public class WeeklyWriteActivity extends BaseActivity {


    @ViewInject(id = R.id.topBar)
    private TopBar topBar;

    @ViewInject(id = R.id.listWeeklyWrite)
    private ListView listWeeklyWrite;

    @ViewInject(id = R.id.tvWeeklyWriteTaskNew)
    private TextView tvWeeklyWriteTaskNew;

    @ViewInject(id = R.id.tvWeeklyWriteTaskSubmit)
    private TextView tvWeeklyWriteTaskSubmit;

    @ViewInject(id = R.id.etWeeklyWriteSummary)
    private EditText etWeeklyWriteSummary;

    /**
     * Deserialized from the "TASK_LIST" extra. It is also the list that onActivityResult appends
     * to and that the request sends.
     */
    private List<WeeklyTask> weeklyTasks;

    /**
     * Kept as the strings from the extras and turned into longs by TimeUtil.getLongTime only when
     * the request is built.
     */
    private String startDate;
    private String endDate;
    private String weekTimes;
    private WeeklyWriteAdapter adapter;

    /**
     * Written only by SummaryTextWatcher; both save and submit check it.
     */
    private boolean isInputSummary = false;


    @Override
    protected int getContentView() {
        return R.layout.ac_weekly_write;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, getResString(R.string.weekly_write));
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
                // The time window applies only to the final submit; the draft button below skips
                // it.
                if (TimeUtil.isCanSubmitWeekly()) {

                    // The id is empty because this screen creates a report rather than updating
                    // one.
                    submitOrSaveWeekly(Constants.WEEKLY_SUBMIT_OK, "");
                } else {
                    prompt("当前时间不能提交周报");
                }
            }
        });

        lHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);

                // Result 2001 is set for both draft save and submit, since both use this handler.
                setResult(2001);
                finish();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
            }
        };

        etWeeklyWriteSummary.addTextChangedListener(SummaryTextWatcher);
        // isInputSummary starts false, so this only takes effect if the watcher has already seen
        // non-blank text.
        if (isInputSummary) {
            tvWeeklyWriteTaskSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
        }
    }

    @Override
    protected void initData() {
        startDate = getIntent().getExtras().getString("TASK_START_DATE");
        endDate = getIntent().getExtras().getString("TASK_END_DATE");
        weekTimes = getIntent().getExtras().getString("TASK_WEEK_TIMES");
        // Unchecked cast: the extra must hold a serializable List of WeeklyTask, and that list
        // must support add, because new tasks are appended to it.
        weeklyTasks = (List<WeeklyTask>) getIntent().getExtras().getSerializable("TASK_LIST");

        tvWeeklyWriteTaskNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, NewWeeklyTaskActivity.class), 10000);
            }
        });

        tvWeeklyWriteTaskSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrSaveWeekly(Constants.WEEKLY_SUBMIT_NO, "");
            }
        });

        adapter = new WeeklyWriteAdapter(this, R.layout.item_weekly_task_write);
        listWeeklyWrite.setAdapter(adapter);

        // Fills the adapter with the tasks passed in; later refreshes come only from
        // onActivityResult.
        refreshList();
    }

    private void refreshList() {
        adapter.getDataList().clear();
        adapter.getDataList().addAll(weeklyTasks);
        adapter.notifyDataSetChanged();
        Utility.setListViewHeightBasedOnChildren(listWeeklyWrite);
    }

    private void submitOrSaveWeekly(String status, String weeklyID) {
        // Without a summary nothing is sent, and the user is prompted instead.
        if (isInputSummary) {
            final WeeklyTaskList task = new WeeklyTaskList();

            // Prefixing "" turns the long from getLongTime into its decimal string.
            task.startDate = "" + TimeUtil.getLongTime(startDate);
            task.endDate = "" + TimeUtil.getLongTime(endDate);
            task.weekTimes = weekTimes;
            task.stuTaskList = weeklyTasks;
            task.summary = etWeeklyWriteSummary.getText().toString();

            // A JSONException is only logged, so no request goes out and no prompt is shown.
            try {
                new LHttpLib().WriteTask(mContext, task, status, weeklyID, true, lHandler);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            prompt("请填写实习小结");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10000 && resultCode == Constants.RESULT_NEW_TASK) {
            // Same numbering as WeeklyDetailActivity: with 2 existing tasks the new one gets
            // ToUpperZh(3). Here the three-argument constructor is used, with an empty first
            // argument.
            WeeklyTask wTask = new WeeklyTask("", "任务" + StringUtils.ToUpperZh(weeklyTasks.size() + 1) + "：" + data.getExtras().getString("TASK_TITLE"), "");
            weeklyTasks.add(wTask);
            refreshList();
        }
    }

    TextWatcher SummaryTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Keeps isInputSummary and the draft button's background in step with each edit:
            // non-blank text enables sending, and clearing the field disables it again.
            if (!StringUtils.isBlank(s.toString()) && s.length() > 0) {
                isInputSummary = true;
                tvWeeklyWriteTaskSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
            } else {
                isInputSummary = false;
                tvWeeklyWriteTaskSubmit.setBackgroundResource(R.drawable.bg_btn_gray_shape);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
