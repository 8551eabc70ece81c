/*
 * Default request callback that shows a modal loading dialog while a request runs and hides it
 * again on success or failure. On a failure carrying the session-timeout message, it also clears
 * stored preferences, finishes every activity tracked by ActivityStackManager and opens the login
 * screen.
 */
package com.peltelor.youshixi.http;

import android.content.Context;
import android.content.Intent;

import com.peltelor.youshixi.activity.LoginActivity;
import com.peltelor.youshixi.fragment.MainActivity;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.util.ActivityStackManager;
import com.peltelor.youshixi.util.PreferencesUtils;
import com.peltelor.youshixi.view.LoadingDialog;

public class BaseLHttpHandler implements LHttpResponseHandler {
	private boolean isShowLoading = false;
	private LoadingDialog loadingDialog;
	private Context mContext;

	public BaseLHttpHandler(Context mContext,boolean isShowLoading) {
		this.isShowLoading = isShowLoading;
		this.mContext = mContext;
	}

	@Override
	public void onStarting() {
		// Only this method creates the dialog, so when isShowLoading is true, onStarting must run
		// before onSuccess or onFailure, which both call it.
		if(loadingDialog == null)
			loadingDialog = new LoadingDialog(mContext, "正在加载");
		if (isShowLoading && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	public void onSuccess(JSONStatus jsonStatus) {
		if (isShowLoading && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onFailure(Throwable error, int errorNo,String strMsg) {
		if (isShowLoading && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		
		// Matches the whole message exactly, and strMsg must be non-null.
		if(strMsg.equals("登陆超时，请重新登陆")){
			PreferencesUtils.clear(mContext);
			ActivityStackManager.getActivityManager().finishAll();
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
			if(mContext instanceof MainActivity){
				((MainActivity)mContext).finish();
			}
		}
	}

	@Override
	public void onLoading(long count, long current) {

	}

}
