/*
 * Lets the user pick one of four job-change types and returns it to JobChangeActivity. Each
 * option's click handler passes its view id to showSelectView, which highlights that option,
 * resets the other three and records the matching Constants code in jobType. Confirm dismisses the
 * dialog and then hands jobType to showChangeType, and cancel just dismisses. The two cancel-type
 * options are hidden while the stored plan status is PLAN_BEGINNING.
 */
package com.peltelor.youshixi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.user.JobChangeActivity;
import com.peltelor.youshixi.util.Constants;
import com.peltelor.youshixi.util.PreferencesUtils;

/**
 * 自定义对话框
 */
public class JobTypeDialog extends Dialog {
    private TextView tvJobTypeCancel, tvJobTypeConfirm;
    private TextView tvJobTypeNew, tvJobTypeTime, tvJobTypeCancelNew, tvJobTypeCancelCurrent;
    /**
     * Confirming before any option is tapped sends CHANGE_JOB_TYPE_NEW.
     */
    private String jobType = Constants.CHANGE_JOB_TYPE_NEW;

    public JobTypeDialog(Context context) {
        super(context, R.style.LoadingDialogTheme);
        init(context);
    }

    private void init(final Context context) {
        setContentView(R.layout.dialog_job_type);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tvJobTypeCancel = (TextView) findViewById(R.id.tvJobTypeCancel);
        tvJobTypeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobTypeDialog.this.dismiss();
            }
        });
        tvJobTypeConfirm = (TextView) findViewById(R.id.tvJobTypeConfirm);
        tvJobTypeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before showChangeType is called.
                JobTypeDialog.this.dismiss();
                ((JobChangeActivity) context).showChangeType(jobType);
            }
        });
        tvJobTypeNew = (TextView) findViewById(R.id.tvJobTypeNew);
        tvJobTypeNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four option handlers forward their own view id, so showSelectView's switch
                // must list exactly these ids.
                showSelectView(context, v.getId());
            }
        });
        tvJobTypeTime = (TextView) findViewById(R.id.tvJobTypeTime);
        tvJobTypeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectView(context, v.getId());
            }
        });
        tvJobTypeCancelNew = (TextView) findViewById(R.id.tvJobTypeCancelNew);
        tvJobTypeCancelNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectView(context, v.getId());
            }
        });
        tvJobTypeCancelCurrent = (TextView) findViewById(R.id.tvJobTypeCancelCurrent);
        tvJobTypeCancelCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectView(context, v.getId());
            }
        });
        // Only PLAN_BEGINNING (2) hides the two cancel options; any other stored status shows all
        // four. While they are hidden, jobType can only be the new-job or time-change code.
        if (PreferencesUtils.getInt(context, Constants.PLAN_STATUS) == Constants.PLAN_BEGINNING) {
            tvJobTypeCancelNew.setVisibility(View.GONE);
            tvJobTypeCancelCurrent.setVisibility(View.GONE);
        } else {
            tvJobTypeCancelNew.setVisibility(View.VISIBLE);
            tvJobTypeCancelCurrent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exactly one option ends up gray and the other three white after any listed id, and jobType
     * always matches the gray option; an unknown id changes nothing.
     */
    private void showSelectView(Context context, int id) {
        switch (id) {
            // New job maps to CHANGE_JOB_TYPE_NEW, "0".
            case R.id.tvJobTypeNew:
                tvJobTypeNew.setBackgroundColor(context.getResources().getColor(R.color.main_gray));
                tvJobTypeTime.setBackgroundColor(context.getResources().getColor(R.color.white));
                tvJobTypeCancelNew.setBackgroundColor(context.getResources().getColor(R.color.white));
                tvJobTypeCancelCurrent.setBackgroundColor(context.getResources().getColor(R.color.white));
                jobType = Constants.CHANGE_JOB_TYPE_NEW;
                break;
            // Time change maps to CHANGE_JOB_TYPE_TIME, "1".
            case R.id.tvJobTypeTime:
                tvJobTypeTime.setBackgroundColor(context.getResources().getColor(R.color.main_gray));
                tvJobTypeNew.setBackgroundColor(context.getResources().getColor(R.color.white));
                tvJobTypeCancelNew.setBackgroundColor(context.getResources().getColor(R.color.white));
                tvJobTypeCancelCurrent.setBackgroundColor(context.getResources().getColor(R.color.white));
                jobType = Constants.CHANGE_JOB_TYPE_TIME;
                break;
            // Cancel after a new job or transfer maps to CHANGE_JOB_TYPE_CANCEL_NEW, "2".
            case R.id.tvJobTypeCancelNew:
                tvJobTypeCancelNew.setBackgroundColor(context.getResources().getColor(R.color.main_gray));
                tvJobTypeNew.setBackgroundColor(context.getResources().getColor(R.color.white));
                tvJobTypeTime.setBackgroundColor(context.getResources().getColor(R.color.white));
                tvJobTypeCancelCurrent.setBackgroundColor(context.getResources().getColor(R.color.white));
                jobType = Constants.CHANGE_JOB_TYPE_CANCEL_NEW;
                break;
            // Cancelling the current application maps to CHANGE_JOB_TYPE_CANCEL, "3".
            case R.id.tvJobTypeCancelCurrent:
                tvJobTypeCancelCurrent.setBackgroundColor(context.getResources().getColor(R.color.main_gray));
                tvJobTypeNew.setBackgroundColor(context.getResources().getColor(R.color.white));
                tvJobTypeTime.setBackgroundColor(context.getResources().getColor(R.color.white));
                tvJobTypeCancelNew.setBackgroundColor(context.getResources().getColor(R.color.white));
                jobType = Constants.CHANGE_JOB_TYPE_CANCEL;
                break;
            default:
                break;
        }
    }
}
