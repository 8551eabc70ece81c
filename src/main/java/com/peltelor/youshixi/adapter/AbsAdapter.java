/*
 * Base ListView adapter that owns the item list and recycles rows. Each new row is inflated from
 * layoutResId and paired with a fresh holder from getHolder. That holder is stored as the row's
 * tag and reused whenever the row is recycled for another position.
 */
package com.peltelor.youshixi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类只需提供ViewHolder
 */
public abstract class AbsAdapter<T> extends BaseAdapter {

    private Activity mContext;
    private int layoutResId;
    private List<T> dataList = new ArrayList<T>();

    public AbsAdapter(Activity context, int layoutResId) {
        this.mContext = context;
        this.layoutResId = layoutResId;
    }

    /**
     * 返回适配器实际使用的数据列表（不是副本）
     */
    public List<T> getDataList() {
        // Callers add or replace items in this list directly, and must call notifyDataSetChanged
        // so the ListView sees the change.
        return dataList;
    }

    public abstract ViewHolder<T> getHolder();

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder<T> holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
            // initViews runs once per inflated row, with the position the row was first built for;
            // on reuse only updateData and doOthers run.
            holder = getHolder();
            holder.initViews(convertView, position);
            convertView.setTag(holder);
        } else {
            // The unchecked cast holds because every row built above gets its holder set as its
            // tag.
            holder = (ViewHolder<T>) convertView.getTag();
        }
        holder.updateData(getItem(position), position);
        holder.doOthers(getItem(position), position);
        return convertView;
    }

    public interface ViewHolder<T> {
        void initViews(View v, int position);

        void updateData(T item, int position);

        void doOthers(T item, int position);
    }
}
