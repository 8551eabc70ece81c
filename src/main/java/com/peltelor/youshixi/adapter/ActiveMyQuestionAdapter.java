/*
 * Binds the questions shown in the my-questions list. Each row shows the avatar, title, time, name
 * and content, plus counts of collects, answers and teachers. The asker's photo is always loaded,
 * with no isPublic check. The collect icon follows isMyCollect, and a tap on the collect count
 * sends the row position, question id and wanted state to the fragment's uploadCollectQuestion.
 * getHolder returns a TemplateViewHolder whose initViews must run before its updateData.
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
import com.peltelor.youshixi.fragment.interactive.ActiveMyQuestionFragment;
import com.peltelor.youshixi.model.Question;

public class ActiveMyQuestionAdapter extends AbsAdapter<Question> {

    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * Shared by all rows and replaced per bind, so a row with an unmatched gender reuses the
     * options of the row bound before it.
     */
    private DisplayImageOptions option;
    /**
     * Receives collect taps from row listeners.
     */
    private ActiveMyQuestionFragment fragment;

    public ActiveMyQuestionAdapter(Activity context, int layoutResId,ActiveMyQuestionFragment fragment) {
        super(context, layoutResId);
        this.mContext = context;
        this.fragment=fragment;
        imageLoader=ImageLoader.getInstance();
        // These starting options use the small boy placeholder. updateData replaces them for
        // gender "0" or "1".
        option= MyApplication.getDisplayImageOptions(mContext,30,R.mipmap.default_boy_small);

    }

    @Override
    public ViewHolder<Question> getHolder() {
        return new TemplateViewHolder();
    }

    private class TemplateViewHolder implements ViewHolder<Question> {

        private ImageView ivQuestionAvatar;  //头像

        private TextView tvActiveQuestionTitle , tvActiveQuestionTime, tvActiveQuestionName , tvActiveQuestionContent ,  //标题 ，时间  ,姓名,
                tvActiveQuestionComment , tvActiveQuestionCollect, tvActiveQuestionTeacher; //内容 评论 收藏 待回答老师


        @Override
        public void initViews(View v, int position) {
            ivQuestionAvatar = (ImageView) v.findViewById(R.id.ivQuestionAvatar);  //头像

            tvActiveQuestionTitle = (TextView) v.findViewById(R.id.tvActiveQuestionTitle); //标题
            tvActiveQuestionTime = (TextView) v.findViewById(R.id.tvActiveQuestionTime); //时间
            tvActiveQuestionName = (TextView) v.findViewById(R.id.tvActiveQuestionName); //姓名
            tvActiveQuestionContent = (TextView) v.findViewById(R.id.tvActiveQuestionContent); //内容
            tvActiveQuestionCollect= (TextView) v.findViewById(R.id.tvActiveQuestionCollect); //收藏
            tvActiveQuestionComment= (TextView) v.findViewById(R.id.tvActiveQuestionComment); //评论
            tvActiveQuestionTeacher= (TextView) v.findViewById(R.id.tvActiveQuestionTeacher); //待回答老师
        }

        @Override
        public void updateData(final Question question, final int position) {

            // askPersonGener and isMyCollect must be non-null, since equals is called on them. "0"
            // picks the girl placeholder and "1" the boy placeholder.
            if (question.askPersonGener.equals("0")){
               option= MyApplication.getDisplayImageOptions(mContext,30,R.mipmap.default_girl_big);
            }
            if (question.askPersonGener.equals("1")){
                option= MyApplication.getDisplayImageOptions(mContext,30,R.mipmap.default_boy_big);
            }
            // The photo is requested for every question here, whatever its isPublic value.
            imageLoader.displayImage(question.askPersonPhoto, ivQuestionAvatar, option);

            tvActiveQuestionTitle.setText(question.questionTitle);
            tvActiveQuestionTime.setText(question.createTime);
            tvActiveQuestionName.setText(question.askPersonName);
            tvActiveQuestionContent.setText(question.questionContent);

            tvActiveQuestionCollect.setText(question.collectNum);
            tvActiveQuestionCollect.setVisibility(View.VISIBLE);
            tvActiveQuestionComment.setText(question.answerNum);
            tvActiveQuestionComment.setVisibility(View.VISIBLE);
            // teacherNum is set as text, so it must already be a string, as collectNum and
            // answerNum are.
            tvActiveQuestionTeacher.setText(question.teacherNum);
            tvActiveQuestionTeacher.setVisibility(View.VISIBLE);

            // Only "1" or "0" sets the icon. Other values leave the drawable already on this
            // TextView.
            if(question.isMyCollect.equals("1")){
                showCollectImage(mContext, tvActiveQuestionCollect, true);
            }

            if(question.isMyCollect.equals("0")){
                showCollectImage(mContext, tvActiveQuestionCollect, false);
            }

            tvActiveQuestionCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The requested state is the inverse of isMyCollect: "1" asks to uncollect
                    // (false), and anything else asks to collect (true).
                    if (question.isMyCollect.equals("1")){
                       fragment.uploadCollectQuestion(position,question.questionId,false);
                    }
                    else {
                       fragment.uploadCollectQuestion(position,question.questionId,true);
                    }
                }
            });


        }

        @Override
        public void doOthers(Question question, int position) {

        }
    }

    private void showCollectImage(Context context, TextView textView,boolean isCollect) {
        Drawable drawable;
        if (isCollect){
            drawable=context.getResources().getDrawable(R.mipmap.collect);
        }
        else {
            drawable=context.getResources().getDrawable(R.mipmap.collect1);
        }

        // setCompoundDrawables needs explicit bounds, taken here from the minimum size, or the
        // icon does not appear.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable,null,null,null);
    }

}
