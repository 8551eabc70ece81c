/*
 * Lists companies for a single choice. Each row shows a company name, with a gray background when
 * checked and white otherwise. A tap moves the check to that company and redraws the list, which
 * keeps the choice in the Company items' isCheck flags.
 */
package com.peltelor.youshixi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.model.Company;

public class CompanyChooseAdapter extends AbsAdapter<Company> {
    private Context mContext;

    public CompanyChooseAdapter(Activity context, int layoutResId) {
        super(context, layoutResId);
        this.mContext = context;
    }

    @Override
    public ViewHolder<Company> getHolder() {
        return new TemplateViewHolder();
    }

    private class TemplateViewHolder implements ViewHolder<Company> {

        //企业名称
        private TextView tvDate;

        @Override
        public void initViews(View v, int position) {
            tvDate=(TextView) v.findViewById(R.id.tvDate);
        }

        @Override
        public void updateData(final Company company, final int position) {
            tvDate.setText(company.enterpriseName);

            // The background is set in both branches, so a row never keeps a color from an earlier
            // item.
            if (company.isCheck){
                tvDate.setBackgroundColor(mContext.getResources().getColor(R.color.main_gray));
            }
            else {
                tvDate.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

            tvDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every check is cleared before the tapped company is marked, so at most one
                    // is checked after any tap. For example, with A checked and B tapped, A
                    // becomes false and B true, and only B is gray after the redraw.
                    for(int i=0;i<getDataList().size();i++){
                        if(getDataList().get(i).isCheck)
                            getDataList().get(i).isCheck=false;
                    }

                    company.isCheck=true;
                    // The colors are set only in updateData, so the list must be rebound for the
                    // change to show.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void doOthers(Company company, int position) {

        }
    }
}
