/*
 * Binds Question items to the rows of a question list. Each row shows the asker's avatar, title,
 * name, time, content and answer count, plus a collect count with a collected or not-collected
 * icon. The constructor sets up the shared image loader and a starting display option. getHolder
 * hands out a TemplateViewHolder: its initViews caches the row views and its updateData fills them
 * for one question. A tap on the collect count sends the row position, question id and wanted
 * collect state to the fragment given to the constructor, and the adapter changes no data itself.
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
import com.peltelor.youshixi.fragment.interactive.ActiveAllQuestionFragment;
import com.peltelor.youshixi.model.Question;

public class ActiveAllAdapter extends AbsAdapter<Question>{

    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * One options object is shared by every row, and updateData replaces it per question, so its
     * value at any moment comes from the last row bound.
     */
    private DisplayImageOptions option;
    /**
     * Receives collect taps: row listeners call uploadCollectQuestion on it.
     */
    private ActiveAllQuestionFragment fragment;

    public ActiveAllAdapter(Activity context, int layoutResId,ActiveAllQuestionFragment fragment) {
        super(context, layoutResId);
        this.mContext = context;
        this.fragment=fragment;
        imageLoader= ImageLoader.getInstance();
        // These starting options use the small boy placeholder. updateData replaces them before
        // use for public questions with gender "0" or "1" and for every non-public question.
        option= MyApplication.getDisplayImageOptions(mContext,30,R.mipmap.default_boy_small);
    }

    @Override
    public ViewHolder<Question> getHolder() {
        return new TemplateViewHolder();
    }

    private class TemplateViewHolder implements ViewHolder<Question> {

        private ImageView ivQuestionAvatar;  //头像

        private TextView tvActiveQuestionTitle , tvActiveQuestionTime , tvActiveQuestionName , tvActiveQuestionContent ,  //标题  , 时间  ,姓名,
                tvActiveQuestionComment , tvActiveQuestionCollect ; //内容 评论 收藏

        @Override
        public void initViews(View v, int position) {
            ivQuestionAvatar = (ImageView) v.findViewById(R.id.ivQuestionAvatar);  //头像

            tvActiveQuestionTitle = (TextView) v.findViewById(R.id.tvActiveQuestionTitle); //标题
            tvActiveQuestionTime = (TextView) v.findViewById(R.id.tvActiveQuestionTime); //时间
            tvActiveQuestionName = (TextView) v.findViewById(R.id.tvActiveQuestionName); //姓名
            tvActiveQuestionContent = (TextView) v.findViewById(R.id.tvActiveQuestionContent); //内容
            tvActiveQuestionCollect= (TextView) v.findViewById(R.id.tvActiveQuestionCollect); //收藏
            tvActiveQuestionComment= (TextView) v.findViewById(R.id.tvActiveQuestionComment); //评论
        }

        @Override
        public void updateData(final Question question, final int position) {

            // isPublic, askPersonGener and isMyCollect must be non-null, because equals is called
            // on them directly and a null throws NullPointerException. A non-public question never
            // loads askPersonPhoto and gets the default_symbol options instead.
            if (question.isPublic.equals("1")){
                if (question.askPersonGener.equals("0")){
                    option= MyApplication.getDisplayImageOptions(mContext,30,R.mipmap.default_girl_big);
                }
                // A gender other than "0" or "1" changes nothing here, so the options left by the
                // previously bound row or by the constructor are used.
                if (question.askPersonGener.equals("1")){
                    option= MyApplication.getDisplayImageOptions(mContext,30,R.mipmap.default_boy_big);
                }
                imageLoader.displayImage(question.askPersonPhoto, ivQuestionAvatar, option);
            }
            else{
                option= MyApplication.getDisplayImageOptions(mContext,30,R.mipmap.default_symbol);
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
            // Only "1" and "0" set an icon. Any other value leaves whatever compound drawable this
            // TextView already had.
            if(question.isMyCollect.equals("1")){
                showCollectImage(mContext, tvActiveQuestionCollect, true);
            }

            if(question.isMyCollect.equals("0")){
                showCollectImage(mContext, tvActiveQuestionCollect, false);
            }

            tvActiveQuestionCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this bind's question and position and asks for the
                    // opposite of the current state. "1" requests uncollecting (false), and any
                    // other value, "0" included, requests collecting (true).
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

    /**
     * Puts the collected (collect) or not-collected (collect1) icon to the left of the count.
     * isCollect picks which one.
     */
    private void showCollectImage(Context context, TextView textView,boolean isCollect) {
        Drawable drawable;
        if (isCollect){
            drawable=context.getResources().getDrawable(R.mipmap.collect);
        }
        else {
            drawable=context.getResources().getDrawable(R.mipmap.collect1);
        }

        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // here from the drawable's minimum width and height.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable,null,null,null);
    }
}
