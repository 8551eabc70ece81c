/*
 * Shows WeeklyDate entries as timescale labels in which the checked entry has a main_gray
 * background and the rest have white.
 */
package com.peltelor.youshixi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.fragment.weekly.WeeklyWriteFragment;

public class WeeklyDateAdapter extends AbsAdapter<WeeklyWriteFragment.WeeklyDate> {

	private Context mContext;
	public WeeklyDateAdapter(Activity context, int layout) {
		super(context, layout);
		mContext = context;
	}

	@Override
	public ViewHolder<WeeklyWriteFragment.WeeklyDate> getHolder() {
		return new TemplateViewHolder();
	}

	private class TemplateViewHolder implements ViewHolder<WeeklyWriteFragment.WeeklyDate> {

		private TextView tvDate;
		public void initViews(View v, int position) {
			tvDate=(TextView)v.findViewById(R.id.tvDate);
		}

		public void updateData(final WeeklyWriteFragment.WeeklyDate date, int position) {
			tvDate.setText(date.timescale);
			if(date.isCheck){
				tvDate.setBackgroundColor(mContext.getResources().getColor(R.color.main_gray));
			}else{
				tvDate.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			}
			// A tap clears isCheck on every item in getDataList, marks this one, and calls
			// notifyDataSetChanged so that all rows rebind. For example, with the second of three
			// checked, tapping the third leaves only the third checked.
			tvDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i=0;i<getDataList().size();i++){
						if(getDataList().get(i).isCheck){
							getDataList().get(i).isCheck = false;
						}
					}
					date.isCheck = true;
					notifyDataSetChanged();
				}
			});
		}

		public void doOthers(WeeklyWriteFragment.WeeklyDate element, int position) {
		}
	}
}
