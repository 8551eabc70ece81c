/*
 * Binds the answers to one question into list rows: an avatar chosen by visibility and gender, a
 * header line naming who replied to whom, the answer text, and a praise count with a heart icon.
 * The name given to the constructor is shown as the target of every reply. Tapping the count
 * passes p and the answer's answerId to the hosting QuestionDetailActivity through
 * uploadAnswerPraise; the adapter itself changes no count, so the row shows a new value only after
 * its Answer is updated and rebound.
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
import com.peltelor.youshixi.activity.active.QuestionDetailActivity;
import com.peltelor.youshixi.model.Answer;
import com.peltelor.youshixi.util.StringUtils;

public class QuestionDetailAnswerAdapter extends AbsAdapter<Answer> {

    private Context mContext;
    private ImageLoader imageLoader;
    private DisplayImageOptions option;
    /**
     * Fixed for the adapter's lifetime and appended to every row's reply line.
     */
    private String name;

    public QuestionDetailAnswerAdapter(Activity context, int layoutResId, String name) {
        super(context, layoutResId);
        mContext = context;
        this.name = name;
        imageLoader = ImageLoader.getInstance();
        // Default avatar options; updateData sets this field again for every row.
        option = MyApplication.getDisplayImageOptions(mContext, 30, R.mipmap.default_boy_small);
    }

    @Override
    public ViewHolder<Answer> getHolder() {
        return new TemplateViewHolder();
    }

    private class TemplateViewHolder implements ViewHolder<Answer> {

        private ImageView ivQuestionDetailPhoto;
        private TextView tvQuestionAnswerName;
        private TextView tvQuestionAnswerTime;
        private TextView tvQuestionAnswerContent;
        private TextView tvQuestionAnswerZan;

        @Override
        public void initViews(View convertView, final int p) {
            tvQuestionAnswerName = (TextView) convertView.findViewById(R.id.tvQuestionAnswerName);
            tvQuestionAnswerTime = (TextView) convertView.findViewById(R.id.tvQuestionAnswerTime);
            tvQuestionAnswerContent = (TextView) convertView.findViewById(R.id.tvQuestionAnswerContent);
            tvQuestionAnswerZan = (TextView) convertView.findViewById(R.id.tvQuestionAnswerZan);
            ivQuestionDetailPhoto = (ImageView) convertView.findViewById(R.id.ivQuestionDetailPhoto);
        }

        @Override
        public void updateData(final Answer item, final int p) {

            // Unlike the company reviews, the photo is shown only when isPublic is exactly "1";
            // every other value uses the default_symbol branch. isPublic and askPersonGener must
            // be non-null because equals is called on them.
            if (item.isPublic.equals("1")) {

                // Gender values other than "0" get the boy placeholder, as "1" does.
                if (item.askPersonGener.equals("0")) {
                    option = MyApplication.getDisplayImageOptions(mContext, 30, R.mipmap.default_girl_big);
                } else {
                    option = MyApplication.getDisplayImageOptions(mContext, 30, R.mipmap.default_boy_big);
                }

                imageLoader.displayImage(item.askPersonPhoto, ivQuestionDetailPhoto, option);
            } else {
                option = MyApplication.getDisplayImageOptions(mContext, 30, R.mipmap.default_symbol);
                imageLoader.displayImage("", ivQuestionDetailPhoto, option);
            }

            tvQuestionAnswerName.setText(item.answerName);
            // Example: answersTime "10:30", answerName "A" and constructor name "B" produce "10:30
            // A 回复了 B".
            tvQuestionAnswerTime.setText(item.answersTime + " " + item.answerName + " 回复了 " + name);
            tvQuestionAnswerContent.setText(item.answerContent);

            // A count that is blank by StringUtils.isBlank or exactly "0" shows heart1 and the
            // text "0"; a count of "5" shows heart and "5".
            if (!StringUtils.isBlank(item.praiseNum) && !item.praiseNum.equals("0")) {
                showZanImage(mContext, tvQuestionAnswerZan, true);
                tvQuestionAnswerZan.setText(item.praiseNum);
            } else {
                showZanImage(mContext, tvQuestionAnswerZan, false);
                tvQuestionAnswerZan.setText("0");
            }

            // The cast means the constructor's Activity must be a QuestionDetailActivity, or a tap
            // throws ClassCastException.
            tvQuestionAnswerZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((QuestionDetailActivity) mContext).uploadAnswerPraise(p, item.answerId);
                }
            });

        }

        @Override
        public void doOthers(Answer item, int p) {

        }
    }

    private void showZanImage(Context context, TextView textView, boolean isZan) {

        Drawable drawable;

        if (isZan) {
            drawable = context.getResources().getDrawable(R.mipmap.heart);
        } else {
            drawable = context.getResources().getDrawable(R.mipmap.heart1);
        }

        // setCompoundDrawables draws a drawable only within its bounds, so without setBounds the
        // heart would not appear; the drawable's minimum size is used, and it is placed to the
        // left of the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
