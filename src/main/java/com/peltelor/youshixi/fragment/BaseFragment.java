/*
 * Abstract base for the app's fragments. onCreateView stores the hosting activity as mContext,
 * inflates the subclass layout, then calls initView and initData in that order, so subclasses can
 * use mContext and their found views in both. It also reports page start and end to Umeng
 * analytics on resume and pause, and keeps paging state for list screens.
 */
package com.peltelor.youshixi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.view.RefreshListView;
import com.peltelor.youshixi.util.Constants;

public abstract class BaseFragment extends Fragment {
	protected BaseLHttpHandler lHandler;

	public Context mContext;
	protected String TAG = "BaseFragment";
	protected String token;
	protected String seller_id;
	protected static final int SUCCESS = 100;
	protected static final int FAILURE = 101;

	// 分页
	protected int page = Constants.PAGE;
	protected boolean isOver = false;
	protected boolean isPull = false;

	/**
	 * Ends both the pull-to-refresh and the load-more state on the list, whichever one was
	 * running.
	 */
	protected void refreshComplete(RefreshListView lv) {
		lv.onRefreshComplete();
		lv.onLoadMoreComplete();
	}

	/**
	 * Call before a pull refresh: it goes back to the first page, marks the load as a pull, and
	 * clears the end-of-data flag.
	 */
	public void refreshStatusInit() {
		this.page = Constants.PAGE;
		this.isPull = true;
		this.isOver = false;
	}

	/**
	 * Moves to the next page for load-more; starting from Constants.PAGE, one call gives
	 * Constants.PAGE + 1 and marks the load as not a pull.
	 */
	protected void refreshStatusNext() {
		this.page += 1;
		this.isPull = false;
	}

	public abstract int getContentView();

	public abstract void initView(View view);

	public abstract void initData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// The page name reported to analytics is this fragment's class name.
		TAG = getClass().getName();

		View v = inflater.inflate(getContentView(), null);
		initView(v);
		initData();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	public void prompt(String content) {
		Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
	}

	protected String getResString(int StringId) {
		return getActivity().getResources().getString(StringId);
	}
}
