/*
 * Shows the password-editing layout with a titled top bar whose left button closes the page.
 * initData prepares lHandler, which shows the server's message when a request fails.
 */
package com.peltelor.youshixi.activity;

import android.view.View;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.view.TopBar;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 修改密码页面
 *
 */
public class TempActivity extends BaseActivity implements  View.OnClickListener {

	@ViewInject(id = R.id.topBar)
	private TopBar _TopBar;

	@Override
	protected int getContentView() {
		return R.layout.ac_edit_pass;
	}

	@Override
	protected void initView() {
		_TopBar.setText(R.id.tv_title, getResString(R.string.user_edit_pass));
		_TopBar.showView(R.id.iv_left);
		_TopBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// On success only the base handling runs; no prompt or navigation follows.
		lHandler = new BaseLHttpHandler(mContext, true) {
			@Override
			public void onSuccess(JSONStatus status) {
				super.onSuccess(status);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				prompt(strMsg);
			}
		};
	}
	

	@Override
	public void onClick(View v) {
	}

}
