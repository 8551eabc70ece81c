/*
 * Shows a paged, pull-to-refresh list of company reviews with a total count, and can open
 * AppraiseActivity to write one. Pull-to-refresh and load-more each adjust the paging state held
 * in the base class and call upload, which requests the current page through the shared lHandler.
 * Each successful response updates the count and parses the "enpappraise" array into
 * CompanyComment objects. refreshList then either replaces the rows (on a pull) or appends to
 * them. A successful appraisal returns 2001, which hides the review link and reloads the list from
 * the start.
 */
package com.peltelor.youshixi.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.adapter.CompanyCommentAdapter;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.CompanyComment;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.view.RefreshListView;
import com.peltelor.youshixi.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;

public class CompanyCommentActivity extends BaseActivity {

    @ViewInject(id = R.id.topBar)
    private TopBar topBar;

    @ViewInject(id = R.id.listCompanyComment)
    private RefreshListView listCompanyComment;

    @ViewInject(id = R.id.tvCompanyCommentCount)
    private TextView tvCompanyCommentCount;

    private List<CompanyComment> companyCommentList;
    private CompanyCommentAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.ac_company_comment;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, getResString(R.string.company_comment));
        topBar.setText(R.id.tv_right, "我要评价");
        topBar.showView(R.id.iv_left);

        // The right-hand review link is shown only when the opener passes a non-blank "isComment"
        // extra; otherwise it stays hidden.
        if (getIntent() != null && getIntent().getExtras() != null
                && !StringUtils.isBlank(getIntent().getExtras().getString("isComment"))) {
            topBar.showView(R.id.tv_right);
        } else {
            topBar.hideView(R.id.tv_right);
        }

        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //topbar右侧文本的点击事件：跳转到评价界面
        topBar.setBtnOnClickListener(R.id.tv_right, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {

                startActivityForResult(new Intent(mContext, AppraiseActivity.class), 2000);

            }
        });

        listCompanyComment.setOnLoadMoreListenter(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once isOver is set, further load-more gestures only close the footer without
                // sending a request.
                if (!isOver) {
                    refreshStatusNext();
                    upload();
                } else {
                    listCompanyComment.onLoadMoreComplete();
                }
            }
        });

        listCompanyComment.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshStatusInit();
                upload();
            }
        });
    }

    @Override
    protected void initData() {

        adapter = new CompanyCommentAdapter(this, R.layout.item_company_comment);
        listCompanyComment.setAdapter(adapter);


        lHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);

                // The refresh or load indicator is ended first, so it closes even when the page
                // comes back empty.
                refreshComplete(listCompanyComment);
                // The count comes straight from "totalSize"; optString yields "" when the key is
                // missing, giving "全部评价()".
                tvCompanyCommentCount.setText("全部评价(" + jsonStatus.data.optString("totalSize") + ")");

                JSONArray enpappraise = jsonStatus.data.optJSONArray("enpappraise");

                if (enpappraise != null && enpappraise.length() > 0) {

                    companyCommentList = new ArrayList<>();
                    for (int i = 0; i < enpappraise.length(); i++) {
                        CompanyComment companyComment = new CompanyComment();
                        companyComment = companyComment.parse(enpappraise.optJSONObject(i));
                        companyCommentList.add(companyComment);
                    }

                    refreshList();
                } else {
                    // An empty page on load-more marks the list as finished; an empty result on a
                    // pull only leaves the existing rows in place.
                    if (!isPull)
                        isOver = true;

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                refreshComplete(listCompanyComment);
                prompt(strMsg);
            }
        };

        upload();
    }

    /**
     * 展开收起文本内容
     *
     * @param postion 条目位置
     * @param isOpen  是否展开
     */
    public void changeStatus(int postion, boolean isOpen) {
        // Toggles the flag on the adapter's item and redraws the rows already loaded.
        adapter.getDataList().get(postion).isOpen = isOpen;
        adapter.notifyDataSetChanged();
    }

    public void refreshList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (isPull)
                    adapter.getDataList().clear();

                // On a pull the old rows are cleared first so the new page replaces them; on
                // load-more the page is appended after the existing rows.
                adapter.getDataList().addAll(companyCommentList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void upload() {
        // The inherited page value is sent as a string along with the shared handler.
        new LHttpLib().getCompanyAppraise(mContext, page + "", lHandler);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2000) {

            // 2001 is AppraiseActivity's success code; the review link is hidden and the list
            // reloads from the start so the new review can appear.
            if (resultCode == 2001) {
                // 从 AppraiseActivity 评价成功后返回
                topBar.hideView(R.id.tv_right);
                refreshStatusInit();
                upload();
            }
        }
    }
}
