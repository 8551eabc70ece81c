/*
 * Shows the title and content of one message. initData builds a handler that parses the response
 * into a Message and fills the two text views. It then requests the detail using the ID extra that
 * MessageActivity puts in the starting intent, and a null payload or a failure only shows a
 * prompt.
 */
package com.peltelor.youshixi.activity;

import android.view.View;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.Message;
import com.peltelor.youshixi.view.TopBar;

import net.tsz.afinal.annotation.view.ViewInject;

public class MessageDetailActivity extends BaseActivity {

    @ViewInject(id = R.id.topBar)
    private TopBar topBar;

    @ViewInject(id = R.id.tvMessageDetailTitle)
    private TextView tvMessageDetailTitle;

    @ViewInject(id = R.id.tvMessageDetailContent)
    private TextView tvMessageDetailContent;

    @Override
    protected int getContentView() {
        return R.layout.ac_message_detail;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, getResString(R.string.message_detail));

        topBar.showView(R.id.iv_left);
        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        lHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus jsonStatus) {
                super.onSuccess(jsonStatus);
                if (jsonStatus.data != null) {
                    setData(new Message().parse(jsonStatus.data));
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

        // Reads the ID extra set by MessageActivity; the starting intent must carry extras,
        // because the result of getExtras() is dereferenced directly.
        String messageId = getIntent().getExtras().getString("ID");
        new LHttpLib().getMessageDetail(mContext, messageId, lHandler);
    }

    /**
     * Called from the success callback with the parsed message; theme becomes the title and
     * content becomes the body.
     */
    private void setData(Message message) {
        tvMessageDetailTitle.setText(message.theme);
        tvMessageDetailContent.setText(message.content);
    }
}
