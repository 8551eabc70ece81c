/*
 * Bottom-anchored dialog that lists WeeklyDate entries and reports the checked ones back to a
 * WeeklyWriteFragment. The constructor stores the list and fragment before init runs. init builds
 * the views and a WeeklyDateAdapter, then fills it through refreshList, which copies dateList into
 * the adapter's own list. Confirm passes each checked entry to setWeeklyDate and closes; Cancel
 * only closes.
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
import com.peltelor.youshixi.adapter.WeeklyDateAdapter;
import com.peltelor.youshixi.fragment.MainActivity;
import com.peltelor.youshixi.fragment.weekly.WeeklyWriteFragment;

import java.util.List;

public class WeeklyDateListDialog extends Dialog {

    private ListView listDate;
    private TextView tvDateConfirm, tvDateCancel;
    private WeeklyDateAdapter dateAdapter;
    /**
     * Source entries; the adapter shows a copy, so later changes to this list appear only after
     * refreshList.
     */
    private List<WeeklyWriteFragment.WeeklyDate> dateList;
    private WeeklyWriteFragment fragment;

    public WeeklyDateListDialog(Context context, List<WeeklyWriteFragment.WeeklyDate> dateList, WeeklyWriteFragment fragment) {
        super(context, R.style.LoadingDialogTheme);
        this.dateList = dateList;
        this.fragment = fragment;
        init(context);
    }

    private void init(Context context){
        setContentView(R.layout.dialog_data_list);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back and outside taps are ignored, so only Confirm or Cancel can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        listDate = (ListView) findViewById(R.id.listDate);
        tvDateConfirm = (TextView) findViewById(R.id.tvDateConfirm);
        tvDateConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each checked entry is sent in list order: with entries 0 and 2 checked,
                // setWeeklyDate is called twice and entry 2 is sent last. With none checked, the
                // fragment is not called and the dialog still closes.
                for (int i=0; i<dateAdapter.getDataList().size(); i++){
                    if (dateAdapter.getDataList().get(i).isCheck){
                        fragment.setWeeklyDate(dateAdapter.getDataList().get(i));
                    }
                }
                dismiss();
            }
        });
        tvDateCancel = (TextView) findViewById(R.id.tvDateCancel);
        tvDateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The context is cast to MainActivity, so any other context throws ClassCastException
        // here.
        dateAdapter = new WeeklyDateAdapter((MainActivity)context, R.layout.item_date);
        listDate.setAdapter(dateAdapter);
        refreshList();
    }

    public void refreshList() {
        // Clearing first keeps rows from doubling: two calls with 3 dates show 3 rows, not 6.
        dateAdapter.getDataList().clear();
        dateAdapter.getDataList().addAll(dateList);
        dateAdapter.notifyDataSetChanged();
    }
}
