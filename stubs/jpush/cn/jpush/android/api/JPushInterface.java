// Stand-in for the JPush push service API: the calls made by the app do nothing here.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /**
     * JPush's init starts its push service; here none runs.
     */
    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
