/*
 * Shows a bottom-anchored, full-width company picker that only its two buttons can close. The
 * companies are copied into a CompanyChooseAdapter, and confirm passes every checked entry to
 * JobChangeActivity.showChooseCompany before dismissing. The context must be a JobChangeActivity,
 * because both the adapter and the confirm handler cast it.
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
import com.peltelor.youshixi.adapter.CompanyChooseAdapter;
import com.peltelor.youshixi.model.Company;

import java.util.List;

/**
 * 选择公司对话框
 */
public class CompanyListDialog extends Dialog {
    private TextView tvChooseCancel, tvChooseConfirm;
    private ListView listCompanyJob;
    private CompanyChooseAdapter adapter;
    private List<Company> companyList;

    public CompanyListDialog(Context context, List<Company> companyList) {
        super(context, R.style.LoadingDialogTheme);
        this.companyList = companyList;
        init(context);
    }

    private void init(final Context context) {
        setContentView(R.layout.dialog_company_job_list);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside taps and the back key are both disabled, so confirm or cancel is the only way
        // out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        listCompanyJob = (ListView) findViewById(R.id.listCompanyJob);
        tvChooseCancel = (TextView) findViewById(R.id.tvChooseCancel);
        tvChooseConfirm = (TextView) findViewById(R.id.tvChooseConfirm);
        tvChooseConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each checked company triggers its own showChooseCompany call, in list order; if
                // none is checked the dialog just closes.
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    if (adapter.getDataList().get(i).isCheck) {
                        ((JobChangeActivity) context).showChooseCompany(adapter.getDataList().get(i));
                    }
                }
                CompanyListDialog.this.dismiss();
            }
        });
        tvChooseCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyListDialog.this.dismiss();
            }
        });
        // The adapter is built even for a null list, so confirm then loops over an empty data list
        // and only dismisses.
        adapter = new CompanyChooseAdapter((JobChangeActivity) context, R.layout.item_date);
        // With a null list, no adapter is attached to the list view and refreshList is not run;
        // refreshList needs companyList to be non-null.
        if (companyList != null) {
            listCompanyJob.setAdapter(adapter);
            refreshList();
        }
    }

    public void refreshList() {
        // Clears before adding, so repeated calls do not duplicate entries, and it re-reads
        // companyList, so changes the caller made to that list appear after a call.
        adapter.getDataList().clear();
        adapter.getDataList().addAll(companyList);
        adapter.notifyDataSetChanged();
    }

}
