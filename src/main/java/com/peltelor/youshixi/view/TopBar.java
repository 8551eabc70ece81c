/*
 * Title bar that inflates view_top_bar into itself. Callers reach its children by view id to set
 * text, toggle visibility and handle clicks.
 */
package com.peltelor.youshixi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltelor.youshixi.R;

/**
 * 标题栏：tv_title默认显示，tv_left、tv_right、iv_left、iv_right默认隐藏
 */
public class TopBar extends RelativeLayout {

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_top_bar, this, true);
        // A background set in XML is kept; the blue default is applied only when there is none.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.main_blue));
        }
    }

    /**
     * childId must name a TextView in the inflated layout, or the cast fails.
     */
    public void setText(int childId, String text) {
        ((TextView) findViewById(childId)).setText(text);
    }

    public void showView(int childId) {
        findViewById(childId).setVisibility(View.VISIBLE);
    }

    public void hideView(int childId) {
        // GONE rather than INVISIBLE, so the hidden child takes no space.
        findViewById(childId).setVisibility(View.GONE);
    }

    public void setBtnOnClickListener(int childId, final ButtonOnClick buttonOnClick) {
        // Wraps the callback in a view listener that passes the clicked view to buttonOnClick.
        findViewById(childId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonOnClick.onClick(v);
            }
        });
    }

    public void setTopBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public interface ButtonOnClick {
        void onClick(View v);
    }
}
