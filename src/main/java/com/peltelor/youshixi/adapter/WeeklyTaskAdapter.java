/*
 * Lists WeeklyTask rows, each with a check mark, an expand arrow and, for new tasks only, a
 * long-press delete confirmed through a PromptDialog. Tapping the check or the arrow updates the
 * task object and the row's views at once. Each tap then reports the row position and the new flag
 * to WeeklyWriteFragment through changeCheckStatus or changeOpenStatus. A confirmed delete calls
 * fragment.deleteTask with the position captured at bind time. The fragment is the only callback
 * target, so all list-level changes go through it.
 */
package com.peltelor.youshixi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.fragment.weekly.WeeklyWriteFragment;
import com.peltelor.youshixi.model.WeeklyTask;
import com.peltelor.youshixi.view.PromptDialog;

public class WeeklyTaskAdapter extends AbsAdapter<WeeklyTask> {
    private Context mContext;
    /**
     * Receives every toggle and delete from the rows; the adapter itself never changes its data
     * list.
     */
    private WeeklyWriteFragment fragment;

    public WeeklyTaskAdapter(Activity context, int layoutId, WeeklyWriteFragment fragment) {
        super(context, layoutId);
        mContext = context;
        this.fragment = fragment;
    }

    @Override
    public ViewHolder<WeeklyTask> getHolder() {
        return new WeeklyTaskViewHolder();
    }

    private class WeeklyTaskViewHolder implements ViewHolder<WeeklyTask> {
        private PromptDialog deletePromptDialog;
        private ImageView ivWeeklyTaskCheck;
        private TextView tvWeeklyTaskContent;
        private ImageView ivWeeklyTaskDown;

        @Override
        public void initViews(View v, int position) {
            ivWeeklyTaskCheck = (ImageView) v.findViewById(R.id.ivWeeklyTaskCheck);
            tvWeeklyTaskContent = (TextView) v.findViewById(R.id.tvWeeklyTaskContent);
            ivWeeklyTaskDown = (ImageView) v.findViewById(R.id.ivWeeklyTaskDown);

        }

        @Override
        public void updateData(final WeeklyTask weeklyTask, final int position) {
            // Each row view has its own dialog, rebuilt on each bind with that row's position.
            deletePromptDialog = new PromptDialog(mContext, "", "确定删除此任务？",
                    "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog before handing the row's position to the fragment, so it
                    // is not left showing while the fragment removes the task.
                    deletePromptDialog.dismiss();
                    fragment.deleteTask(position);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePromptDialog.dismiss();
                }
            });

            tvWeeklyTaskContent.setText(weeklyTask.taskContent);
            // Both branches set the single-line mode and the arrow icon, because a recycled view
            // carries over these settings from the task it showed before.
            if (weeklyTask.isOpen) {
                tvWeeklyTaskContent.setSingleLine(false);
                ivWeeklyTaskDown.setImageResource(R.mipmap.arrow_up);
            } else {
                tvWeeklyTaskContent.setSingleLine(true);
                ivWeeklyTaskDown.setImageResource(R.mipmap.arrow_down);
            }
            // Like the expand state, the check icon is reset in both branches so a reused view
            // matches this task's isCheck.
            if (weeklyTask.isCheck) {
                ivWeeklyTaskCheck.setImageResource(R.mipmap.check_blue);
            } else {
                ivWeeklyTaskCheck.setImageResource(R.mipmap.check_gray);
            }
            // Only tasks flagged as new get a long-press delete; a recycled view drops the
            // listener set earlier for old tasks.
            if (weeklyTask.isNewTask) {
                tvWeeklyTaskContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        deletePromptDialog.show();
                        // Returns false, so the long press is reported as not consumed after the
                        // dialog is shown.
                        return false;
                    }
                });
            } else {
                tvWeeklyTaskContent.setOnLongClickListener(null);
            }
            // A new listener is attached on every bind, replacing the one that captured an earlier
            // task and position.
            ivWeeklyTaskDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips isOpen and redraws this row directly, with no rebind. For example, a
                    // collapsed task becomes isOpen = true with arrow_up and multi-line text, and
                    // then changeOpenStatus(position, true) is called.
                    if (weeklyTask.isOpen) {
                        weeklyTask.isOpen = false;
                        ivWeeklyTaskDown.setImageResource(R.mipmap.arrow_down);
                        tvWeeklyTaskContent.setSingleLine(true);
                        fragment.changeOpenStatus(position, weeklyTask.isOpen);
                    } else {
                        weeklyTask.isOpen = true;
                        ivWeeklyTaskDown.setImageResource(R.mipmap.arrow_up);
                        tvWeeklyTaskContent.setSingleLine(false);
                        fragment.changeOpenStatus(position, weeklyTask.isOpen);
                    }
                }
            });

            ivWeeklyTaskCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors the arrow toggle. An unchecked task becomes isCheck = true and shows
                    // check_blue, and then changeCheckStatus(position, true) tells the fragment.
                    if (weeklyTask.isCheck) {
                        weeklyTask.isCheck = false;
                        ivWeeklyTaskCheck.setImageResource(R.mipmap.check_gray);
                        fragment.changeCheckStatus(position, weeklyTask.isCheck);

                    } else {
                        weeklyTask.isCheck = true;
                        ivWeeklyTaskCheck.setImageResource(R.mipmap.check_blue);
                        fragment.changeCheckStatus(position, weeklyTask.isCheck);
                    }
                }
            });

        }

        @Override
        public void doOthers(WeeklyTask weeklyTask, int position) {

        }
    }
}
