/*
 * Sizes a ListView to show all its rows at once, by measuring each adapter view and adding the
 * dividers between them.
 */
package com.peltelor.youshixi.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {

    /**
     * 按所有行的高度设置ListView的高度（ListView放在可滚动的布局中时使用）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // 还没有布局时宽度为0，此时不限制宽度
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh view is built for each position, with no recycled view, and measured with
            // unlimited height so it reports its natural height.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        // Requires layout params to be set already, i.e. the ListView must have a parent.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers: 3 rows of 40px with a 2px divider give 124. max keeps an empty
        // list from getting a negative divider count.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
