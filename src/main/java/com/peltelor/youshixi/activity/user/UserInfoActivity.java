/*
 * Shows the student's profile fetched with GetInfo, and lets the user tap the editable rows to
 * change a field. Each tap opens EditUserIinfoActivity for request 3000, passing a type constant
 * naming the field and its current value. When that screen returns 3001, GetInfo runs again with
 * the same handler, which parses the new data into userInfo and refills every view through
 * setData. The ID number is shown masked by hideIdCard.
 */
package com.peltelor.youshixi.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.UserInfo;
import com.peltelor.youshixi.util.Constants;
import com.peltelor.youshixi.view.TopBar;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的个人信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.topBar)
    private TopBar topBar;
    @ViewInject(id = R.id.tvUserInfoCollege)
    private TextView tvUserInfoCollege;
    @ViewInject(id = R.id.tvUserInfoMajor)
    private TextView tvUserInfoMajor;
    @ViewInject(id = R.id.tvUserInfoGrade)
    private TextView tvUserInfoGrade;
    @ViewInject(id = R.id.tvUserInfoGradeClass)
    private TextView tvUserInfoGradeClass;
    @ViewInject(id = R.id.tvUserInfoName)
    private TextView tvUserInfoName;
    @ViewInject(id = R.id.tvUserInfoNumber)
    private TextView tvUserInfoNumber;
    @ViewInject(id = R.id.tvUserInfoSex)
    private TextView tvUserInfoSex;
    @ViewInject(id = R.id.tvUserInfoAge)
    private TextView tvUserInfoAge;
    @ViewInject(id = R.id.tvUserInfoIdCard)
    private TextView tvUserInfoIdCard;
    @ViewInject(id = R.id.tvUserInfoMobile)
    private TextView tvUserInfoMobile;
    @ViewInject(id = R.id.tvUserInfoEmail)
    private TextView tvUserInfoEmail;
    @ViewInject(id = R.id.tvUserInfoQQ)
    private TextView tvUserInfoQQ;
    @ViewInject(id = R.id.tvUserInfoWeChat)
    private TextView tvUserInfoWeChat;
    @ViewInject(id = R.id.tvUserInfoHouseAddress)
    private TextView tvUserInfoHouseAddress;
    @ViewInject(id = R.id.tvUserInfoGuardianName)
    private TextView tvUserInfoGuardianName;
    @ViewInject(id = R.id.tvUserInfoGuardianRelation)
    private TextView tvUserInfoGuardianRelation;
    @ViewInject(id = R.id.tvUserInfoGuardianMobile)
    private TextView tvUserInfoGuardianMobile;
    @ViewInject(id = R.id.tvUserInfoGuardianWork)
    private TextView tvUserInfoGuardianWork;

    /**
     * Null until the first successful response. Only the address row checks it, because that row
     * needs the separate address parts; the other rows read the text views.
     */
    private UserInfo userInfo;

    @Override
    protected int getContentView() {
        return R.layout.ac_userinfo;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, getResString(R.string.person_info));
        topBar.showView(R.id.iv_left);
        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View imageView) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // 点击修改
        findViewById(R.id.rlUserInfoMobile).setOnClickListener(this);
        findViewById(R.id.rlUserInfoEmail).setOnClickListener(this);
        findViewById(R.id.rlUserInfoQQ).setOnClickListener(this);
        findViewById(R.id.rlUserInfoWeChat).setOnClickListener(this);
        findViewById(R.id.rlUserInfoHouseAddress).setOnClickListener(this);
        findViewById(R.id.rlUserInfoGuardianName).setOnClickListener(this);
        findViewById(R.id.rlUserInfoGuardianRelation).setOnClickListener(this);
        findViewById(R.id.rlUserInfoGuardianMobile).setOnClickListener(this);
        findViewById(R.id.rlUserInfoGuardianWork).setOnClickListener(this);

        // The handler is kept in lHandler so that onActivityResult can reuse it for the reload
        // after an edit, running the same parse and setData path.
        lHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus status) {
                super.onSuccess(status);
                if (status.data != null) {
                    // Each load builds a new UserInfo, so after an edit the old object is
                    // replaced, not merged.
                    userInfo = new UserInfo().parse(status.data);
                    setData();
                } else {
                    prompt(getResString(R.string.request_no_data));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
            }
        };
        new LHttpLib().GetInfo(mContext, lHandler);

    }

    private void setData() {
        tvUserInfoCollege.setText(userInfo.depName);
        tvUserInfoMajor.setText(userInfo.proName);
        tvUserInfoGrade.setText(userInfo.grade);
        tvUserInfoGradeClass.setText(userInfo.className);
        tvUserInfoName.setText(userInfo.stuName);
        tvUserInfoNumber.setText(userInfo.stuNum);
        // "1" shows 男 and "0" shows 女. Any other value leaves the sex label unchanged, so on a
        // reload it keeps whatever the earlier load set.
        if (userInfo.gener.equals("1")){
            tvUserInfoSex.setText("男");
        }
        if (userInfo.gener.equals("0")){
            tvUserInfoSex.setText("女");
        }
        tvUserInfoAge.setText(userInfo.age);
        // Only the masked form reaches the screen; the full number stays in
        // userInfo.identification.
        tvUserInfoIdCard.setText(hideIdCard(userInfo.identification));
        tvUserInfoMobile.setText(userInfo.phone);
        tvUserInfoEmail.setText(userInfo.email);
        tvUserInfoQQ.setText(userInfo.QQ);
        tvUserInfoWeChat.setText(userInfo.weChat);
        // The four address parts are joined with no separators, province first and street address
        // last.
        tvUserInfoHouseAddress.setText(userInfo.province+userInfo.city+userInfo.area+userInfo.address);
        tvUserInfoGuardianName.setText(userInfo.guardianName);
        tvUserInfoGuardianRelation.setText(userInfo.relation);
        tvUserInfoGuardianMobile.setText(userInfo.guardianPhone);
        tvUserInfoGuardianWork.setText(userInfo.job);
    }

    @Override
    public void onClick(View v) {
        // Each case below adds "type", telling the edit screen which field it edits, and
        // "content", the value to start from.
        Intent intent = new Intent(mContext, EditUserIinfoActivity.class);
        switch (v.getId()) {
            case R.id.rlUserInfoMobile:
                intent.putExtra("type", Constants.EDIT_USER_MOBILE);
                // The content is the text as currently shown, so the edit screen starts from what
                // the user sees.
                intent.putExtra("content", tvUserInfoMobile.getText().toString());
                break;
            case R.id.rlUserInfoEmail:
                intent.putExtra("type", Constants.EDIT_USER_EMAIL);
                intent.putExtra("content", tvUserInfoEmail.getText().toString());
                break;
            case R.id.rlUserInfoQQ:
                intent.putExtra("type", Constants.EDIT_USER_QQ);
                intent.putExtra("content", tvUserInfoQQ.getText().toString());
                break;
            case R.id.rlUserInfoWeChat:
                intent.putExtra("type", Constants.EDIT_USER_WE_CHAT);
                intent.putExtra("content", tvUserInfoWeChat.getText().toString());
                break;
            case R.id.rlUserInfoHouseAddress:
                // The address is edited as separate province, city, area and street parts, and
                // these exist only in userInfo. So before the first load this row does nothing,
                // while the other rows still open with the views' current text.
                if (userInfo == null) return;
                intent.putExtra("type", Constants.EDIT_USER_ADDRESS);
                intent.putExtra("content", userInfo.address);
                intent.putExtra("province", userInfo.province);
                intent.putExtra("city", userInfo.city);
                intent.putExtra("area", userInfo.area);
                break;
            case R.id.rlUserInfoGuardianName:
                intent.putExtra("type", Constants.EDIT_USER_GUARDIAN_NAME);
                intent.putExtra("content", tvUserInfoGuardianName.getText().toString());
                break;
            case R.id.rlUserInfoGuardianRelation:
                intent.putExtra("type", Constants.EDIT_USER_GUARDIAN_RELATION);
                intent.putExtra("content", tvUserInfoGuardianRelation.getText().toString());
                break;
            case R.id.rlUserInfoGuardianMobile:
                intent.putExtra("type", Constants.EDIT_USER_GUARDIAN_MOBILE);
                intent.putExtra("content", tvUserInfoGuardianMobile.getText().toString());
                break;
            case R.id.rlUserInfoGuardianWork:
                intent.putExtra("type", Constants.EDIT_USER_GUARDIAN_WORK);
                intent.putExtra("content", tvUserInfoGuardianWork.getText().toString());
                break;
        }

        // Request code 3000 is what onActivityResult matches to decide whether to reload.
        startActivityForResult(intent, 3000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 3001 for request 3000 reloads the profile. Other results, such as backing
        // out of the editor, leave the views as they were.
        if (requestCode == 3000 && resultCode == 3001) {
            new LHttpLib().GetInfo(mContext, lHandler);
        }
    }

    /**
     * An ID number shorter than 3 characters is shown as it is. Otherwise the first three and
     * last three characters are kept, with twelve asterisks between them whatever the length.
     */
    private String hideIdCard(String idCard){
        if (idCard.length() < 3) return idCard;
        // Three characters are kept at each end with twelve asterisks between them. For example,
        // "abcde" becomes "abc************cde", and an 18-character number stays 18 characters
        // long. Inputs shorter than six characters share some of their characters between the two
        // ends.
        idCard=idCard.substring(0,3)+"************"+idCard.substring(idCard.length()-3,idCard.length());

        return idCard;
    }
}
