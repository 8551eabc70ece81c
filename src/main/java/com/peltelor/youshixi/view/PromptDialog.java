/*
 * Builds a prompt from dialog_prompt with an optional title, a message and one or two buttons. The
 * constructors only attach the given listeners, and the dialog never dismisses itself.
 */
package com.peltelor.youshixi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.util.StringUtils;

/**
 * 提示框：一个或两个按钮，按钮的监听器自己负责dismiss
 */
public class PromptDialog extends Dialog {

    /**
     * 一个按钮
     */
    public PromptDialog(Context context, String title, String message, String buttonText,
                        View.OnClickListener listener) {
        // A null right text makes the two-button constructor hide the right button and its
        // divider.
        this(context, title, message, buttonText, null, listener, null);
    }

    /**
     * 两个按钮，left对应leftText
     */
    public PromptDialog(Context context, String title, String message, String leftText, String rightText,
                        View.OnClickListener left, View.OnClickListener right) {
        super(context, R.style.LoadingDialogTheme);
        setContentView(R.layout.dialog_prompt);
        getWindow().setGravity(Gravity.CENTER);
        // Width is four fifths of the screen; e.g. a 1080px wide screen gives 864px.
        getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvPromptTitle = (TextView) findViewById(R.id.tvPromptTitle);
        // A null, empty or whitespace title hides the title view entirely.
        if (StringUtils.isBlank(title)) {
            tvPromptTitle.setVisibility(View.GONE);
        } else {
            tvPromptTitle.setText(title);
        }
        ((TextView) findViewById(R.id.tvPromptMessage)).setText(message);

        TextView tvPromptLeft = (TextView) findViewById(R.id.tvPromptLeft);
        tvPromptLeft.setText(leftText);
        tvPromptLeft.setOnClickListener(left);
        TextView tvPromptRight = (TextView) findViewById(R.id.tvPromptRight);
        // Only null hides the right button; an empty string still shows an empty button.
        if (rightText == null) {
            tvPromptRight.setVisibility(View.GONE);
            findViewById(R.id.vPromptDriver).setVisibility(View.GONE);
        } else {
            tvPromptRight.setText(rightText);
            tvPromptRight.setOnClickListener(right);
        }
    }
}
