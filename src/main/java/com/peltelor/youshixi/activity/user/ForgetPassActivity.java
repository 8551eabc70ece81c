/*
 * Resets a password in two server calls, with a one-minute lock on the send-code button. Tapping
 * send-code with an 11-character number starts the countdown and requests a code; a successful
 * response stores the returned mobile and code. Submitting checks, in order, that the entered
 * number still equals the stored mobile, that the entered code equals the returned one and that
 * both password fields match with at least 6 characters, then calls forgetPassEdit. Success shows
 * a message and closes the screen. secondsLeft is shared by the countdown, the send click and the
 * code failure handler.
 */
package com.peltelor.youshixi.activity.user;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.view.TopBar;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 忘记密码 1、填写手机号 2、点击发送验证码 3、获取到验证码 4、填写新的密码，提交
 */
public class ForgetPassActivity extends BaseActivity {

    @ViewInject(id = R.id.topBar)
    private TopBar topBar;
    @ViewInject(id = R.id.etForgetPassMobile)
    private EditText etForgetPassMobile;

    @ViewInject(id = R.id.tvForgetPassSendCode)
    private TextView tvForgetPassSendCode;

    @ViewInject(id = R.id.etForgetPassCode)
    private EditText etForgetPassCode;

    @ViewInject(id = R.id.etForgetPassNewPass)
    private EditText etForgetPassNewPass;

    @ViewInject(id = R.id.etForgetPassConfirmPass)
    private EditText etForgetPassConfirmPass;

    @ViewInject(id = R.id.tvForgetPassSubmit)
    private TextView tvForgetPassSubmit;

    /**
     * Kept apart from lHandler so code responses store the mobile and code while reset responses
     * only confirm or report.
     */
    private BaseLHttpHandler getCodeLHandler;

    /**
     * Code as returned by the server and checked on the device in verifyCode; until a response
     * arrives it is null, so no entered code can match.
     */
    private String verfiyCode;

    @Override
    protected int getContentView() {
        return R.layout.ac_forget_pass;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, getResString(R.string.forget_pass));
        topBar.showView(R.id.iv_left);
        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        getCodeLHandler = new BaseLHttpHandler(mContext, true) {

            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);
                // If the response has no data, mobile and verfiyCode keep whatever they held
                // before.
                if (jsonStatus.data != null) {
                    mobile = jsonStatus.data.optString("mobile");
                    verfiyCode = jsonStatus.data.optString("code");
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                super.onFailure(error, errorNo, strMsg);
                prompt(strMsg);
                // Setting zero makes the next pending tick take the else branch, so the button is
                // enabled again within about a second.
                secondsLeft = 0;
            }
        };
        lHandler = new BaseLHttpHandler(mContext, true) {

            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);
                prompt("密码已重置");
                finish();
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                super.onFailure(error, errorNo, strMsg);
                prompt(strMsg);
            }
        };
        tvForgetPassSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The && chain stops at the first failing check, and each check shows its own
                // prompt, so the user sees only one message.
                if (verifyMobile() && verifyCode() && verifyPass()) {
                    LHttpLib lHttpLib = new LHttpLib();
                    lHttpLib.forgetPassEdit(mContext, etForgetPassMobile.getText().toString(), etForgetPassCode.getText().toString(), etForgetPassNewPass.getText().toString(), lHandler);
                }
            }
        });

        tvForgetPassSendCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The number must be exactly 11 characters, so a 10-digit entry gets the error
                // prompt and no request.
                if (!StringUtils.isBlank(etForgetPassMobile.getText().toString()) && etForgetPassMobile.getText().toString().length() == 11) {
                    secondsLeft = 60;
                    // Run directly for the first tick, which shows "59s" and disables the button
                    // at once; later ticks are posted through the handler.
                    timeRunnable.run();
                    LHttpLib lHttpLib = new LHttpLib();
                    lHttpLib.getVerfiyCode(mContext, etForgetPassMobile.getText().toString(), getCodeLHandler);
                } else {
                    prompt("请输入正确的手机号");
                }
            }
        });
    }

    private boolean verifyMobile() {
        boolean flag = false;
        // Compares with the mobile stored from the code response, so changing the number after
        // sending forces a new code.
        if (etForgetPassMobile.getText().toString().equals(mobile)) {
            flag = true;
        } else {
            prompt("手机号已更改，请重新发送验证码");

        }
        return flag;
    }

    private boolean verifyCode() {
        boolean flag = false;
        String edCode = etForgetPassCode.getText().toString();
        // Entries shorter than 4 characters get the empty-code prompt rather than the mismatch
        // prompt.
        if (!StringUtils.isBlank(edCode) && edCode.length() >= 4) {
            if (edCode.equals(verfiyCode)) {
                flag = true;
            } else {
                prompt("验证码输入错误");
            }
        } else {
            prompt("请输入验证码");
        }
        return flag;
    }

    private boolean verifyPass() {
        boolean flag = false;
        String edPass1 = etForgetPassNewPass.getText().toString();
        String edPass2 = etForgetPassConfirmPass.getText().toString();
        // Each field needs at least 6 non-blank characters; a 5-character entry in either field
        // gives the same prompt.
        if (!StringUtils.isBlank(edPass1) && edPass1.length() >= 6) {
            if (!StringUtils.isBlank(edPass2) && edPass2.length() >= 6) {
                if (edPass1.equals(edPass2)) {
                    flag = true;
                } else {
                    prompt("两次密码输入不一致");
                }
            } else {
                prompt("请输入新密码");
            }
        } else {
            prompt("请输入新密码");

        }
        return flag;
    }

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * activity, which lets timeRunnable update the views.
     */
    Handler handler = new Handler() {
    };

    int secondsLeft = 60;

    Runnable timeRunnable = new Runnable() {// 验证码重发倒计时，每秒刷新一次按钮文字

        @Override
        public void run() {
            // Starting from 60, the first tick shows 59s and the 60th shows 0s; the next tick,
            // about a minute after the tap, restores the text and enables the button.
            if (secondsLeft > 0) {
                secondsLeft--;
                tvForgetPassSendCode.setText(secondsLeft + "s");
                tvForgetPassSendCode.setEnabled(false);
                handler.postDelayed(timeRunnable, 1000);
            } else {
                tvForgetPassSendCode.setText("发送验证码");
                tvForgetPassSendCode.setEnabled(true);
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the countdown no longer posts or touches the views after the
        // activity is destroyed.
        handler.removeCallbacks(timeRunnable);
    }
}
