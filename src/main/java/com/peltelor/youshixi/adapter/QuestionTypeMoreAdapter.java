/*
 * Draws each QuestionTypeList row as up to three type labels whose look follows their isSelect
 * flags, and reports taps to QuestionTypeMoreActivity. The holder's initViews must run on a row's
 * view first, because updateData writes to the TextViews it looks up. On a tap, the item's
 * getSelectQuestionType result goes to selectTypeDo, and the label is then restyled from the
 * item's current isSelect. Every style change goes through showSelectTextStatus.
 */
package com.peltelor.youshixi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.active.QuestionTypeMoreActivity;
import com.peltelor.youshixi.model.QuestionTypeList;
import com.peltelor.youshixi.util.StringUtils;

public class QuestionTypeMoreAdapter extends AbsAdapter<QuestionTypeList> {

	/**
	 * Every click casts this to QuestionTypeMoreActivity, so constructing the adapter with any
	 * other activity makes taps throw ClassCastException.
	 */
	private Context mContext;

	public QuestionTypeMoreAdapter(Activity context, int layout) {
		super(context, layout);
		mContext = context;
	}

	@Override
	public ViewHolder<QuestionTypeList> getHolder() {
		return new TemplateViewHolder();
	}

	private class TemplateViewHolder implements
			ViewHolder<QuestionTypeList> {

		private TextView tvQuestionType1;
		private TextView tvQuestionType2;
		private TextView tvQuestionType3;

		public void initViews(View v, int position) {
			tvQuestionType1 = (TextView) v
					.findViewById(R.id.tvQuestionType1);
			tvQuestionType2 = (TextView) v
					.findViewById(R.id.tvQuestionType2);
			tvQuestionType3 = (TextView) v
					.findViewById(R.id.tvQuestionType3);
		}

		/**
		 * A blank type text hides slot two or three with INVISIBLE, which keeps the row's layout
		 * width. Slot one is only ever made visible here, never hidden, so a reused view keeps its
		 * earlier visibility for that slot.
		 */
		public void updateData(final QuestionTypeList type, int position) {
			//第一个问题类型
			if (!StringUtils.isBlank(type.questionType1.type) && !type.questionType1.type.equals("")) {
				tvQuestionType1.setText(type.questionType1.type);
				showSelectTextStatus(tvQuestionType1,type.questionType1.isSelect);
				tvQuestionType1.setVisibility(View.VISIBLE);

			}
			//第二个问题类型
			if (!StringUtils.isBlank(type.questionType2.type) && !type.questionType2.type.equals("")) {
				tvQuestionType2.setText(type.questionType2.type);
				showSelectTextStatus(tvQuestionType2,type.questionType2.isSelect);
				tvQuestionType2.setVisibility(View.VISIBLE);

			} else{
				tvQuestionType2.setVisibility(View.INVISIBLE);
			}
			//第三个问题类型
			if (!StringUtils.isBlank(type.questionType3.type) && !type.questionType3.type.equals("")) {
				tvQuestionType3.setText(type.questionType3.type);
				showSelectTextStatus(tvQuestionType3,type.questionType3.isSelect);
				tvQuestionType3.setVisibility(View.VISIBLE);

			}else{
				tvQuestionType3.setVisibility(View.INVISIBLE);
			}

			//第一个按钮点击事件
			tvQuestionType1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((QuestionTypeMoreActivity) mContext).selectTypeDo(type.questionType1.getSelectQuestionType(type.questionType1));
					// The style is refreshed from isSelect after selectTypeDo, so any change that
					// call makes to the flag appears at once.
					showSelectTextStatus(tvQuestionType1,type.questionType1.isSelect);
				}
			});
			//第二个按钮点击事件
			tvQuestionType2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((QuestionTypeMoreActivity) mContext).selectTypeDo(type.questionType2.getSelectQuestionType(type.questionType2));
					showSelectTextStatus(tvQuestionType2,type.questionType2.isSelect);
				}
			});
			//第三个按钮点击事件
			tvQuestionType3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((QuestionTypeMoreActivity) mContext).selectTypeDo(type.questionType3.getSelectQuestionType(type.questionType3));
					showSelectTextStatus(tvQuestionType3,type.questionType3.isSelect);
				}
			});

		}

		public void doOthers(QuestionTypeList type, int position) {
		}
	}
	/**
	 * A selected label gets main_blue text and the blue stroke background, and an unselected one
	 * gets main_gray text and the gray stroke shape.
	 */
	private void showSelectTextStatus(TextView textView, boolean isSelect) {
		if(isSelect){
			textView.setTextColor(mContext.getResources().getColor(R.color.main_blue));
			textView.setBackgroundResource(R.drawable.bg_btn_blue_stroke);
		}else {
			textView.setTextColor(mContext.getResources().getColor(R.color.main_gray));
			textView.setBackgroundResource(R.drawable.bg_btn_gray_stroke_shape);
		}
	}
}
