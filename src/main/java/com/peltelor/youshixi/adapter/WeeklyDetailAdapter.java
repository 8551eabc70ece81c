/*
 * Shows each WeeklyTask as a title plus an editable text field, and sends every edit back to the
 * hosting WeeklyDetailActivity through setWeeklyTasks. initViews looks up the two views once per
 * row view, and updateData rebinds them to a task. Editing is turned on or off per bind from the
 * activity's submit status.
 */
package com.peltelor.youshixi.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.weekly.WeeklyDetailActivity;
import com.peltelor.youshixi.model.WeeklyTask;
import com.peltelor.youshixi.util.Constants;

public class WeeklyDetailAdapter extends AbsAdapter<WeeklyTask> {

    /**
     * Holds the same object passed to the constructor; the holder casts it to
     * WeeklyDetailActivity, so the adapter must be built with that activity or the casts throw
     * ClassCastException.
     */
    private Context mContext;

    public WeeklyDetailAdapter(Activity context, int layoutId) {
        super(context, layoutId);
        mContext = context;
    }

    @Override
    public ViewHolder<WeeklyTask> getHolder() {
        return new WeeklyTaskViewHolder();
    }

    private class WeeklyTaskViewHolder implements ViewHolder<WeeklyTask> {
        private TextView tvWeeklyWriteTitle;
        private EditText etWeeklyWriteTask;
        private TextWatcher textWatcher;

        @Override
        public void initViews(View v, int position) {
            tvWeeklyWriteTitle = (TextView) v.findViewById(R.id.tvWeeklyWriteTitle);
            etWeeklyWriteTask = (EditText) v.findViewById(R.id.etWeeklyWriteTask);
        }

        @Override
        public void updateData(final WeeklyTask weeklyTask, int position) {
            tvWeeklyWriteTitle.setText(weeklyTask.taskTitle);
            etWeeklyWriteTask.removeTextChangedListener(textWatcher);
            etWeeklyWriteTask.setText(weeklyTask.taskContentDetail);
            // Only a status equal to Constants.WEEKLY_SUBMIT_NO leaves the field editable; any
            // other value locks it. getSubmitStatus() must not return null, since equals is called
            // on it.
            if (((WeeklyDetailActivity) mContext).getSubmitStatus().equals(Constants.WEEKLY_SUBMIT_NO)) {
                etWeeklyWriteTask.setEnabled(true);
            } else {
                etWeeklyWriteTask.setEnabled(false);
            }
            // The previous bind's watcher was removed before the setText above, so only this
            // row's task takes the edits.
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ((WeeklyDetailActivity) mContext).setWeeklyTasks(weeklyTask, s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            etWeeklyWriteTask.addTextChangedListener(textWatcher);

        }

        @Override
        public void doOthers(WeeklyTask weeklyTask, int position) {

        }
    }
}
