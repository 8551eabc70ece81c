/*
 * Paged list of the user's messages, loaded through getMessageList. Pull-to-refresh and load-more
 * both call upload after adjusting the inherited paging state. lHandler turns each response's
 * myMessage array into Message objects, and refreshList either puts them in place of the shown
 * rows on a pull or appends them. An empty page on a non-pull load sets isOver, after which
 * load-more only ends its footer. Tapping an item opens MessageDetailActivity with that item's
 * messageId.
 */
package com.peltelor.youshixi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.adapter.MessageAdapter;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.Message;
import com.peltelor.youshixi.view.RefreshListView;
import com.peltelor.youshixi.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;

public class MessageActivity extends BaseActivity {

    @ViewInject(id = R.id.topBar)
    private TopBar topBar;

    @ViewInject(id = R.id.listMessage)
    private RefreshListView listMessage;

    private List<Message> messageList;

    private MessageAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.ac_message;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, getResString(R.string.message));

        topBar.showView(R.id.iv_left);
        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new MessageAdapter(this, R.layout.item_message);
        listMessage.setAdapter(adapter);

        listMessage.setOnLoadMoreListenter(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once isOver is set, no further page is requested and the footer is just
                // completed.
                if (!isOver) {
                    refreshStatusNext();
                    upload();
                } else {
                    listMessage.onLoadMoreComplete();
                }
            }
        });
        listMessage.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshStatusInit();
                upload();
            }
        });
    }

    @Override
    protected void initData() {
        listMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, MessageDetailActivity.class);
                // The adapter index is one less than the clicked list position, so position is
                // shifted by one before the lookup.
                intent.putExtra("ID", adapter.getDataList().get(position - 1).messageId);
                startActivity(intent);
            }
        });

        lHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);
                // The refresh indicators end before the payload is checked, so they stop on every
                // successful response, including an empty one.
                refreshComplete(listMessage);
                if (jsonStatus.data != null) {
                    JSONArray messages = jsonStatus.data.optJSONArray("myMessage");
                    if (messages != null && messages.length() > 0) {
                        messageList = new ArrayList<Message>();

                        for (int i = 0; i < messages.length(); i++) {
                            messageList.add(new Message().parse(messages.optJSONObject(i)));
                        }

                        refreshList();
                    } else {
                        // On a pull, an empty result leaves both the list and isOver unchanged;
                        // only a load-more marks the end.
                        if (!isPull)
                            isOver = true;
                    }
                } else {
                    prompt(getResString(R.string.request_no_data));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                refreshComplete(listMessage);
                prompt(strMsg);
            }
        };

        // Initial request, made with the base class's current page value.
        upload();

    }

    private void refreshList() {
        // A pull replaces the shown rows, and a load-more appends after them.
        if (isPull)
            adapter.getDataList().clear();

        adapter.getDataList().addAll(messageList);
        adapter.notifyDataSetChanged();
    }

    private void upload() {
        new LHttpLib().getMessageList(mContext, page + "", lHandler);
    }
}
