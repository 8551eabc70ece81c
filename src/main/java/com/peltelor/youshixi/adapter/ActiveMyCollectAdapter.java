/*
 * Binds a list of collected questions, each row showing the avatar, title, name, time, content and
 * collect count, always with the collected icon. updateData fills a TemplateViewHolder's cached
 * views for one question. A tap on the count opens a PromptDialog that asks to confirm cancelling
 * the collect. Of the two listeners handed to the dialog, only the first calls
 * uploadCollectQuestion on the fragment, passing the row position and question id; the second only
 * dismisses the dialog.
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
import com.peltelor.youshixi.fragment.interactive.ActiveMyFavoriteFragment;
import com.peltelor.youshixi.model.Question;
import com.peltelor.youshixi.view.PromptDialog;

public class ActiveMyCollectAdapter extends AbsAdapter<Question> {

    private Context mContext;
    private ImageLoader imageLoader;
    private DisplayImageOptions option;
    /**
     * Holds the most recently opened dialog. Each tap replaces it, and both button listeners
     * dismiss whatever dialog this field points to when they run.
     */
    private PromptDialog promptDialog;
    private ActiveMyFavoriteFragment fragment;

    public ActiveMyCollectAdapter(Activity context, int layoutResId, ActiveMyFavoriteFragment fragment) {
        super(context, layoutResId);
        this.mContext = context;
        this.fragment=fragment;
        imageLoader= ImageLoader.getInstance();
        // These starting options use the small boy placeholder. Public questions with gender "0"
        // or "1" and every non-public question replace them in updateData.
        option=MyApplication.getDisplayImageOptions(mContext,30,R.mipmap.default_boy_small);

    }

    @Override
    public ViewHolder<Question> getHolder() {
        return new TemplateViewHolder();
    }

    private class TemplateViewHolder implements ViewHolder<Question> {

        private ImageView ivQuestionAvatar;  //头像

        private TextView tvActiveQuestionTitle,tvActiveQuestionTime , tvActiveQuestionName , tvActiveQuestionContent ,  //标题 时间  ,姓名,
               tvActiveQuestionCollect ; //内容  收藏

        @Override
        public void initViews(View v, int position) {
            ivQuestionAvatar = (ImageView) v.findViewById(R.id.ivQuestionAvatar);  //头像

            tvActiveQuestionTitle = (TextView) v.findViewById(R.id.tvActiveQuestionTitle); //标题
            tvActiveQuestionTime = (TextView) v.findViewById(R.id.tvActiveQuestionTime); //时间
            tvActiveQuestionName = (TextView) v.findViewById(R.id.tvActiveQuestionName); //姓名
            tvActiveQuestionContent = (TextView) v.findViewById(R.id.tvActiveQuestionContent); //内容
            tvActiveQuestionCollect= (TextView) v.findViewById(R.id.tvActiveQuestionCollect); //收藏
        }

        @Override
        public void updateData(final Question question, final int position) {
            // isPublic and askPersonGener must be non-null, since equals is called on them. A
            // non-public question skips askPersonPhoto and uses the default_symbol options.
            if (question.isPublic.equals("1")){
                if (question.askPersonGener.equals("0")){
                    option= MyApplication.getDisplayImageOptions(mContext,30,R.mipmap.default_girl_big);
                }
                // Any gender other than "0" or "1" keeps the options from the previous bind.
                if (question.askPersonGener.equals("1")){
                    option= MyApplication.getDisplayImageOptions(mContext,30,R.mipmap.default_boy_big);
                }
                imageLoader.displayImage(question.askPersonPhoto, ivQuestionAvatar,option);
            }
            else{
                option=MyApplication.getDisplayImageOptions(mContext,30,R.mipmap.default_symbol);
                imageLoader.displayImage("", ivQuestionAvatar,option);
            }


            tvActiveQuestionTitle.setText(question.questionTitle);
            tvActiveQuestionName.setText(question.askPersonName);
            tvActiveQuestionTime.setText(question.createTime);
            tvActiveQuestionContent.setText(question.questionContent);

            tvActiveQuestionCollect.setText(question.collectNum);
            tvActiveQuestionCollect.setVisibility(View.VISIBLE);
            // isMyCollect is not read here: every row in this list gets the collected icon.
            showCollectImage(mContext, tvActiveQuestionCollect, true);

            tvActiveQuestionCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The first listener dismisses the dialog and then reports the removal. The
                   // second listener only dismisses it.
                   promptDialog=new PromptDialog(mContext,"","确定取消收藏？","确定","取消",
                           new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   promptDialog.dismiss();
                               // position and questionId are the values captured when this row was
                               // bound. This call uses the two-argument uploadCollectQuestion,
                               // with no wanted-state flag.
                               fragment.uploadCollectQuestion(position,question.questionId);
                               }
                           }, new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           promptDialog.dismiss();
                       }
                   });
                    // Nothing is sent to the fragment until the first listener fires.
                    promptDialog.show();
                }
            });


        }

        @Override
        public void doOthers(Question question, int position) {

        }
    }

    private void showCollectImage(Context context, TextView textView, boolean isCollect) {
        Drawable drawable;
        if (isCollect){
            drawable=context.getResources().getDrawable(R.mipmap.collect);
        }
        else {
            drawable=context.getResources().getDrawable(R.mipmap.collect1);
        }

        // Bounds from the minimum size are required; without them setCompoundDrawables shows no
        // icon.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable,null,null,null);
    }


}
