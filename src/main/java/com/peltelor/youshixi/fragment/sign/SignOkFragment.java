/*
 * Shows the normal sign-in records, type "1", as a paged list with pull-to-refresh and load-more.
 * initData sends the first request, and each gesture sends another through upload with the current
 * page and the shared lHandler. On success the attendanceList array is parsed into SignInfo items.
 * refreshList then replaces the adapter rows or appends to them, depending on isPull.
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
 * <p>正常列表页</p>
 */
public class SignOkFragment  extends BaseFragment {

	private RefreshListView listSignOk;
	private List<SignInfo> signInfoList;
	private SignListAdapter signListAdapter ;
	private String signType = "1";//0：全部 1: 正常 2：异常
	
	@Override
	public int getContentView() {
		return R.layout.frag_sign_ok;
	}

	@Override
	public void initView(View mContentView) {
		listSignOk = (RefreshListView) mContentView.findViewById(R.id.listSignOk);
		signListAdapter = new SignListAdapter(getActivity(), R.layout.item_sign_all);
		listSignOk.setAdapter(signListAdapter);
		//开启上拉
		listSignOk.setOnLoadMoreListenter(new RefreshListView.OnLoadMoreListener() {
			public void onLoadMore() {
				// When isOver is set, load-more only closes its footer and no request goes out.
				if(!isOver){
					refreshStatusNext();
					upload();
				}else{
					listSignOk.onLoadMoreComplete();
				}
			}
		});
		//开启下拉
		listSignOk.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				refreshStatusInit();
				upload();
			}
		});
	}
	@Override
	public void initData() {
		// lHandler is built before upload is first called, since every request hands it to
		// getSignList.
		lHandler = new BaseLHttpHandler(mContext,true){
			@Override
			public void onSuccess(JSONStatus status) {
				super.onSuccess(status);
				// Both callbacks end the indicator first, so a failed request does not leave it
				// spinning.
				refreshComplete(listSignOk);
				if(status.data!=null){
					JSONArray resultlist = status.data.optJSONArray("attendanceList");
					if(resultlist!=null && resultlist.length()>0){
						// A new list is made per response, so only this page's rows reach the
						// adapter.
						signInfoList = new ArrayList<SignInfo>();
						for(int i=0;i<resultlist.length();i++){
							SignInfo info = new SignInfo().parse(resultlist.optJSONObject(i));
							signInfoList.add(info);
						}
						refreshList();
					}else{
						// An empty page on load-more ends paging; an empty refresh does not, and
						// it empties the previous rows.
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
				refreshComplete(listSignOk);
				prompt(msg);
			}
		};
		upload();
	}
	
	private void refreshList(){
		// The adapter is changed on the UI thread, as Android requires before
		// notifyDataSetChanged.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// For example, with 20 rows on screen, a 10-row page gives 30 rows when isPull is
				// false and 10 when it is true.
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
