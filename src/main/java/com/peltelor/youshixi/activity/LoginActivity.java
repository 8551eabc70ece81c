/*
 * Login screen that signs a user in with a phone number plus either a password or an SMS
 * verification code, then stores the returned profile in preferences and opens MainActivity.
 * onResume gates all setup on network availability. Without a network, a dialog links to the
 * wireless settings. With one, initData wires the click listeners and builds the two HTTP
 * handlers, the push receiver is registered once, and push is initialised. onClick sends requests
 * through LHttpLib with those handlers, and isPassLogin, shared by initData and onClick, selects
 * the mode. A Handler-posted runnable counts down the send-code button, and a Timer clears the
 * double-back-to-exit flag.
 */
package com.peltelor.youshixi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.user.ForgetPassActivity;
import com.peltelor.youshixi.fragment.MainActivity;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.UserInfo;
import com.peltelor.youshixi.util.ActivityStackManager;
import com.peltelor.youshixi.util.CheckNetWorkUtil;
import com.peltelor.youshixi.util.Constants;
import com.peltelor.youshixi.util.ExampleUtil;
import com.peltelor.youshixi.util.PreferencesUtils;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.view.PromptDialog;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.annotation.view.ViewInject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(id = R.id.etLoginPhone)
    private EditText etLoginPhone;

    @ViewInject(id = R.id.etLoginPassCode)
    private EditText etLoginPassCode;

    @ViewInject(id = R.id.tvLogin)
    private TextView tvLogin;

    @ViewInject(id = R.id.tvSendCode)
    private TextView tvSendCode;

    @ViewInject(id = R.id.tvSwitchLogin)
    private TextView tvSwitchLogin;

    @ViewInject(id = R.id.tvForgetPass)
    private TextView tvForgetPass;

    /**
     * True for password mode and false for verification-code mode; it decides whether tvSendCode
     * is shown, which hint and prompt text appear, and the login type sent (1 or 2).
     */
    private boolean isPassLogin = true;

    private BaseLHttpHandler getCodeLHandler;

    /**
     * Main-thread handler used only to post timeRunnable once per second; onDestroy removes
     * pending posts so the countdown stops touching the views after the screen is gone.
     */
    Handler handler = new Handler() {
    };

    /**
     * Seconds left before a new code can be requested; reset to 60 when a code request succeeds
     * and forced to 0 when it fails.
     */
    int secondsLeft = 60;
    /**
     * Each run decrements the count and reposts itself one second later while time remains.
     * Started at 60, the first, immediate run shows 59s, and the run that finds 0 restores the
     * label and re-enables the button, about 60 seconds after the request.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {


                secondsLeft = secondsLeft - 1;
                tvSendCode.setText(secondsLeft + "s");
                tvSendCode.setEnabled(false);
                handler.postDelayed(timeRunnable, 1000);
            } else {
                tvSendCode.setText("发送验证码");
                tvSendCode.setEnabled(true);

            }

        }

    };
    private String verfiyCode;
    private MessageReceiver mMessageReceiver;
    /**
     * Broadcast action the MessageReceiver listens for; KEY_MESSAGE and KEY_EXTRAS name the string
     * extras it reads from such intents.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    @Override
    protected int getContentView() {
        return R.layout.ac_login;
    }

    @Override
    protected void initView() {

    }

    private PromptDialog promptDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, before checkNetwork needs it; its button closes the dialog and
        // opens the system wireless settings.
        promptDialog = new PromptDialog(mContext, "提示", "请检查网络设置", "去设置", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismiss();
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        if (checkNetwork()) {
            // A stored login opens MainActivity right away, but the setup below still runs for
            // this screen.
            if (IsLogin()) {
                startActivity(new Intent(mContext, MainActivity.class));
            }
            initData();

            // onResume 每次都会走到这里，接收者只注册一次
            if (mMessageReceiver == null) registerMessageReceiver();
            // Push is initialised and isForeground is set only when the network check passed; with
            // no network, both stay as they were.
            JPushInterface.init(getApplicationContext());
            isForeground = true;
        }

    }

    /**
     * Static, so other code can see whether this screen is in front; onPause clears it.
     */
    public static boolean isForeground = false;

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timeRunnable);
        // Cancelling the timer drops any pending reset of isQuit, and this Timer cannot take new
        // tasks afterwards.
        timer.cancel();
        // the receiver is only registered when the network was available
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // High priority lets this receiver get ordered broadcasts of the action ahead of
        // lower-priority receivers.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the push message action is handled; the message, plus the extras when they are
            // not empty, is shown in a prompt.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
                prompt("收到消息：" + showMsg.toString());
            }
        }
    }

    @Override
    protected void initData() {

        // Matches the send-code button to the current mode; isPassLogin starts true, so the first
        // setup hides the button.
        if (isPassLogin) {
            tvSendCode.setVisibility(View.GONE);
        } else {
            tvSendCode.setVisibility(View.VISIBLE);
        }

        //第一次进入的时候提示引导页
        if (!PreferencesUtils.getBoolean(mContext, "isFirst")) {
            PreferencesUtils.putBoolean(mContext, "isFirst", true);
            Intent intent = new Intent(mContext, WelcomeActivity.class);
            startActivity(intent);
        }

        tvLogin.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        tvSwitchLogin.setOnClickListener(this);
        tvForgetPass.setOnClickListener(this);

        //如果是注册了，则保存的电话号码存在
        if (!StringUtils.isBlank(PreferencesUtils.getString(mContext, Constants.KEY_MOBILE))) {
            etLoginPhone.setText(PreferencesUtils.getString(mContext, Constants.KEY_MOBILE));
        }



        // Login response handler: it copies the profile fields into preferences under the
        // Constants keys, with session stored as the device token and the coordinates stored as
        // strings, then opens MainActivity; a null data payload only shows a prompt.
        lHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);
                if (jsonStatus.data != null) {
                    UserInfo userInfo = new UserInfo().parse(jsonStatus.data);

                    PreferencesUtils.putString(mContext, Constants.KEY_UID, userInfo.uid);
                    PreferencesUtils.putString(mContext, Constants.KEY_NICKNAME, userInfo.stuName);
                    PreferencesUtils.putString(mContext, Constants.KEY_HEAD_IMG_URL, userInfo.headimgurl);
                    PreferencesUtils.putString(mContext, Constants.KEY_MOBILE, userInfo.phone);
                    PreferencesUtils.putString(mContext, Constants.KEY_DEVICE_TOKEN, userInfo.session);
                    PreferencesUtils.putString(mContext, Constants.KEY_ADDRESS_RANGE, userInfo.addressRange);
                    PreferencesUtils.putString(mContext, Constants.KEY_ADDRESS_COMPANY_LAT, userInfo.companyAddresslat + "");
                    PreferencesUtils.putString(mContext, Constants.KEY_ADDRESS_COMPANY_LON, userInfo.companyAddresslon + "");
                    PreferencesUtils.putLong(mContext, Constants.KEY_START_TIME, userInfo.startTime);
                    PreferencesUtils.putLong(mContext, Constants.KEY_END_TIME, userInfo.endTime);
                    PreferencesUtils.putLong(mContext, Constants.KEY_PLAN_START_TIME, userInfo.planStartTime);
                    PreferencesUtils.putLong(mContext, Constants.KEY_PLAN_END_TIME, userInfo.planEndTime);
                    PreferencesUtils.putInt(mContext, Constants.PLAN_STATUS, userInfo.practiceStatus);
                    PreferencesUtils.putString(mContext, Constants.KEY_SEX, userInfo.gener);

                    startActivity(new Intent(mContext, MainActivity.class));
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

        // Verification-code handler: on success it keeps the mobile and code from the response and
        // starts the countdown immediately; on failure it shows the message and zeroes
        // secondsLeft, so a running countdown ends at its next tick.
        getCodeLHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);
                if (jsonStatus.data != null) {
                    mobile = jsonStatus.data.optString("mobile");
                    verfiyCode = jsonStatus.data.optString("code");

                    secondsLeft = 60;
                    timeRunnable.run();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
                secondsLeft = 0;
            }
        };
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            //获取验证码
            case R.id.tvSendCode:
                // A code is requested only for a non-blank number of exactly 11 characters; any
                // other input just shows a prompt.
                if (!StringUtils.isBlank(etLoginPhone.getText().toString()) && etLoginPhone.getText().toString().length() == 11) {
                    new LHttpLib().getVerfiyCode(mContext, etLoginPhone.getText().toString(), getCodeLHandler);
                } else {
                    prompt("请输入正确的手机号");
                }
                break;

            //登录
            case R.id.tvLogin:
                String phone = etLoginPhone.getText().toString();
                String passCode = etLoginPassCode.getText().toString();
                if (StringUtils.isBlank(phone)) {
                    prompt("请输入手机号");
                    break;
                }
                if (StringUtils.isBlank(passCode)) {
                    prompt(isPassLogin ? "请输入密码" : "请输入验证码");
                    break;
                }
                // Login type 1 means password and 2 means verification code, taken from
                // isPassLogin.
                new LHttpLib().Login(mContext, phone, passCode, isPassLogin ? 1 : 2, lHandler);
                break;

            //切换密码或者验证码
            case R.id.tvSwitchLogin:
                // Toggling changes the switch label, the button visibility and the field hint
                // together, so they match the new mode; the typed text is kept.
                if (isPassLogin) {
                    isPassLogin = false;
                    tvSwitchLogin.setText(getResString(R.string.login_pass));
                    tvSendCode.setVisibility(View.VISIBLE);
                    etLoginPassCode.setHint("验证码");
                } else {
                    isPassLogin = true;
                    tvSwitchLogin.setText(getResString(R.string.login_code));
                    tvSendCode.setVisibility(View.GONE);
                    etLoginPassCode.setHint("密码");
                }
                break;

            case R.id.tvForgetPass:
                startActivity(new Intent(mContext, ForgetPassActivity.class));
                break;


        }


    }
    //重写onKeyDown方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return Key_Down(keyCode, event);
    }
    private boolean isQuit = false;

    private Timer timer = new Timer();

    /**
     * Double-back exit: the first back press sets isQuit, shows a toast and schedules a reset two
     * seconds later; a second press before the reset finishes every tracked activity and ends the
     * process. It returns true only for a back press that leaves isQuit set, consuming it so the
     * screen stays open; other keys return false, and super is never called.
     */
    public boolean Key_Down(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            //判断用户是否点击了“返回键”
            if (!isQuit) {
                isQuit = true;
                Toast.makeText(getBaseContext(), "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread, not on the main thread.
                        isQuit = false;
                    }
                };
                //两秒钟后重置退出标记
                timer.schedule(task, 2000);
            } else {
                ActivityStackManager.getActivityManager().finishAll();
                System.exit(0);
            }
        }
        return keyCode == android.view.KeyEvent.KEYCODE_BACK && isQuit;
    }


    /**
     * Shows the settings dialog when CheckNetWorkUtil reports no network, so promptDialog must
     * already be built, as onResume does.
     */
    private boolean checkNetwork() {
        if (!CheckNetWorkUtil.isNetwork(this)) {
            promptDialog.show();
            return false;
        }
        return true;

    }
}
