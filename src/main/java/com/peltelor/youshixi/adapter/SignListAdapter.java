/*
 * Lists attendance records, each with a colored status, a date, an address and an exemption
 * button. updateData first sets the status text and colors from attendanStatus, then sets the
 * button from exemptStatus; the second step can undo the first, so their order matters. Tapping
 * the button opens ExemptionActivity with the record's time when there is one.
 */
package com.peltelor.youshixi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.ExemptionActivity;
import com.peltelor.youshixi.model.SignInfo;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.util.TimeUtil;

public class SignListAdapter extends AbsAdapter<SignInfo> {

	private Context mContext;

	public SignListAdapter(Activity context, int layout) {
		super(context, layout);
		mContext = context;
	}

	@Override
	public ViewHolder<SignInfo> getHolder() {
		return new TemplateViewHolder();
	}

	private class TemplateViewHolder implements ViewHolder<SignInfo> {

		private TextView tvSignAllStatusColor;
		private TextView tvSignALLStatus, tvSignALLTime, tvSignAllAddress,
				tvSignAllSubmit;

		public void initViews(View v, int position) {
			tvSignAllStatusColor = (TextView) v
					.findViewById(R.id.tvSignAllStatusColor);
			tvSignALLStatus = (TextView) v.findViewById(R.id.tvSignALLStatus);
			tvSignALLTime = (TextView) v.findViewById(R.id.tvSignALLTime);
			tvSignAllAddress = (TextView) v.findViewById(R.id.tvSignAllAddress);
			tvSignAllSubmit = (TextView) v.findViewById(R.id.tvSignAllSubmit);

		}

		/**
		 * Status "1" is shown in blue, "2" in red and "3" in yellow. Any other value leaves the
		 * previous text and colors on a reused row.
		 */
		public void updateData(final SignInfo signInfo, int position) {

			// 用户签到状态
			if (signInfo.attendanStatus.equals("1")) {// 已签到
				tvSignALLStatus.setText( "已签到");
				tvSignALLStatus.setTextColor(mContext.getResources().getColor(
						R.color.main_blue));
				tvSignAllStatusColor.setBackgroundColor(mContext.getResources()
						.getColor(R.color.main_blue));
				tvSignAllSubmit.setVisibility(View.GONE);
			}
			if (signInfo.attendanStatus.equals("2")) {// 未签到
				tvSignALLStatus.setText( "未签到");
				tvSignALLStatus.setTextColor(mContext.getResources().getColor(
						R.color.main_red));
				tvSignAllStatusColor.setBackgroundColor(mContext.getResources()
						.getColor(R.color.main_red));

			}
			if (signInfo.attendanStatus.equals("3")) {// 签到地址错误
				tvSignALLStatus.setText("签到地址错误");
				tvSignALLStatus.setTextColor(mContext.getResources().getColor(
						R.color.main_yellow));
				tvSignAllStatusColor.setBackgroundColor(mContext.getResources()
						.getColor(R.color.main_yellow));
			}
			// attendanTime is parsed with Long.parseLong, so a non-blank, non-numeric value throws
			// NumberFormatException here. A blank value leaves the date text unchanged.
			if (!StringUtils.isBlank(signInfo.attendanTime)) {
				Long time = Long.parseLong(signInfo.attendanTime);
				tvSignALLTime.setText(TimeUtil.getStrTime(time, "yyyy-MM-dd"));
			}
			tvSignAllAddress.setText(signInfo.attendanAddress);

			
			//豁免情况
			if (!StringUtils.isBlank(signInfo.exemptStatus)) {

				// With status "0" the button stays visible but disabled, so its click listener
				// does not fire.
				if (signInfo.exemptStatus.equals("0")) {// 签到豁免提交申请
					tvSignAllSubmit.setText("已提交豁免申请");
					tvSignAllSubmit.setVisibility(View.VISIBLE);
					tvSignAllSubmit.setEnabled(false);
					tvSignAllSubmit.setTextColor(mContext.getResources()
							.getColor(R.color.main_blue));
					tvSignAllSubmit
							.setBackgroundResource(R.drawable.bg_btn_blue_shape_stroke);

				}
				// Status "1" hides the button. An exemptStatus other than "0", "1" or "2" leaves
				// the button as the reused row had it.
				if (signInfo.exemptStatus.equals("1")) {
					tvSignAllSubmit.setVisibility(View.GONE);

				}
				if (signInfo.exemptStatus.equals("2")) {// 申请被驳回
					tvSignAllSubmit.setText("申请被驳回");
					tvSignAllSubmit.setVisibility(View.VISIBLE);
					tvSignAllSubmit.setEnabled(false);
					tvSignAllSubmit.setTextColor(mContext.getResources()
							.getColor(R.color.main_red));
					tvSignAllSubmit
							.setBackgroundResource(R.drawable.bg_btn_red_shape_stroke);

				}
			} else {

				// With no exemptStatus, the button is offered and enabled. This overrides the GONE
				// set for attendanStatus "1" above, so the check below must stay after these calls
				// to hide it again. For example, attendanStatus "1" with a blank exemptStatus goes
				// GONE, then VISIBLE, then GONE.
				tvSignAllSubmit.setText("提交申请豁免");
				tvSignAllSubmit.setVisibility(View.VISIBLE);
				tvSignAllSubmit.setEnabled(true);
				
				tvSignAllSubmit.setTextColor(mContext.getResources().getColor(
						R.color.main_blue));
				tvSignAllSubmit
						.setBackgroundResource(R.drawable.bg_btn_blue_shape_stroke);
				if (signInfo.attendanStatus.equals("1")) {// 已签到
					tvSignAllSubmit.setVisibility(View.GONE);

				}
			}

			// 申请豁免响应事件
			tvSignAllSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ExemptionActivity.class);
					// The raw time string and its formatted date go to ExemptionActivity under the
					// LONG_DATE and STRING_DATE keys; without a time the user picks the date there.
					if (!StringUtils.isBlank(signInfo.attendanTime)) {
						Long time = Long.parseLong(signInfo.attendanTime);
						intent.putExtra("LONG_DATE", signInfo.attendanTime);
						intent.putExtra("STRING_DATE",
								TimeUtil.getStrTime(time, "yyyy-MM-dd"));
					}
					mContext.startActivity(intent);

				}
			});
		}

		public void doOthers(SignInfo element, int position) {
		}
	}

}
