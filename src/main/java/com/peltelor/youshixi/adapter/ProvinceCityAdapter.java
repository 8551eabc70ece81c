/*
 * Lists Region entries by showing each one's cityName in a single text view; this adapter adds no
 * click handling or selection state.
 */
package com.peltelor.youshixi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.model.Region;

public class ProvinceCityAdapter extends AbsAdapter<Region> {

    private Context mContext;

    public ProvinceCityAdapter(Activity context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    public ViewHolder<Region> getHolder() {
        return new TemplateViewHolder();
    }

    private class TemplateViewHolder implements ViewHolder<Region> {

        private TextView tvProvinceCity;

        @Override
        public void initViews(View convertView, final int p) {
            tvProvinceCity = (TextView) convertView.findViewById(R.id.tvProvinceCity);
        }

        @Override
        public void updateData(final Region item, final int p) {
            // Only cityName is read from the Region and the holder keeps no other state, so
            // binding a different item simply replaces the text.
            tvProvinceCity.setText(item.cityName);
        }

        @Override
        public void doOthers(Region item, int p) {

        }
    }
}
