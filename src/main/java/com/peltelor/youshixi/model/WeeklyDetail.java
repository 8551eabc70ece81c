/*
 * Holds the full content of one weekly report: the week's dates, its tasks, a summary, and review
 * status and remarks from two reviewers. parse builds one WeeklyTask per element of the
 * "weeklyTask" array and sets each task's 1-based index before parsing it. WeeklyTask.parse uses
 * that index in the task's labels. Status fields are kept as raw strings here, while Weekly maps
 * its codes to labels.
 */
package com.peltelor.youshixi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 周报详情
 */

public class WeeklyDetail extends BaseModel<WeeklyDetail> {
    public String weektimes, reportDate;
    /**
     * Filled with optLong, so a missing key gives 0, not null.
     */
    public Long reportStartDate, reportEndDate;//本周实习开始时间，本周实习结束时间
    public List<WeeklyTask> weeklyTaskList;//任务列表
    public String summary;//周报总结
    public String schTeaStatus, schTeaRemark;//校导批阅，校导评语
    public String enpTeaStatus, enpTeaRemark;//企导批阅，企导评语
    public String reportSubStatus;//周报是否提交

    @Override
    public WeeklyDetail parse(JSONObject json) {
        WeeklyDetail mWeeklyDetail = this;
        if (json != null) {
            this.weektimes = json.optString("weektimes");
            this.reportDate = json.optString("reportDate");
            this.reportStartDate = json.optLong("reportStartDate");
            this.reportEndDate = json.optLong("reportEndDate");
            // Starts as an empty list, so weeklyTaskList is never null after a non-null parse,
            // even when the array is missing.
            this.weeklyTaskList = new ArrayList<>();
            JSONArray jsonArray = json.optJSONArray("weeklyTask");
            if (jsonArray != null && jsonArray.length() > 0) {
                weeklyTaskList = new ArrayList<WeeklyTask>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    WeeklyTask weeklyTask = new WeeklyTask();
                    // Must be set before parse, which builds the labels from it; element 0 gets
                    // index 1.
                    weeklyTask.index = i + 1;
                    // The return value is ignored. A non-object element makes parse return null,
                    // but this task is still added with its text fields null and only index set.
                    weeklyTask.parse(jsonArray.optJSONObject(i));
                    weeklyTaskList.add(weeklyTask);
                }
            }
            this.summary = json.optString("summary");
            this.schTeaStatus = json.optString("schTeaStatus");
            this.schTeaRemark = json.optString("schTeaRemark");
            this.enpTeaStatus = json.optString("enpTeaStatus");
            this.enpTeaRemark = json.optString("enpTeaRemark");
            // Kept as the raw code, unlike Weekly, which maps it to a label.
            this.reportSubStatus = json.optString("reportSubStatus");
        } else {
            mWeeklyDetail = null;
        }
        return mWeeklyDetail;
    }

}
