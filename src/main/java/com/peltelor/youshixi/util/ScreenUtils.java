/*
 * Gives the default Display from the window service, for callers that need the screen size.
 */
package com.peltelor.youshixi.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * 屏幕，调用者用getWidth()取宽度
     */
    public static Display getScreenResolution(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
