/*
 * Settings screen that shows the app version and links to password editing, the about page,
 * logging out and an update check. Logging out clears the stored preferences but keeps the mobile
 * number. It then closes the screen with result 2001 and a "close" extra, for the screen that
 * started it for a result. The handler built in initData is not used by any request started here.
 */
package com.peltelor.youshixi.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.UmengUpdateListener;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.util.Constants;
import com.peltelor.youshixi.util.PackageUtil;
import com.peltelor.youshixi.util.PreferencesUtils;
import com.peltelor.youshixi.view.TopBar;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {


    @ViewInject(id = R.id.topBar)
    private TopBar topBar;
    @ViewInject(id = R.id.tvVersion)
    private TextView tvVersion;

    @Override
    protected int getContentView() {
        return R.layout.ac_setting;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, getResString(R.string.setting));
        topBar.showView(R.id.iv_left);
        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View imageView) {
                finish();
            }
        });

        // The version name gets a "v" prefix, so "1.2.0" shows as "v1.2.0".
        tvVersion.setText("v" + PackageUtil.getAppVersionName(mContext));
    }

    @Override
    protected void initData() {
        lHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus status) {
                super.onSuccess(status);
                if (status.data != null) {
                    status.data.optString("url");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
            }
        };

        findViewById(R.id.rlSettingEditPass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, EditPassActivity.class));
            }
        });
        findViewById(R.id.rlSettingAbout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AboutMeActivity.class));
            }
        });
        findViewById(R.id.tvLogOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtils.clear(mContext);
                // clear wipes every stored preference. The inherited mobile value is a field, not
                // something read back from preferences, so it still holds the number afterwards
                // and is written back. This keeps the phone number stored across logout.
                PreferencesUtils.putString(mContext, Constants.KEY_MOBILE, mobile);

                Intent intent = new Intent();
                intent.putExtra("close", "close");
                // Result code 2001 with the "close" extra is how this logout is reported back to
                // the screen that opened settings.
                setResult(2001, intent);
                finish();
            }
        });
        findViewById(R.id.rlSettingVersion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is registered before update is called so that the result of this
                // manual check is handled by UmengUpdateListener.
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener(mContext, true));
                UmengUpdateAgent.update(mContext);
            }
        });

    }


}
