/*
 * ListView with a pull-to-refresh header and a load-more footer. Each is a hidden tip inside a
 * wrapper, added as a non-selectable header or footer view. Touches drive refresh: a downward move
 * that starts at the top shows the header, and releasing more than the trigger distance below the
 * start sets isRefreshing and calls onRefresh. Scrolling drives load-more: reaching the end while
 * scrolling sets isLoadingMore and calls onLoadMore. Each flag stays set, blocking repeats, until
 * the caller calls the matching complete method.
 */
package com.peltelor.youshixi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的ListView。
 * 只有一个头部视图，所以点击位置要减1。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private TextView tvHeader, tvFooter;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoadingMore, isRefreshing, isPulling;
    private boolean isTopWhenDown;
    private int scrollState = SCROLL_STATE_IDLE;
    private float downY;
    private int refreshDistance;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The trigger distance is 60dp; at density 2 this is 120px.
        refreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
        tvHeader = createTipView(context);
        tvFooter = createTipView(context);
        tvFooter.setText("正在加载");
        // 文字放在一个容器里，隐藏文字时头部和底部的高度为0
        addHeaderView(wrap(context, tvHeader), null, false);
        addFooterView(wrap(context, tvFooter), null, false);
        setOnScrollListener(this);
    }

    private TextView createTipView(Context context) {
        TextView tv = new TextView(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, padding, 0, padding);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(View.GONE);
        return tv;
    }

    private View wrap(Context context, View child) {
        LinearLayout layout = new LinearLayout(context);
        layout.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private boolean isTop() {
        // Top means the first position, the header, is visible and not scrolled up; an empty list
        // counts as top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Captured when the finger goes down, so a drag that starts mid-list never turns
                // into a pull.
                isTopWhenDown = isTop();
                break;
            case MotionEvent.ACTION_MOVE:
                // 在顶部往下拉时显示头部
                if (isTopWhenDown && !isPulling && !isRefreshing && onRefreshListener != null
                        && ev.getY() > downY) {
                    isPulling = true;
                    tvHeader.setText("下拉刷新");
                    tvHeader.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isPulling) {
                    isPulling = false;
                    // A cancel always hides the header; only an up more than refreshDistance below
                    // the down point refreshes, e.g. 100 to 260 against a 120px threshold.
                    if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - downY > refreshDistance) {
                        isRefreshing = true;
                        tvHeader.setText("正在刷新");
                        // onRefreshListener is not null here, because isPulling is only set while
                        // it was set.
                        onRefreshListener.onRefresh();
                    } else {
                        tvHeader.setVisibility(View.GONE);
                    }
                }
                break;
        }
        // Always delegated, so the list still scrolls normally during a pull.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Kept so onScroll can tell user scrolling from scroll callbacks that arrive while idle,
        // such as those after a layout change.
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滚动中到达最后一行时加载更多
        if (scrollState != SCROLL_STATE_IDLE && onLoadMoreListener != null && !isLoadingMore
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            isLoadingMore = true;
            tvFooter.setVisibility(View.VISIBLE);
            onLoadMoreListener.onLoadMore();
        }
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadMoreListenter(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void onRefreshComplete() {
        isRefreshing = false;
        tvHeader.setVisibility(View.GONE);
    }

    public void onLoadMoreComplete() {
        isLoadingMore = false;
        tvFooter.setVisibility(View.GONE);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
