/*
 * Shows one bottom-anchored picker that serves either the start-date list or the delayed end-date
 * list for ExemptionActivity. The isStartDate flag decides which adapter is attached, which list
 * refreshList copies in, and whether confirm calls setStartDate or setEndDate. The context must be
 * an ExemptionActivity, because both adapters and the confirm handler cast it.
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
import com.peltelor.youshixi.activity.ExemptionActivity;
import com.peltelor.youshixi.adapter.ExemptionEndDateAdapter;
import com.peltelor.youshixi.adapter.ExemptionStartDateAdapter;

import java.util.List;

/**
 * 自定义对话框
 */
public class DateListDialog extends Dialog {
    private ListView listDate;
    private TextView tvDateConfirm;

    /**
     * Chooses between the two adapters; init overwrites the constructor's value whenever either
     * list is non-null.
     */
    private boolean isStartDate = true;
    private ExemptionStartDateAdapter startDateAdapter;
    private ExemptionEndDateAdapter endDateAdapter;
    private List<ExemptionActivity.ExemptionDate> exemptionDateList;
    private List<ExemptionActivity.ExemptionDelayDate> exemptionDelayDateList;

    public DateListDialog(Context context, List<ExemptionActivity.ExemptionDate> exemptionDateList, List<ExemptionActivity.ExemptionDelayDate> exemptionDelayDateList, boolean isStartDate) {
        super(context, R.style.LoadingDialogTheme);
        this.exemptionDateList = exemptionDateList;
        this.exemptionDelayDateList = exemptionDelayDateList;
        this.isStartDate = isStartDate;
        init(context);
    }

    private void init(final Context context) {
        setContentView(R.layout.dialog_data_list);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        listDate = (ListView) findViewById(R.id.listDate);
        tvDateConfirm = (TextView) findViewById(R.id.tvDateConfirm);
        tvDateConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each checked entry triggers its own setter call, in list order; with nothing
                // checked the dialog only closes.
                if (isStartDate) {
                    for (int i = 0; i < startDateAdapter.getDataList().size(); i++) {
                        if (startDateAdapter.getDataList().get(i).isCheck) {
                            ((ExemptionActivity) context).setStartDate(startDateAdapter.getDataList().get(i).exemptionDate);
                        }
                    }
                } else {
                    for (int i = 0; i < endDateAdapter.getDataList().size(); i++) {
                        if (endDateAdapter.getDataList().get(i).isCheck) {
                            ((ExemptionActivity) context).setEndDate(endDateAdapter.getDataList().get(i).exemptionDelayDate);
                        }
                    }
                }
                DateListDialog.this.dismiss();
            }
        });
        // Both adapters are always built, so confirm can read either data list even if that list
        // was never filled.
        startDateAdapter = new ExemptionStartDateAdapter((ExemptionActivity) context, R.layout.item_date);
        endDateAdapter = new ExemptionEndDateAdapter((ExemptionActivity) context, R.layout.item_date);
        // If both lists are non-null, the end-date branch runs last and wins: isStartDate ends
        // false and the end-date adapter stays attached. If both are null, the constructor flag is
        // kept and no adapter is attached.
        if (exemptionDateList != null) {
            isStartDate = true;
            listDate.setAdapter(startDateAdapter);
            refreshList();
        }
        if (exemptionDelayDateList != null) {
            isStartDate = false;
            listDate.setAdapter(endDateAdapter);
            refreshList();
        }
        findViewById(R.id.tvDateCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateListDialog.this.dismiss();
            }
        });
    }

    public void refreshList() {
        // Fills whichever adapter the current flag selects, so the matching list must be non-null;
        // clearing first keeps repeated calls from duplicating rows.
        if (isStartDate) {
            startDateAdapter.getDataList().clear();
            startDateAdapter.getDataList().addAll(exemptionDateList);
            startDateAdapter.notifyDataSetChanged();
        } else {
            endDateAdapter.getDataList().clear();
            endDateAdapter.getDataList().addAll(exemptionDelayDateList);
            endDateAdapter.notifyDataSetChanged();
        }
    }

}
