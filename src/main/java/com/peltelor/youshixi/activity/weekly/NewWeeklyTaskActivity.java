/*
 * Collects the title of one new weekly task and hands it back to the activity that started this
 * one. A text watcher keeps isNewTaskInputComplete and the submit button's background in step with
 * the input. Submit only acts while that flag is set: it returns the text under "TASK_TITLE" with
 * result code Constants.RESULT_NEW_TASK and closes. Cancel and back close without setting a
 * result, so the caller's result-code check skips them.
 */
package com.peltelor.youshixi.activity.weekly;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.BaseActivity;
import com.peltelor.youshixi.util.Constants;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.view.TopBar;

import net.tsz.afinal.annotation.view.ViewInject;

public class NewWeeklyTaskActivity extends BaseActivity {
    @ViewInject(id = R.id.topBar)
    private TopBar topBar;

    @ViewInject(id = R.id.etNewTaskTitle)
    private EditText etNewTaskTitle;

    @ViewInject(id = R.id.tvNewTaskSubmit)
    private TextView tvNewTaskSubmit;

    /**
     * Written only by newTaskTextWatcher; false at start, so submit is ignored until the field
     * holds text that StringUtils.isBlank does not reject.
     */
    private boolean isNewTaskInputComplete;


    @Override
    protected int getContentView() {
        return R.layout.ac_new_weekly_task;
    }

    @Override
    protected void initView() {
        topBar.setText(R.id.tv_title, getResString(R.string.add_weekly));
        topBar.setText(R.id.tv_right, getResString(R.string.cancel));
        topBar.showView(R.id.iv_left);

        // Neither close path calls setResult, so the caller gets RESULT_CANCELED and adds no task.
        topBar.setBtnOnClickListener(R.id.tv_right, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topBar.setBtnOnClickListener(R.id.iv_left, new TopBar.ButtonOnClick() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The watcher field is set when the activity object is constructed, so it already exists
        // when initView registers it here.
        etNewTaskTitle.addTextChangedListener(newTaskTextWatcher);
    }

    @Override
    protected void initData() {
        tvNewTaskSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while the flag is false do nothing and show no message; the gray background
                // is the only cue.
                if (isNewTaskInputComplete) {
                    Intent data = new Intent();
                    // The text is sent as typed, without trimming, and the caller builds the task
                    // label from it.
                    data.putExtra("TASK_TITLE", etNewTaskTitle.getText().toString());
                    setResult(Constants.RESULT_NEW_TASK, data);
                    finish();
                }
            }
        });

    }

    TextWatcher newTaskTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-blank text turns the button blue and enables submit. Clearing the field, or
            // leaving only text that isBlank rejects, turns it gray and disables submit again.
            if (!StringUtils.isBlank(s.toString()) && s.length() > 0) {
                isNewTaskInputComplete = true;
                tvNewTaskSubmit.setBackgroundResource(R.drawable.bg_btn_blue_press_selector);
            } else {
                isNewTaskInputComplete = false;
                tvNewTaskSubmit.setBackgroundResource(R.drawable.bg_btn_gray_shape);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
