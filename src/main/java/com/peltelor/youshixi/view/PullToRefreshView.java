/*
 * Vertical container around one content view that watches touches without consuming them. When the
 * finger lifts, it compares how far the finger moved since it went down. If the content was at its
 * top or bottom when the touch began, it shows the matching tip and calls the matching listener.
 * The header and footer tips are added around the content after inflation and stay visible until
 * the caller reports completion.
 */
package com.peltelor.youshixi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包裹一个可滚动视图（如ScrollView）：在顶部下拉刷新，在底部上拉加载更多
 */
public class PullToRefreshView extends LinearLayout {

    private TextView tvHeader, tvFooter;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;
    private boolean isTopWhenDown, isBottomWhenDown;
    private float downY;
    private int refreshDistance;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The trigger distance is 60dp; at density 3 the finger must move more than 180px.
        refreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
        tvHeader = createTipView(context, "正在刷新");
        tvFooter = createTipView(context, "正在加载");
    }

    private TextView createTipView(Context context, String text) {
        TextView tv = new TextView(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, padding, 0, padding);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setVisibility(View.GONE);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 内容占满剩余高度，头部和底部提示始终能显示出来
        LayoutParams params = (LayoutParams) getChildAt(0).getLayoutParams();
        params.height = 0;
        params.weight = 1;
        addView(tvHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(tvFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Index 1 because the header sits at index 0.
        View content = getChildAt(1);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // The edge state is sampled when the finger goes down, so a drag that scrolls the
                // content to its top does not count as a pull in the same gesture.
                isTopWhenDown = !content.canScrollVertically(-1);
                isBottomWhenDown = !content.canScrollVertically(1);
                break;
            case MotionEvent.ACTION_UP:
                float distance = ev.getY() - downY;
                // A positive distance is a downward drag: down at 100 and up at 300 against a
                // 180px threshold triggers a refresh if the content was at its top. No in-progress
                // flag exists, so another qualifying drag calls the listener again.
                if (distance > refreshDistance && isTopWhenDown && onHeaderRefreshListener != null) {
                    tvHeader.setVisibility(View.VISIBLE);
                    onHeaderRefreshListener.onHeaderRefresh(this);
                } else if (-distance > refreshDistance && isBottomWhenDown && onFooterRefreshListener != null) {
                    tvFooter.setVisibility(View.VISIBLE);
                    onFooterRefreshListener.onFooterRefresh(this);
                }
                break;
        }
        // The event is always passed on, so the content still scrolls and gets clicks during a
        // pull.
        return super.dispatchTouchEvent(ev);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener onHeaderRefreshListener) {
        this.onHeaderRefreshListener = onHeaderRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener onFooterRefreshListener) {
        this.onFooterRefreshListener = onFooterRefreshListener;
    }

    /**
     * Nothing else hides the tips, so callers call these when their loading ends.
     */
    public void onHeaderRefreshComplete() {
        tvHeader.setVisibility(View.GONE);
    }

    public void onFooterRefreshComplete() {
        tvFooter.setVisibility(View.GONE);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
