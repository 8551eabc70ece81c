/*
 * Binds Question items into rows that show only the question title beside a history icon. The
 * holder's initViews looks up the title and icon that updateData writes to, so it has to run on a
 * row first.
 */
package com.peltelor.youshixi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.model.Question;

public class SearchQuestionAdapter extends AbsAdapter<Question> {

	private Context mContext;

	public SearchQuestionAdapter(Activity context, int layout) {
		super(context, layout);
		mContext = context;
	}

	@Override
	public ViewHolder<Question> getHolder() {
		return new TemplateViewHolder();
	}

	private class TemplateViewHolder implements ViewHolder<Question> {

		private TextView tvSearchQuestionTitle;
		private ImageView ivSearchQuestionHistory;

		public void initViews(View v, int position) {
			tvSearchQuestionTitle = (TextView) v
					.findViewById(R.id.tvSearchQuestionTitle);
			ivSearchQuestionHistory = (ImageView) v
					.findViewById(R.id.ivSearchQuestionHistory);

		}

		public void updateData(final Question question, int position) {
			tvSearchQuestionTitle.setText(question.questionTitle);
			// The icon is made visible on every bind, so no row keeps it hidden from an earlier
			// state.
			ivSearchQuestionHistory.setVisibility(View.VISIBLE);
		}

		public void doOthers(Question element, int position) {
		}
	}

}
