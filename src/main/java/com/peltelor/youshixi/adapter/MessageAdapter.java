/*
 * Fills message list rows with each Message's theme and content. getHolder supplies a
 * TemplateViewHolder that looks up its views in initViews and writes the two text fields in
 * updateData, so the holder's fields are usable only after initViews has run on the row.
 */
package com.peltelor.youshixi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.model.Message;

public class MessageAdapter extends AbsAdapter<Message> {

    private Context mContext;

    public MessageAdapter(Activity context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    public ViewHolder<Message> getHolder() {
        return new TemplateViewHolder();
    }

    private class TemplateViewHolder implements ViewHolder<Message> {

        private ImageView ivMessageIcon;
        private TextView tvMessageTheme;
        private TextView tvMessageContent;

        @Override
        public void initViews(View convertView, final int p) {
            ivMessageIcon = (ImageView) convertView.findViewById(R.id.ivMessageIcon);
            tvMessageTheme = (TextView) convertView.findViewById(R.id.tvMessageTheme);
            tvMessageContent = (TextView) convertView.findViewById(R.id.tvMessageContent);
        }

        @Override
        public void updateData(final Message item, final int p) {

            // setText is called for both fields on every bind, so a reused row never keeps the
            // text of an earlier message.
            tvMessageTheme.setText(item.theme);
            tvMessageContent.setText(item.content);

        }

        @Override
        public void doOthers(Message item, int p) {

        }
    }
}
