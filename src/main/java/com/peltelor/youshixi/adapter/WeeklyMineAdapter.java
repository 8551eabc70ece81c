/*
 * Fills one row per Weekly report with its period label, a formatted date range and the submit,
 * read and remark statuses. Only the submit status changes color, depending on whether it reads
 * "已提交". The views are found once in initViews and reused by updateData on each bind.
 */
package com.peltelor.youshixi.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.model.Weekly;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.util.TimeUtil;

public class WeeklyMineAdapter extends AbsAdapter<Weekly> {
    private Activity mContext;

    public WeeklyMineAdapter(Activity context, int layoutId) {
        super(context, layoutId);
        mContext = context;
    }

    @Override
    public ViewHolder<Weekly> getHolder() {
        return new TemplateViewHolder();
    }

    private class TemplateViewHolder implements ViewHolder<Weekly> {
        private TextView tvWeeklyMineWeekTime;
        private TextView tvWeeklyMineTime;
        private TextView tvWeeklyMineReportSubStatus;
        private TextView tvWeeklyMineReadStatus;
        private TextView tvWeeklyMineRemarkStatus;
        private RelativeLayout rlWeeklyMine;


        @Override
        public void initViews(View v, int position) {
            tvWeeklyMineWeekTime = (TextView) v.findViewById(R.id.tvWeeklyMineWeekTime);
            tvWeeklyMineTime = (TextView) v.findViewById(R.id.tvWeeklyMineTime);
            tvWeeklyMineReportSubStatus = (TextView) v.findViewById(R.id.tvWeeklyMineReportSubStatus);
            tvWeeklyMineReadStatus = (TextView) v.findViewById(R.id.tvWeeklyMineReadStatus);
            tvWeeklyMineRemarkStatus = (TextView) v.findViewById(R.id.tvWeeklyMineRemarkStatus);
            rlWeeklyMine = (RelativeLayout) v.findViewById(R.id.rlWeeklyMine);

        }

        @Override
        public void updateData(final Weekly weekly, final int position) {
            tvWeeklyMineWeekTime.setText(weekly.reportTime);
            // Stays empty when reportDate is blank, so the row shows no range instead of failing
            // to parse.
            String date = "";
            if (!StringUtils.isBlank(weekly.reportDate)) {
                // reportDate must be two numbers joined by "到", or parseLong or the [1] index
                // throws. For "123到456", each part goes through TimeUtil.getStrTime with
                // "yyyy-MM-dd", and the two results are joined as "<first> 到 <second>".
                String[] dateArray = weekly.reportDate.split("到");
                date = TimeUtil.getStrTime(Long.parseLong(dateArray[0]), "yyyy-MM-dd") + " 到 " + TimeUtil.getStrTime(Long.parseLong(dateArray[1]), "yyyy-MM-dd");
            }
            tvWeeklyMineTime.setText(date);
            tvWeeklyMineReportSubStatus.setText(weekly.reportSubStatus);
            // reportSubStatus must be non-null. Both branches set a color because a recycled row
            // otherwise keeps the color from its previous report.
            if (weekly.reportSubStatus.equals("已提交")) {
                tvWeeklyMineReportSubStatus.setTextColor(mContext.getResources().getColor(R.color.main_blue));
            } else {
                tvWeeklyMineReportSubStatus.setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
            }
            tvWeeklyMineReadStatus.setText(weekly.readStatus);
            tvWeeklyMineRemarkStatus.setText(weekly.remarkStatus);
        }

        @Override
        public void doOthers(Weekly weekly, int position) {

        }
    }
}
