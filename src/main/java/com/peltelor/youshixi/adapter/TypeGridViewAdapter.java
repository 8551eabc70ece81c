package com.peltelor.youshixi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltelor.youshixi.R;

/**
 * 问题详情里的问题类型标签
 */
public class TypeGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private String[] typeNames;

    public TypeGridViewAdapter(Context context, String[] typeNames) {
        this.mContext = context;
        this.typeNames = typeNames;
    }

    @Override
    public int getCount() {
        return typeNames.length;
    }

    @Override
    public Object getItem(int position) {
        return typeNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_type_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvTypeGrid)).setText(typeNames[position]);
        return convertView;
    }
}
