/*
 * Shows the abnormal sign-in records, type "2", as a paged list with pull-to-refresh and
 * load-more. initData and both gestures all send the same request through upload, with the current
 * page and the handler built in initData. The handler parses attendanceList into SignInfo items.
 * refreshList then replaces or extends the adapter rows, depending on isPull.
 */
package com.peltelor.youshixi.fragment.sign;

import android.view.View;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.adapter.SignListAdapter;
import com.peltelor.youshixi.fragment.BaseFragment;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.SignInfo;
import com.peltelor.youshixi.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * <p>异常签到列表</p>
 */
public class SignNoFragment extends BaseFragment {
	
	private RefreshListView listSignNo;
	private List<SignInfo> signInfoList;
	private SignListAdapter signListAdapter ;
	private String signType = "2";//0：全部 1: 正常 2：异常
	
	@Override
	public int getContentView() {
		return R.layout.frag_sign_no;
	}

	@Override
	public void initView(View mContentView) {
		
		listSignNo = (RefreshListView) mContentView.findViewById(R.id.listSignNo);
		signListAdapter = new SignListAdapter(getActivity(), R.layout.item_sign_all);
		listSignNo.setAdapter(signListAdapter);
		//开启上拉
		listSignNo.setOnLoadMoreListenter(new RefreshListView.OnLoadMoreListener() {
			public void onLoadMore() {
				// Once isOver is set, no request is sent and the load-more footer is just closed.
				if(!isOver){
					refreshStatusNext();
					upload();
				}else{
					listSignNo.onLoadMoreComplete();
				}
			}
		});
		//开启下拉
		listSignNo.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				refreshStatusInit();
				upload();
			}
		});
	}

	@Override
	public void initData() {
		// The handler must exist before the first upload, because every request passes lHandler.
		lHandler = new BaseLHttpHandler(mContext,true){
			@Override
			public void onSuccess(JSONStatus status) {
				super.onSuccess(status);
				// This runs on success and on failure alike, so the refresh or load-more indicator
				// ends either way.
				refreshComplete(listSignNo);
				if(status.data!=null){
					JSONArray resultlist = status.data.optJSONArray("attendanceList");
					if(resultlist!=null && resultlist.length()>0){
						// Each response builds a fresh list, so refreshList adds only this page's
						// rows.
						signInfoList = new ArrayList<SignInfo>();
						for(int i=0;i<resultlist.length();i++){
							SignInfo info = new SignInfo().parse(resultlist.optJSONObject(i));
							signInfoList.add(info);
						}
						refreshList();
					}else{
						// An empty pull-to-refresh result does not mark the end; it empties the
						// rows on screen.
						if(!isPull){
							isOver = true;
						}else{
							signInfoList = new ArrayList<SignInfo>();
							refreshList();
						}
					}
				}else{
					prompt(getResString(R.string.request_no_data));
				}
			}
			@Override
			public void onFailure(Throwable error, int code, String msg) {
				super.onFailure(error, code, msg);
				refreshComplete(listSignNo);
				prompt(msg);
			}
		};
		upload();
	}
	
	private void refreshList(){
		// The adapter data is changed and notified on the UI thread, as Android list adapters
		// require.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With 20 rows shown, a 10-row page leaves 30 rows when isPull is false and 10
				// when it is true.
				if(isPull){
					signListAdapter.getDataList().clear();
				}
				signListAdapter.getDataList().addAll(signInfoList);
				signListAdapter.notifyDataSetChanged();
			}
		});
	}

	private void upload(){
		new LHttpLib().getSignList(mContext, page, signType, lHandler);
	}
}
