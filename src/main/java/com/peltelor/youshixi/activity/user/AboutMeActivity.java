/*
 * Shows the "about" page, a local HTML file bundled in the app's assets, inside a WebView under a
 * top bar whose left icon closes the screen. getContentView supplies the layout, initView wires
 * the top bar and initData loads the page and sets how the view handles links.
 */
package com.peltelor.youshixi.activity.user;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.view.TopBar;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 关于我们的activity界面
 */

public class AboutMeActivity extends BaseActivity {
    @ViewInject(id = R.id.topBar)
    private TopBar topBar;
    @ViewInject(id = R.id.webView)
    private WebView webView;

    protected int getContentView() {
        return R.layout.ac_about_me;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, getResString(R.string.about_me));
        topBar.showView(R.id.iv_left);
        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                // Closing this screen returns the user to whichever screen opened it.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        //步骤1：加载一个assets目录下的htm文件：
        webView.loadUrl("file:///android_asset/about.html");

        //步骤2：设置是否支持js
        webView.getSettings().setJavaScriptEnabled(true);

        //步骤3:选择监听类型
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //步骤4:在当前WebView中打开链接
                view.loadUrl(url);
                // Returning true after loading the URL into the same view keeps every followed
                // link inside this WebView rather than handing it to another app.
                return true;
            }
        });
    }
}
