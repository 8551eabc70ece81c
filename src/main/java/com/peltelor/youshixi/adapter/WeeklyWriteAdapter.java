/*
 * Shows each WeeklyTask's taskContent as a heading above an EditText, and writes the typed text
 * back into that task's taskComplete after every change. The holder finds its views once in
 * initViews. Each updateData swaps in a TextWatcher bound to the current task, so edits change the
 * model directly rather than through a callback to the activity.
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
import com.peltelor.youshixi.model.WeeklyTask;
import com.peltelor.youshixi.util.StringUtils;

public class WeeklyWriteAdapter extends AbsAdapter<WeeklyTask> {

    private Context mContext;

    public WeeklyWriteAdapter(Activity context, int layoutId) {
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
            // The heading comes from taskContent, not taskTitle.
            tvWeeklyWriteTitle.setText(weeklyTask.taskContent);
            // The previous bind's watcher is removed, so a recycled field writes only into this
            // row's task.
            etWeeklyWriteTask.removeTextChangedListener(textWatcher);
            // The watcher captures this bind's weeklyTask, so edits land in whichever task the row
            // was last bound to.
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Blank input empties taskComplete.
                    if (!StringUtils.isBlank(s.toString()) && s.length() > 0) {
                        weeklyTask.taskComplete = etWeeklyWriteTask.getText().toString();
                    } else {
                        weeklyTask.taskComplete = "";
                    }
                }
            };
            etWeeklyWriteTask.addTextChangedListener(textWatcher);

        }

        @Override
        public void doOthers(WeeklyTask weeklyTask, int position) {

        }
    }
}
