/*
 * Shows a bottom-anchored, full-width job picker that only its two buttons can close, reusing the
 * company picker's layout and view ids. The jobs are copied into a JobChooseAdapter, and confirm
 * passes every checked job to JobChangeActivity.showChooseJob before dismissing. The context must
 * be a JobChangeActivity, because both the adapter and the confirm handler cast it.
 */
package com.peltelor.youshixi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.user.JobChangeActivity;
import com.peltelor.youshixi.adapter.JobChooseAdapter;
import com.peltelor.youshixi.model.Job;

import java.util.List;

/**
 * 选择工作对话框
 */
public class JobListDialog extends Dialog {
    private TextView tvChooseCancel, tvChooseConfirm;
    private ListView listCompanyJob;
    private JobChooseAdapter adapter;
    private List<Job> jobList;

    public JobListDialog(Context context, List<Job> jobList) {
        super(context, R.style.LoadingDialogTheme);
        this.jobList = jobList;
        init(context);
    }

    private void init(final Context context) {
        setContentView(R.layout.dialog_company_job_list);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        listCompanyJob = (ListView) findViewById(R.id.listCompanyJob);
        tvChooseCancel = (TextView) findViewById(R.id.tvChooseCancel);
        tvChooseConfirm = (TextView) findViewById(R.id.tvChooseConfirm);
        tvChooseConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each checked job triggers its own showChooseJob call, in list order; with
                // nothing checked the dialog only closes.
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    if (adapter.getDataList().get(i).isCheck) {
                        ((JobChangeActivity) context).showChooseJob(adapter.getDataList().get(i));
                    }
                }
                JobListDialog.this.dismiss();
            }
        });
        tvChooseCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobListDialog.this.dismiss();
            }
        });
        adapter = new JobChooseAdapter((JobChangeActivity) context, R.layout.item_date);
        // Unlike the company picker, an empty list is also skipped: no adapter is attached and
        // confirm loops over the adapter's empty data list.
        if (jobList != null && jobList.size() > 0) {
            listCompanyJob.setAdapter(adapter);
            refreshList();
        }
    }

    public void refreshList() {
        // Clears before adding so repeated calls do not duplicate rows; jobList must be non-null
        // here.
        adapter.getDataList().clear();
        adapter.getDataList().addAll(jobList);
        adapter.notifyDataSetChanged();
    }

}
