/*
 * Shows a list of delay-date entries as yyyy-MM-dd text and lets the user pick one at a time.
 * updateData formats and colours each row from the item's isCheck flag; a tap clears isCheck on
 * every item in the adapter's data list, sets it on the tapped item and calls notifyDataSetChanged
 * so all rows are rebound with their new background.
 */
package com.peltelor.youshixi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.ExemptionActivity;
import com.peltelor.youshixi.util.TimeUtil;

public class ExemptionEndDateAdapter extends AbsAdapter<ExemptionActivity.ExemptionDelayDate> {

    private Context mContext;

    public ExemptionEndDateAdapter(Activity context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    public ViewHolder<ExemptionActivity.ExemptionDelayDate> getHolder() {
        return new TemplateViewHolder();
    }

    private class TemplateViewHolder implements ViewHolder<ExemptionActivity.ExemptionDelayDate> {

        private TextView tvDate;

        @Override
        public void initViews(View convertView, final int p) {
            tvDate = (TextView) convertView.findViewById(R.id.tvDate);
        }

        @Override
        public void updateData(final ExemptionActivity.ExemptionDelayDate item, final int p) {

            // exemptionDelayDate must be a numeric string accepted by TimeUtil; an empty, null or
            // non-numeric value throws while binding.
            tvDate.setText(TimeUtil.getStrTime(Long.parseLong(item.exemptionDelayDate), "yyyy-MM-dd"));

            // The checked item is drawn with main_gray and every other item with white; setting
            // both colours keeps recycled rows from showing a stale highlight.
            if (item.isCheck) {
                tvDate.setBackgroundColor(mContext.getResources().getColor(R.color.main_gray));
            } else {
                tvDate.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

            tvDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with items A (checked) and B, tapping B sets A false and B true,
                    // and the refresh paints A white and B main_gray, leaving a single checked
                    // item.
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
        public void doOthers(ExemptionActivity.ExemptionDelayDate item, int p) {

        }
    }
}
