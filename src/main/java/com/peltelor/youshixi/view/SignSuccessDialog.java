/*
 * Shows a full-window dialog with the sign-in day text passed to the constructor, and closes it
 * when its root layout is tapped.
 */
package com.peltelor.youshixi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltelor.youshixi.R;

public class SignSuccessDialog extends Dialog {

    private TextView tvSignDay;
    private RelativeLayout rlDialogSignSuccess;
    private String days;

    public SignSuccessDialog(Context context, String days) {
        super(context, R.style.LoadingDialogTheme);
        // Must be set before init, which copies days into tvSignDay.
        this.days = days;
        init(context);
    }

    private void init(Context context){
        setContentView(R.layout.dialog_sign_status);
        getWindow().setGravity(Gravity.CENTER);
        // The window fills both width and height of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        tvSignDay = (TextView) findViewById(R.id.tvSignDay);
        rlDialogSignSuccess = (RelativeLayout) findViewById(R.id.rlDialogSignSuccess);
        tvSignDay.setText(days);
        // Tapping this layout is how the dialog closes.
        rlDialogSignSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
