/*
 * Horizontal tab bar that builds its four tabs in code, each an icon above a label at equal width.
 * A tap reports the tab's index to one listener. The highlight is separate from taps: setIndicator
 * tints the chosen tab's text and icon and grays the others, so whoever handles a tap must call it
 * to move the highlight. The views and colors live in static fields set by the constructor, so
 * setIndicator acts on the most recently built bar.
 */
package com.peltelor.youshixi.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltelor.youshixi.R;

/**
 * 底部四个标签：签到、周报、互动、我的
 */
public class BottomBar extends LinearLayout {

    /**
     * Both arrays use the same order, and that order is the position passed to onIndicate and
     * setIndicator.
     */
    private static final int[] TAB_TEXTS = {R.string.main_frag_sign, R.string.main_frag_weekly,
            R.string.main_frag_interactive, R.string.main_frag_mine};
    private static final int[] TAB_ICONS = {R.mipmap.tab_sign, R.mipmap.tab_weekly,
            R.mipmap.tab_interactive, R.mipmap.tab_mine};

    /**
     * setIndicator是静态方法，所以标签视图保存在静态变量中（构造时设置）
     */
    private static TextView[] tabTexts;
    private static ImageView[] tabIcons;
    private static int selectedColor, normalColor;

    private OnIndicateListener onIndicateListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        selectedColor = getResources().getColor(R.color.main_blue);
        normalColor = getResources().getColor(R.color.main_gray);
        tabTexts = new TextView[TAB_TEXTS.length];
        tabIcons = new ImageView[TAB_TEXTS.length];
        // 4dp in pixels; at density 2 this is 8px.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TAB_TEXTS.length; i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tabIcons[i] = new ImageView(context);
            tabIcons[i].setImageResource(TAB_ICONS[i]);
            tab.addView(tabIcons[i]);
            tabTexts[i] = new TextView(context);
            tabTexts[i].setText(TAB_TEXTS[i]);
            tabTexts[i].setTextSize(12);
            tabTexts[i].setGravity(Gravity.CENTER);
            tab.addView(tabTexts[i]);
            // Copied to a final local so each tab's listener reports its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onIndicateListener != null) {
                        onIndicateListener.onIndicate(v, position);
                    }
                }
            });
            // Width 0 with weight 1 splits the bar evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The first tab starts highlighted.
        setIndicator(0);
    }

    /**
     * 选中的标签为蓝色，其它为灰色
     */
    public static void setIndicator(int which) {
        // Only valid once a BottomBar has been built, since the arrays are null until then; an
        // index outside 0 to 3 grays every tab.
        for (int i = 0; i < tabTexts.length; i++) {
            int color = i == which ? selectedColor : normalColor;
            tabTexts[i].setTextColor(color);
            // SRC_IN replaces the icon's colors with the tint and keeps its alpha shape.
            tabIcons[i].setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setOnIndicateListener(OnIndicateListener onIndicateListener) {
        this.onIndicateListener = onIndicateListener;
    }

    public interface OnIndicateListener {
        void onIndicate(View v, int position);
    }
}
