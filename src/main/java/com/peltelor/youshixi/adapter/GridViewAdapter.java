/*
 * Adapter for the sign-in calendar grid. Each cell shows one entry of dateList. If an attendance
 * record's attendanTime equals that text, the cell takes that record's background.
 */
package com.peltelor.youshixi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.fragment.sign.SignCaldroidFragment;

import java.util.List;

/**
 * 签到日历的日期格子（42格，空格为""或null）
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private String[] dateList;
    private List<SignCaldroidFragment.Attendance> attendanceList;

    public GridViewAdapter(Context context, String[] dateList, List<SignCaldroidFragment.Attendance> attendanceList) {
        this.mContext = context;
        this.dateList = dateList;
        this.attendanceList = attendanceList;
    }

    @Override
    public int getCount() {
        return dateList.length;
    }

    @Override
    public Object getItem(int position) {
        return dateList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_calendar_day, parent, false);
        }
        TextView tvCalendarDay = (TextView) convertView.findViewById(R.id.tvCalendarDay);
        String day = dateList[position];
        tvCalendarDay.setText(day);
        // 有签到记录的日期显示对应的背景
        int backgroundResourceId = 0;
        // Blank cells skip the lookup and keep resource 0, which clears the background.
        if (day != null && day.length() > 0) {
            for (SignCaldroidFragment.Attendance attendance : attendanceList) {
                // The first matching record wins, and days match as plain strings, so attendanTime
                // must be written exactly like the day text.
                if (day.equals(attendance.attendanTime)) {
                    backgroundResourceId = attendance.backgroundResourceId;
                    break;
                }
            }
        }
        // The background is set on every call, including 0, so a recycled cell never keeps an
        // earlier day's background.
        tvCalendarDay.setBackgroundResource(backgroundResourceId);
        return convertView;
    }
}
