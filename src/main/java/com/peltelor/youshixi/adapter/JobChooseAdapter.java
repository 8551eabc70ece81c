/*
 * Shows each Job's jobName in a single-choice list: the row background follows the item's isCheck
 * flag, and tapping a row unchecks every job in the data list, checks the tapped one and refreshes
 * the list so only it is grey.
 */
package com.peltelor.youshixi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.model.Job;

public class JobChooseAdapter extends AbsAdapter<Job> {

    private Context mContext;

    public JobChooseAdapter(Activity context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    public ViewHolder<Job> getHolder() {
        return new TemplateViewHolder();
    }

    private class TemplateViewHolder implements ViewHolder<Job> {

        private TextView tvDate;

        @Override
        public void initViews(View convertView, final int p) {
            tvDate = (TextView) convertView.findViewById(R.id.tvDate);
        }

        @Override
        public void updateData(final Job item, final int p) {

            tvDate.setText(item.jobName);

            // Both colours are set because rows are reused; without the white branch a recycled
            // row could keep main_gray.
            if (item.isCheck) {
                tvDate.setBackgroundColor(mContext.getResources().getColor(R.color.main_gray));
            } else {
                tvDate.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

            // The listener captures this bind's item and is replaced on each bind, so a reused
            // view always selects the job it currently shows.
            tvDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < getDataList().size(); i++) {
                        if (getDataList().get(i).isCheck) {
                            getDataList().get(i).isCheck = false;
                        }
                    }

                    item.isCheck = true;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void doOthers(Job item, int p) {

        }
    }
}
