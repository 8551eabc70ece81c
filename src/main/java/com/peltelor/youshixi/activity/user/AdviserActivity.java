/*
 * Fetches the list of guidance teachers from the server and shows them in a list. initData builds
 * a response handler, stores it in the inherited lHandler and sends the request. On success the
 * handler parses each entry of the "guidanceTeacher" JSON array into an Adviser, and refreList
 * swaps the collected list into the adapter on the UI thread. A missing or empty array shows a "no
 * data" prompt instead, and a failed request shows the error message.
 */
package com.peltelor.youshixi.activity.user;

import android.view.View;
import android.widget.ListView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.adapter.AdviserAdapter;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.Adviser;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class AdviserActivity extends BaseActivity {

    @ViewInject(id = R.id.topBar)
    private TopBar topBar;

    @ViewInject(id = R.id.listAdviser)
    private ListView listAdviser;

    private List<Adviser> adviserList;
    private AdviserAdapter adviserAdapter;

    @Override
    protected int getContentView() {
        return R.layout.ac_adviser;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, getResString(R.string.adviser));
        topBar.showView(R.id.iv_left);
        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter starts empty; its data list is filled only once the response arrives.
        adviserAdapter = new AdviserAdapter(this, R.layout.item_adviser);
        listAdviser.setAdapter(adviserAdapter);

    }

    @Override
    protected void initData() {
        lHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);

                // A null data object, a missing array or an array of length zero all fall through
                // to the "no data" prompt and leave the list as it was.
                if (jsonStatus.data != null && jsonStatus.data.optJSONArray("guidanceTeacher") != null
                        && jsonStatus.data.optJSONArray("guidanceTeacher").length() > 0) {

                    // A fresh list is built per response, so refreList shows exactly this
                    // response's teachers.
                    adviserList = new ArrayList<>();
                    for (int i = 0; i < jsonStatus.data.optJSONArray("guidanceTeacher").length(); i++) {

                        Adviser adviser = new Adviser().parse(jsonStatus.data.optJSONArray("guidanceTeacher").optJSONObject(i));

                        adviserList.add(adviser);

                    }
                    refreList();
                } else {
                    prompt(getResString(R.string.request_no_data));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                prompt(strMsg);
            }
        };

        new LHttpLib().GuidanceTeachers(mContext, lHandler);
    }
    private void refreList() {
        // ListView adapters must be changed on the UI thread, whichever thread the callback runs
        // on; clearing before addAll replaces the rows, so a repeated request never duplicates
        // them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adviserAdapter.getDataList().clear();
                adviserAdapter.getDataList().addAll(adviserList);
                adviserAdapter.notifyDataSetChanged();
            }
        });
    }

}
