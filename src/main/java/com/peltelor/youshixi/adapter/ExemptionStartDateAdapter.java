/*
 * Lists start-date entries formatted as yyyy-MM-dd and lets a tap select one of them, in the same
 * way as the end-date list: isCheck decides each row's background, and a tap moves the check to
 * the tapped item and redraws the whole list.
 */
package com.peltelor.youshixi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.ExemptionActivity;
import com.peltelor.youshixi.util.TimeUtil;

public class ExemptionStartDateAdapter extends AbsAdapter<ExemptionActivity.ExemptionDate> {

    private Context mContext;

    public ExemptionStartDateAdapter(Activity context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    public ViewHolder<ExemptionActivity.ExemptionDate> getHolder() {
        return new TemplateViewHolder();
    }

    private class TemplateViewHolder implements ViewHolder<ExemptionActivity.ExemptionDate> {

        private TextView tvDate;

        @Override
        public void initViews(View convertView, final int p) {
            tvDate = (TextView) convertView.findViewById(R.id.tvDate);
        }

        @Override
        public void updateData(final ExemptionActivity.ExemptionDate item, final int p) {

            // exemptionDate has to parse as a long before TimeUtil formats it; anything else
            // throws NumberFormatException during binding.
            tvDate.setText(TimeUtil.getStrTime(Long.parseLong(item.exemptionDate), "yyyy-MM-dd"));

            if (item.isCheck) {
                tvDate.setBackgroundColor(mContext.getResources().getColor(R.color.main_gray));
            } else {
                tvDate.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

            tvDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every item, not just the one shown in this row, so the single
                    // notifyDataSetChanged afterwards repaints the old highlight white and the
                    // tapped row main_gray.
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
        public void doOthers(ExemptionActivity.ExemptionDate item, int p) {

        }
    }
}
