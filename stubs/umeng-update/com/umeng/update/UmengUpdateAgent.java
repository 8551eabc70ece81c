// Stand-in for the Umeng update SDK's UmengUpdateAgent: every check reports "no update".
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static UmengUpdateListener updateListener;

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /**
     * Unlike the real SDK, this stub never queries a server.
     */
    public static void update(Context context) {
        final UmengUpdateListener listener = updateListener;
        if (listener == null) {
            return;
        }
        // 状态 1：没有更新，在 UI 线程回调
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(1, null);
            }
        });
    }

    /**
     * Empty here; the real SDK shows a dialog.
     */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
