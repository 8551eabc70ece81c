/*
 * Binds Adviser items to contact cards. Each card shows the avatar, name, type, mobile, email, QQ
 * and WeChat, with a background picked by adviser type. A tap on the mobile number opens the phone
 * dialer with that number filled in. updateData refills a holder's cached views for each adviser
 * and calls no other component.
 */
package com.peltelor.youshixi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltelor.youshixi.MyApplication;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.model.Adviser;

public class AdviserAdapter extends AbsAdapter<Adviser> {

    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * One options object is shared across cards and replaced in updateData according to gender.
     */
    private DisplayImageOptions option;

    public AdviserAdapter(Activity context, int layoutResId) {
        super(context, layoutResId);
        this.mContext = context;
        imageLoader= ImageLoader.getInstance();
        // The starting options use the male teacher placeholder, which stays in effect until a
        // card with gender "0" is bound.
        option= MyApplication.getDisplayImageOptions(mContext,30,R.mipmap.default_teacher_man);
    }

    @Override
    public ViewHolder<Adviser> getHolder() {
        return new AdviserViewHolder();
    }

    private class AdviserViewHolder implements ViewHolder<Adviser> {

        private ImageView ivAdviserPhoto,ivAdviserBack;  //头像 ，背景
        private TextView tvAdviserName ,tvAdviserType,tvAdviserMobile,tvAdviserEmail,tvAdviserQQ,tvAdviserWeChat;

        @Override
        public void initViews(View v, int position) {
            tvAdviserName = (TextView) v.findViewById(R.id.tvAdviserName); //姓名
            tvAdviserType = (TextView) v.findViewById(R.id.tvAdviserType); //职位
            tvAdviserMobile = (TextView) v.findViewById(R.id.tvAdviserMobile); //手机号
            tvAdviserEmail = (TextView) v.findViewById(R.id.tvAdviserEmail); //邮箱
            tvAdviserQQ = (TextView) v.findViewById(R.id.tvAdviserQQ); //qq
            tvAdviserWeChat = (TextView) v.findViewById(R.id.tvAdviserWeChat); //微信

            ivAdviserBack =(ImageView) v.findViewById(R.id.ivAdviserBack); //背景

            ivAdviserPhoto=(ImageView) v.findViewById(R.id.ivAdviserPhoto); //头像
        }

        @Override
        public void updateData(final Adviser adviser, int position) {

            // guidanceTeacherGender must be non-null. "0" selects the women placeholder and "1"
            // the man placeholder, and any other value keeps the previous options.
            if (adviser.guidanceTeacherGender.equals("0")){
                option= MyApplication.getDisplayImageOptions(mContext,30,R.mipmap.default_teacher_women);
            }

            if (adviser.guidanceTeacherGender.equals("1")){
                option= MyApplication.getDisplayImageOptions(mContext,30,R.mipmap.default_teacher_man);
            }

            // The placeholder chosen above shows while the photo loads or if it cannot be loaded.
            imageLoader.displayImage(adviser.guidanceTeacherHeadFaceURL, ivAdviserPhoto, option);

            tvAdviserName.setText(adviser.guidanceTeacherName);
            tvAdviserType.setText(adviser.guidanceTeacherType);
            tvAdviserMobile.setText(adviser.guidanceTeacherPhoneNum);
            tvAdviserEmail.setText(adviser.guidanceTeacherMail);
            tvAdviserQQ.setText(adviser.guidanceTeacherQQ);
            tvAdviserWeChat.setText(adviser.guidanceTeacherWeChat);

            // guidanceTeacherTypeID must be non-null. Only "1" and "2" set a background; other IDs
            // leave the ImageView as it was.
            if (adviser.guidanceTeacherTypeID.equals("1")){
                ivAdviserBack.setImageResource(R.mipmap.bg_school_adviser);
            }

            if (adviser.guidanceTeacherTypeID.equals("2")){
                ivAdviserBack.setImageResource(R.mipmap.bg_job_adviser);
            }

            tvAdviserMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number entered, so no call is
                    // placed until the user presses call. The number is read when the tap happens,
                    // from the adviser bound to this card.
                    mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+adviser.guidanceTeacherPhoneNum   )));
                }
            });

        }

        @Override
        public void doOthers(Adviser content, int position) {

        }
    }
}
