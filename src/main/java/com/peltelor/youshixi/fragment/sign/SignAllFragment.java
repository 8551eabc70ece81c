/*
 * Shows every sign record, unfiltered by type "0", in a pull-to-refresh list fetched page by page.
 * Both the pull-to-refresh and load-more listeners update the paging state inherited from
 * BaseFragment, then request a page through LHttpLib with the shared handler lHandler. initData
 * creates that handler and issues the first request. Each response's attendanceList becomes
 * SignInfo objects, which refreshList swaps in or appends, depending on isPull. reUpload offers
 * outside callers the same reset-and-fetch that a pull performs.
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

public class SignAllFragment extends BaseFragment {
    private RefreshListView listSignAll;
    private SignListAdapter signListAdapter;
    /**
     * Passed as the type argument of each getSignList call here; SignAddressErrorFragment makes
     * the same request with "3".
     */
    private String signType = "0";
    /**
     * Only the latest response's rows; the adapter's own list is what accumulates across pages.
     */
    private List<SignInfo> signInfoList;

    @Override
    public int getContentView() {
        return R.layout.frag_sign_all;
    }

    @Override
    public void initView(View v) {
        this.listSignAll = (RefreshListView) v.findViewById(R.id.listSignAll);
        this.signListAdapter = new SignListAdapter(this.getActivity(), R.layout.item_sign_all);
        this.listSignAll.setAdapter(this.signListAdapter);
        this.listSignAll.setOnLoadMoreListenter(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After isOver is set, load-more just calls onLoadMoreComplete without another
                // request.
                if (!isOver) {
                    // Must precede upload so the request carries the updated page.
                    refreshStatusNext();
                    upload();
                } else {
                    listSignAll.onLoadMoreComplete();
                }
            }
        });
        this.listSignAll.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshStatusInit();
                upload();
            }
        });
    }

    @Override
    public void initData() {
        lHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);
                // Done first and on failure too, so every response path reaches refreshComplete on
                // the list.
                refreshComplete(listSignAll);
                if (jsonStatus.data != null) {
                    JSONArray attendanceList = jsonStatus.data.optJSONArray("attendanceList");
                    if (attendanceList != null && attendanceList.length() > 0) {
                        // Rebuilt per response: e.g. two objects give two SignInfo rows, added
                        // after the existing ones or, on a pull, replacing them.
                        signInfoList = new ArrayList<>();
                        for (int i = 0; i < attendanceList.length(); i++) {
                            signInfoList.add(new SignInfo().parse(attendanceList.optJSONObject(i)));
                        }
                        refreshList();
                    } else {
                        // Only an empty load-more page marks the end; an empty refresh empties
                        // the rows shown.
                        if (!isPull) {
                            isOver = true;
                        } else {
                            signInfoList = new ArrayList<SignInfo>();
                            refreshList();
                        }
                    }
                } else {
                    // No data object means only a prompt; shown rows and isOver are left
                    // unchanged.
                    prompt(getResString(R.string.request_no_data));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                refreshComplete(listSignAll);
                prompt(strMsg);
            }
        };

        // Fetches the first page right after lHandler is assigned, which upload depends on.
        upload();
    }

    /**
     * Public, unlike the address-error fragment's, so it can be called from outside; it sends
     * whatever page is current without touching paging state.
     */
    public void upload() {
        new LHttpLib().getSignList(mContext, page, signType, lHandler);
    }

    /**
     * Resets state first, as the refresh listener does, so the response is handled as a pull and
     * replaces the rows.
     */
    public void reUpload() {
        refreshStatusInit();
        new LHttpLib().getSignList(mContext, page, signType, lHandler);
    }

    private void refreshList() {
        // Adapter edits go through the UI thread regardless of which thread runs the handler
        // callback.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clear only for a pull; load-more keeps earlier rows and adds the new page after
                // them.
                if (isPull) {
                    signListAdapter.getDataList().clear();
                }
                signListAdapter.getDataList().addAll(signInfoList);
                signListAdapter.notifyDataSetChanged();
            }
        });
    }
}
