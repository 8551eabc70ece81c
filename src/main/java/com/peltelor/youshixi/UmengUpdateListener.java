/*
 * Receives the result of an update check and tells the user about it: an available update opens
 * the update dialog, and the other handled outcomes show a short toast.
 */
package com.peltelor.youshixi;

import android.content.Context;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

public class UmengUpdateListener implements
		com.umeng.update.UmengUpdateListener {

	private Context mContext;
	/**
	 * Only the "no update" toast depends on this flag; the no-Wi-Fi and timeout toasts always
	 * show.
	 */
	private boolean isShow;

	public UmengUpdateListener(Context mContext, boolean isShow) {
		this.mContext = mContext;
		this.isShow = isShow;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// Only statuses 0 to 3 are handled; any other status does nothing.
		switch (updateStatus) {
		case 0: // has update
			UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
			break;
		case 1: // has no update
			if (isShow) {
				Toast.makeText(mContext, "没有更新", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2: // none wifi
			Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新",
					Toast.LENGTH_SHORT).show();
			break;
		case 3: // time out
			Toast.makeText(mContext, "超时", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
