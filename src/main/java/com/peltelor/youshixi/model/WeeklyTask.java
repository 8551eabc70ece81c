/*
 * Holds one task of a weekly report. parse prefixes taskContent and taskTitle with a numbered
 * label built from index through StringUtils.ToUpperZh, and keeps the unprefixed content in
 * taskContentDetail. Callers must set index before parse, otherwise the label uses 0. The
 * constructors build tasks directly, without the label prefix.
 */
package com.peltelor.youshixi.model;

import com.peltelor.youshixi.util.StringUtils;

import org.json.JSONObject;

/**
 * 周报任务
 */

public class WeeklyTask extends BaseModel<WeeklyTask> {
    public String taskId, taskContent, taskTitle, taskComplete, taskContentDetail;
    /**
     * View flags that parse never changes; they start false.
     */
    public boolean isOpen = false, isCheck = false, isNewTask = false;
    /**
     * 1-based position, read by parse to number the labels.
     */
    public int index;

    public WeeklyTask() {
    }

    /**
     * taskComplete stays null here.
     */
    public WeeklyTask(String taskTitle, String taskContent) {
        this.taskId = "";
        this.taskTitle = taskTitle;
        this.taskContent = taskContent;
        this.taskContentDetail = "";
    }

    public WeeklyTask(String taskId, String taskContent, String taskComplete) {
        this.taskId = taskId;
        this.taskContent = taskContent;
        this.taskComplete = taskComplete;
    }

    public WeeklyTask(String taskId, String taskContent, String taskComplete, boolean isNewTask) {
        this.taskId = taskId;
        this.taskContent = taskContent;
        this.taskComplete = taskComplete;
        this.isNewTask = isNewTask;
    }

    @Override
    public WeeklyTask parse(JSONObject json) {
        WeeklyTask mWeeklyTask = this;
        if (json != null) {
            this.taskId = json.optString("taskId");
            // For index 2 this is "任务" + ToUpperZh(2) + "：" + the raw content.
            this.taskContent = "任务" + StringUtils.ToUpperZh(index) + "：" + json.optString("taskContent");
            this.taskTitle = "任务" + StringUtils.ToUpperZh(index) + "：" + json.optString("taskTitle");
            this.taskComplete = json.optString("taskComplete");
            // The unprefixed content, kept for uses that must not show the label.
            this.taskContentDetail = json.optString("taskContent");
        } else {
            mWeeklyTask = null;
        }
        return mWeeklyTask;
    }
}
