/*
 * Dialog that shows a message in a centered, content-sized box, built from dialog_loading with
 * LoadingDialogTheme.
 */
package com.peltelor.youshixi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltelor.youshixi.R;

/**
 * 网络请求时显示的加载框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context, R.style.LoadingDialogTheme);
        setContentView(R.layout.dialog_loading);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touching outside does not dismiss it, while the back key can still cancel it by default.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tvLoadingMessage)).setText(message);
    }
}
