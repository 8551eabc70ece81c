/*
 * Shows a pull-to-refresh list of sign records filtered by one sign type, fetched a page at a
 * time. Both the pull-to-refresh and load-more listeners first adjust the paging state inherited
 * from BaseFragment, then call upload. upload sends the current page and signType to LHttpLib with
 * the shared handler lHandler. initData builds that handler, which parses the attendanceList array
 * into SignInfo objects and passes them to refreshList. refreshList replaces the adapter rows or
 * appends to them, depending on isPull.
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

public class SignAddressErrorFragment extends BaseFragment {
    protected RefreshListView listSignAddressError;
    private SignListAdapter signListAdapter;
    /**
     * Sent unchanged as the type argument of every getSignList call from this fragment; the
     * request otherwise matches SignAllFragment's, which sends "0".
     */
    private String signType = "3";
    /**
     * Holds only the rows parsed from the latest response, not the whole list; refreshList copies
     * it into the adapter.
     */
    private List<SignInfo> signInfoList;

    @Override
    public int getContentView() {
        return R.layout.frag_sign_address_error;
    }

    @Override
    public void initView(View v) {
        this.listSignAddressError = (RefreshListView) v.findViewById(R.id.listSignAddressError);
        this.signListAdapter = new SignListAdapter(this.getActivity(), R.layout.item_sign_all);
        this.listSignAddressError.setAdapter(this.signListAdapter);
        this.listSignAddressError.setOnLoadMoreListenter(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once an empty load-more page has set isOver, further scrolls only call
                // onLoadMoreComplete and send no request.
                if (!isOver) {
                    // Runs before upload, so whatever it changes in the inherited paging state is
                    // part of the next request.
                    refreshStatusNext();
                    upload();
                } else {
                    listSignAddressError.onLoadMoreComplete();
                }
            }
        });
        this.listSignAddressError.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs before upload for the same reason; this is the path that sets up a pull,
                // whose rows then replace the old ones.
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
                // Called before any branching, and again in onFailure, so the list gets
                // refreshComplete on every response path, including the no-data prompt.
                refreshComplete(listSignAddressError);
                if (jsonStatus.data != null) {
                    JSONArray attendanceList = jsonStatus.data.optJSONArray("attendanceList");
                    if (attendanceList != null && attendanceList.length() > 0) {
                        // A fresh list per response; for example, an array of three objects yields
                        // three SignInfo entries, which refreshList appends to 10 shown rows for
                        // 13, or shows alone as 3 after a pull.
                        signInfoList = new ArrayList<>();
                        for (int i = 0; i < attendanceList.length(); i++) {
                            signInfoList.add(new SignInfo().parse(attendanceList.optJSONObject(i)));
                        }
                        refreshList();
                    } else {
                        // An empty page ends paging only during load-more; an empty
                        // pull-to-refresh empties the old rows and leaves isOver untouched.
                        if (!isPull) {
                            isOver = true;
                        } else {
                            signInfoList = new ArrayList<SignInfo>();
                            refreshList();
                        }
                    }
                } else {
                    // A response without a data object only prompts; rows, isOver and paging state
                    // stay as they were.
                    prompt(getResString(R.string.request_no_data));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                refreshComplete(listSignAddressError);
                prompt(strMsg);
            }
        };

        // The first page is requested as soon as the handler exists, since upload passes lHandler
        // along.
        upload();
    }

    private void refreshList() {
        // Posted to the UI thread so the adapter's list and notifyDataSetChanged are touched
        // there, whichever thread delivers the response.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing only on a pull makes refresh replace the rows while load-more appends
                // to them.
                if (isPull) {
                    signListAdapter.getDataList().clear();
                }
                signListAdapter.getDataList().addAll(signInfoList);
                signListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void upload() {
        // A new LHttpLib per call; page is read from the inherited paging state at the moment of
        // the call.
        new LHttpLib().getSignList(mContext, page, signType, lHandler);
    }
}
