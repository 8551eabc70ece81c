/*
 * Shows each type name as text in the tvTypeGrid view of an item_type_grid row, one row per array
 * entry.
 */
package com.peltelor.youshixi.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.peltelor.youshixi.R;

/**
 * 问题详情里的问题类型标签
 */
public class TypeGridViewAdapter extends ArrayAdapter<String> {

    public TypeGridViewAdapter(Context context, String[] typeNames) {
        super(context, R.layout.item_type_grid, R.id.tvTypeGrid, typeNames);
    }
}
