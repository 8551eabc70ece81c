/*
 * ListView that ignores its parent's height limit and measures tall enough to hold all its rows.
 */
package com.peltelor.youshixi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 全部展开、自身不滚动的ListView（放在ScrollView中使用）
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height lets the list report the full height of its rows; the value
        // is shifted right by 2 because the top two bits of a MeasureSpec hold its mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
