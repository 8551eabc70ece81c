/*
 * Shows a popup menu just below an anchor view, with two text items that each open a different
 * screen. The constructor keeps the context. showPopupWindow sets focus and outside-touch
 * dismissal, shows the window if it has content, and then attaches the click handlers to the two
 * items.
 */
package com.peltelor.youshixi.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.ExemptionActivity;
import com.peltelor.youshixi.activity.MessageActivity;

public class PopWindow extends PopupWindow {
    /**
     * Context used by the item click handlers to start activities.
     */
    private Context mContext;

    public PopWindow(View mMenuView, int width, int height, Context mContext) {
        super(mMenuView, width, height);
        this.mContext = mContext;
    }

    public void showPopupWindow(View parent) {
        setFocusable(true);
        setOutsideTouchable(true);//触摸屏幕背景可消失

        //设置弹出窗体的背景
        setBackgroundDrawable(new BitmapDrawable());

        if (this.getContentView() != null) {
            // Offsets are in pixels: -15 moves the popup left of, and up from, the anchor's
            // bottom-left corner.
            this.showAsDropDown(parent, -15, -15);
        }
        // Runs on every show; setOnClickListener keeps a single listener per view, so handlers
        // replace earlier ones rather than stacking.
        setPopClickListener();
    }

    private void setPopClickListener() {
        TextView tvMessage = (TextView) getContentView().findViewById(R.id.popWindowMessage);
        TextView tvApply = (TextView) getContentView().findViewById(R.id.popWindowApply);
        tvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is not dismissed here, so it stays open behind the new activity.
                mContext.startActivity(new Intent(mContext, MessageActivity.class));
            }
        });
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ExemptionActivity.class));
            }
        });
    }
}
