/*
 * Converts between date strings and millisecond times and answers simple calendar questions:
 * weekday number, week of year, whether weekly reports may be submitted today, and ordering,
 * containment and overlap checks on time ranges. Parsing builds a new SimpleDateFormat per call in
 * the default time zone, so "yyyy-MM-dd" strings become local midnight. timeSpaceInPlan depends on
 * the plan bounds stored through PreferencesUtils under the Constants keys.
 */
package com.peltelor.youshixi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
    static SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * getFormatTime formats with sdf2, giving hour and minute such as "09:05".
     */
    static SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");

    /**
     * 根据固定格式的字符串返回long 类型的时间
     *
     * @param time 字符串
     * @return 毫秒时间
     */
    @SuppressLint("SimpleDateFormat")
    public static long getLongTime(String time) {
        // Accepts only the "yyyy-MM-dd" form; if parsing fails the stack trace is printed, date
        // stays null and the return line throws NullPointerException to the caller.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(time);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 根据指定格式"yyyy-MM-dd", 获取指定日期是星期几,并且以年为单位
     */
    public int getWeekForYear(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        // With Monday as the first day, a Sunday is counted in the week that began on the previous
        // Monday.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date); //申明年月日
        Log.e("TimeUtil", "" + calendar.get(Calendar.WEEK_OF_YEAR));
        return calendar.get(Calendar.WEEK_OF_YEAR); //年
    }

    /**
     * 判断当前日期是星期几
     */
    public static int dayForWeek(String pTime) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(pTime));
        int dayForWeek = 0;
        // Calendar numbers Sunday 1 through Saturday 7; this remaps to Monday 1 through Sunday 7,
        // e.g. Wednesday 4 minus 1 gives 3, and Sunday becomes 7.
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        return dayForWeek;
    }

    public static boolean isCanSubmitWeekly() {
        boolean isCanSubmit = false;
        try {
            // Formats the current time to a date string and parses it back, so the weekday comes
            // from dayForWeek's Monday-based numbering.
            int week = TimeUtil.dayForWeek(TimeUtil.getStrTime(System.currentTimeMillis(), "yyy-MM-dd"));
            Log.e("TimeUtil", "当前星期->" + week);
            // True only on Friday (5), Saturday (6) and Sunday (7); any exception leaves the
            // result false.
            if (week == 5 || week == 6 || week == 7) {
                isCanSubmit = true;
            } else {
                isCanSubmit = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCanSubmit;
    }

    /**
     * 根据long 类型的时间和你想要的格式返回一个字符串 时间
     *
     * @param lon 毫秒时间
     * @return 格式化后的时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String getStrTime(Long lon, String model) {
        return new SimpleDateFormat(model).format(new Date(lon));
    }

    public static String getFormatTime() {
        Date d = new Date();
        return sdf2.format(d);
    }

    /**
     * Epoch milliseconds as a decimal string, e.g. "1700000000000".
     */
    public static String getCurrentTime() {
        long currentTime = System.currentTimeMillis();
        return String.valueOf(currentTime);
    }

    /**
     * 类型值转换
     */
    public static String typeConvert(String[] typeCodeArray, String[] typeNameArray, String content) {
        // The arrays are parallel by index and the first name equal to content wins, e.g. names
        // {"A","B"} with codes {"1","2"} and content "B" returns "2"; no match returns "".
        for (int i = 0, l = typeNameArray.length; i < l; i++) {
            if (typeNameArray[i].equals(content)) {
                return typeCodeArray[i];
            }
        }
        return "";
    }

    /**
     * 结束时间不应小于开始时间
     */
    public static boolean endTimeNormal(Long startTime, Long endTime) {
        // Equal times pass, so a zero-length range counts as valid.
        if (startTime <= endTime) {
            return true;
        }
        return false;
    }

    /**
     * 判断时间段是否在计划时间范围内
     */
    public static boolean timeSpaceInPlan(Context context, Long startTime, Long endTime) {
        Long planStart = PreferencesUtils.getLong(context, Constants.KEY_PLAN_START_TIME);
        Long planEnd = PreferencesUtils.getLong(context, Constants.KEY_PLAN_END_TIME);
        // Both plan bounds are inclusive: a range that starts exactly at the plan start or ends
        // exactly at the plan end is inside.
        if (startTime >= planStart && endTime <= planEnd) {
            return true;
        }
        return false;
    }

    /**
     * 判断两个时间段是否不重合
     */
    public static boolean timeSpaceNotSame(Long t1, Long t2, Long t3, Long t4) {
        // The ranges t1–t2 and t3–t4 are disjoint when one ends at or before the other starts, so
        // touching ends count as not overlapping: 1–3 and 3–5 gives t2 <= t3, so true.
        if (t2 <= t3 || t4 <= t1) {
            return true;
        }
        return false;
    }
}
