/*
 * Binds company review records to list rows: each row shows an avatar picked by anonymity and
 * gender, the reviewer's text fields, six rating bars, and a detail section that opens or closes
 * with an arrow. getHolder gives each row a TemplateViewHolder whose initViews caches the views
 * that updateData then fills, so initViews must have run on a view before updateData touches its
 * fields. The adapter never flips isOpen itself; a tap on the arrow passes p and the inverse of
 * isOpen to the hosting CompanyCommentActivity, and the row only changes when it is bound again
 * with the new value.
 */
package com.peltelor.youshixi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltelor.youshixi.MyApplication;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.user.CompanyCommentActivity;
import com.peltelor.youshixi.model.CompanyComment;

public class CompanyCommentAdapter extends AbsAdapter<CompanyComment> {

    /**
     * Held as a Context but cast to CompanyCommentActivity in the arrow click handler, so the
     * Activity given to the constructor must be that type or a tap throws ClassCastException.
     */
    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * One field shared by every holder of this adapter, so a row's avatar options are whatever its
     * own updateData built just before calling displayImage.
     */
    private DisplayImageOptions option;

    public CompanyCommentAdapter(Activity context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
        imageLoader = ImageLoader.getInstance();
        // Default avatar options; updateData sets this field again for every row.
        option = MyApplication.getDisplayImageOptions(mContext, 30, R.mipmap.default_boy_small);
    }

    @Override
    public ViewHolder<CompanyComment> getHolder() {
        return new TemplateViewHolder();
    }

    /**
     * Holds one row's views; the fields stay null until initViews runs on that row's convertView.
     */
    private class TemplateViewHolder implements ViewHolder<CompanyComment> {

        private ImageView ivCommentAvatar;
        private ImageView ivCommentDown;
        private TextView tvCommentName;
        private TextView tvCommentJob;
        private TextView tvCommentTime;
        private TextView tvCommentContent;
        private TextView tvCommentDriverTop;
        private TextView tvCommentDriverBottom;
        private LinearLayout llCompanyComment;
        private RatingBar rbCommentTotalScore;
        private RatingBar rbCompanySkillScore;
        private RatingBar rbCompanyCareersScores;
        private RatingBar rbCompanyWorkEnvironmentScore;
        private RatingBar rbCompanyBenefitsScore;
        private RatingBar rbCompanyProspectsScores;

        @Override
        public void initViews(View convertView, final int p) {
            ivCommentAvatar = (ImageView) convertView.findViewById(R.id.ivCommentAvatar);
            ivCommentDown = (ImageView) convertView.findViewById(R.id.ivCommentDown);
            tvCommentName = (TextView) convertView.findViewById(R.id.tvCommentName);
            tvCommentJob = (TextView) convertView.findViewById(R.id.tvCommentJob);
            tvCommentTime = (TextView) convertView.findViewById(R.id.tvCommentTime);
            tvCommentContent = (TextView) convertView.findViewById(R.id.tvCommentContent);
            tvCommentDriverTop = (TextView) convertView.findViewById(R.id.tvCommentDriverTop);
            tvCommentDriverBottom = (TextView) convertView.findViewById(R.id.tvCommentDriverBottom);
            llCompanyComment = (LinearLayout) convertView.findViewById(R.id.llCompanyComment);
            rbCommentTotalScore = (RatingBar) convertView.findViewById(R.id.rbCommentTotalScore);
            rbCompanySkillScore = (RatingBar) convertView.findViewById(R.id.rbCompanySkillScore);
            rbCompanyCareersScores = (RatingBar) convertView.findViewById(R.id.rbCompanyCareersScores);
            rbCompanyWorkEnvironmentScore = (RatingBar) convertView.findViewById(R.id.rbCompanyWorkEnvironmentScore);
            rbCompanyBenefitsScore = (RatingBar) convertView.findViewById(R.id.rbCompanyBenefitsScore);
            rbCompanyProspectsScores = (RatingBar) convertView.findViewById(R.id.rbCompanyProspectsScores);
        }

        @Override
        public void updateData(final CompanyComment item, final int p) {

            // Only the exact string "0" counts as not anonymous and shows appraisePhoto; any other
            // value, including "1", falls to the anonymous branch. isAnonymous and appraiseGender
            // must be non-null because equals is called on them.
            if (item.isAnonymous.equals("0")) {

                // Gender values other than "0" get the boy placeholder, as "1" does.
                if (item.appraiseGender.equals("0")) {
                    option = MyApplication.getDisplayImageOptions(mContext, 30, R.mipmap.default_girl_big);
                } else {
                    option = MyApplication.getDisplayImageOptions(mContext, 30, R.mipmap.default_boy_big);
                }

                imageLoader.displayImage(item.appraisePhoto, ivCommentAvatar, option);
            } else {
                // Anonymous rows never load appraisePhoto; the options built around default_symbol
                // supply what the avatar shows.
                option = MyApplication.getDisplayImageOptions(mContext, 30, R.mipmap.default_symbol);
                imageLoader.displayImage("", ivCommentAvatar, option);
            }

            tvCommentName.setText(item.appraiseName);
            tvCommentJob.setText(item.jobName);
            tvCommentTime.setText(item.appraisetime);
            tvCommentContent.setText(item.appraiseContent);
            rbCommentTotalScore.setRating(item.totalScore);
            rbCompanySkillScore.setRating(item.skillsgrowth);
            rbCompanyCareersScores.setRating(item.professiondev);
            rbCompanyWorkEnvironmentScore.setRating(item.environment);
            rbCompanyBenefitsScore.setRating(item.salary);
            rbCompanyProspectsScores.setRating(item.prospects);

            // Both branches set all four views, so a recycled row never keeps the expanded or
            // collapsed state of the item it showed before. Example: an item with isOpen false
            // hides the detail layout and both divider views and shows arrow_down.
            if (item.isOpen) {
                llCompanyComment.setVisibility(View.VISIBLE);
                tvCommentDriverTop.setVisibility(View.VISIBLE);
                tvCommentDriverBottom.setVisibility(View.VISIBLE);
                ivCommentDown.setImageResource(R.mipmap.arrow_up);
            } else {
                llCompanyComment.setVisibility(View.GONE);
                tvCommentDriverTop.setVisibility(View.GONE);
                tvCommentDriverBottom.setVisibility(View.GONE);
                ivCommentDown.setImageResource(R.mipmap.arrow_down);
            }


            // A new listener is set on every bind, so the captured item and p always belong to the
            // row's current item. Tapping a collapsed row (isOpen false) calls changeStatus(p,
            // true); the arrow only turns to arrow_up after that item is bound again with isOpen
            // true.
            ivCommentDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CompanyCommentActivity) mContext).changeStatus(p, !item.isOpen);
                }
            });
        }

        @Override
        public void doOthers(CompanyComment item, int p) {

        }
    }
}
