/*
 * Binds String items through a holder whose initViews, updateData and doOthers have empty bodies,
 * so no item data ever reaches any view in a row.
 */
package com.peltelor.youshixi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class TemplateAdapter extends AbsAdapter<String> {

	private Context mContext;

	public TemplateAdapter(Activity context, int layout) {
		super(context, layout);
		this.mContext = context;
	}

	@Override
	public ViewHolder<String> getHolder() {
		return new TemplateViewHolder();
	}

	private class TemplateViewHolder implements ViewHolder<String> {

		private TextView btn ;

		public void initViews(View v, int position) {

		}

		public void updateData(String content, int position) {
		}

		public void doOthers(String content, int position) {

		}
	}

}
