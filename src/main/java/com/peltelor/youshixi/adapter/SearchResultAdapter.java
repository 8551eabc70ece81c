/*
 * Renders search results as question cards with avatar, title, asker, time, content, answer count
 * and collect count. The holder's initViews finds the views, and updateData picks avatar options
 * and fills the text. A tap on the collect count calls
 * SearchQuestionActivity.uploadCollectQuestion with the row position, the question id and the
 * opposite of the current collect state. The option field is shared by every row and rewritten
 * during binding, so each bind can depend on what the previous one left there.
 */
package com.peltelor.youshixi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltelor.youshixi.MyApplication;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.active.SearchQuestionActivity;
import com.peltelor.youshixi.model.Question;

public class SearchResultAdapter extends AbsAdapter<Question> {

	private Context mContext;

	/**
	 * Starts with the default_boy_small placeholder set in the constructor; updateData overwrites
	 * it, and the new value carries into later binds.
	 */
	private DisplayImageOptions option;
	private ImageLoader imageLoader;

	public SearchResultAdapter(Activity context, int layout) {
		super(context, layout);
		mContext = context;
		imageLoader = ImageLoader.getInstance();
		option = MyApplication.getDisplayImageOptions(mContext,
				30, R.mipmap.default_boy_small);
	}

	@Override
	public ViewHolder<Question> getHolder() {
		return new TemplateViewHolder();
	}

	private class TemplateViewHolder implements ViewHolder<Question> {

		private ImageView ivQuestionAvatar;
		private TextView tvActiveQuestionTitle, tvActiveQuestionTime,
				tvActiveQuestionName, tvActiveQuestionContent,
				tvActiveQuestionComment, tvActiveQuestionCollect;


		public void initViews(View v, int position) {
			ivQuestionAvatar = (ImageView) v
					.findViewById(R.id.ivQuestionAvatar);
			tvActiveQuestionTitle = (TextView) v
					.findViewById(R.id.tvActiveQuestionTitle);
			tvActiveQuestionTime = (TextView) v
					.findViewById(R.id.tvActiveQuestionTime);
			tvActiveQuestionName = (TextView) v
					.findViewById(R.id.tvActiveQuestionName);
			tvActiveQuestionContent = (TextView) v
					.findViewById(R.id.tvActiveQuestionContent);
			tvActiveQuestionCollect = (TextView) v
					.findViewById(R.id.tvActiveQuestionCollect);
			tvActiveQuestionComment = (TextView) v
					.findViewById(R.id.tvActiveQuestionComment);

		}

		public void updateData(final Question question, int position) {
			if (question.isPublic.equals("1")) {
				// Only gender "0" and "1" choose a placeholder. Any other value keeps option from
				// the last row bound, so a public row with gender "2" bound after a private row
				// gets the default_symbol placeholder.
				if(question.askPersonGener.equals("0")){
					option = MyApplication.getDisplayImageOptions(mContext,
							30, R.mipmap.default_girl_big);
				}
				if(question.askPersonGener.equals("1")){
					option = MyApplication.getDisplayImageOptions(mContext,
							30, R.mipmap.default_boy_big);
				}
				imageLoader.displayImage(question.askPersonPhoto, ivQuestionAvatar,option);

			} else {
				option = MyApplication.getDisplayImageOptions(mContext,
						30, R.mipmap.default_symbol);
				imageLoader.displayImage("", ivQuestionAvatar, option);

			}
			tvActiveQuestionTitle.setText(question.questionTitle);
			tvActiveQuestionName.setText(question.askPersonName);
			tvActiveQuestionTime.setText(question.createTime);
			tvActiveQuestionContent.setText(question.questionContent);
			tvActiveQuestionComment.setText(question.answerNum);
			tvActiveQuestionComment.setVisibility(View.VISIBLE);
			tvActiveQuestionCollect.setText(question.collectNum);
			tvActiveQuestionCollect.setVisibility(View.VISIBLE);
			// isMyCollect "1" shows the collect icon and "0" shows collect1; any other value
			// leaves whatever icon the reused view already had.
			if(question.isMyCollect.equals("1")){
				showCollectImage(mContext, tvActiveQuestionCollect, true);
			}
			if(question.isMyCollect.equals("0")){
				showCollectImage(mContext, tvActiveQuestionCollect, false);
			}
			tvActiveQuestionCollect.setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The request asks for the reverse of the current state: a collected
							// row sends false and any other row sends true. mContext must be a
							// SearchQuestionActivity or the cast throws.
							if(question.isMyCollect.equals("1")){
								((SearchQuestionActivity) mContext).uploadCollectQuestion(position,question.questionId, false);
							}else{
								((SearchQuestionActivity) mContext).uploadCollectQuestion(position,question.questionId, true);
							}

						}
					});
		}

		public void doOthers(Question element, int position) {
		}
	}

	private void showCollectImage(Context context, TextView textview,
			boolean isCollect) {
		Drawable drawable;
		if (isCollect) {
			drawable = context.getResources().getDrawable(R.mipmap.collect);
		} else {
			drawable = context.getResources().getDrawable(R.mipmap.collect1);
		}
		// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
		// to its minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());

		textview.setCompoundDrawables(drawable, null, null, null);
	}


}
