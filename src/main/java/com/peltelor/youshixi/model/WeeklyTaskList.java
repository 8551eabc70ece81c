package com.peltelor.youshixi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 周报任务列表
 */

public class WeeklyTaskList extends BaseModel<WeeklyTaskList> {
    public String startDate, endDate, weekTimes, summary;
    public List<WeeklyTask> stuTaskList;

    @Override
    public WeeklyTaskList parse(JSONObject json) {
        WeeklyTaskList mWeeklyTaskList = this;
        if (json != null) {
            this.startDate = json.optString("startDate");
            this.endDate = json.optString("endDate");
            this.weekTimes = json.optString("weekTimes");
            this.summary = json.optString("summary");
            // stuTaskList stays null when the array is missing or empty, unlike WeeklyDetail,
            // which always gives a list.
            if (json.optJSONArray("stuTaskList")!=null && json.optJSONArray("stuTaskList").length()>0){
                stuTaskList = new ArrayList<>();
                for (int i=0; i<json.optJSONArray("stuTaskList").length(); i++){
                    // index is set before parse, which numbers the labels from 1. A non-object
                    // element makes parse return null, and that null is added to the list.
                    WeeklyTask weeklyTask = new WeeklyTask();
                    weeklyTask.index = i + 1;
                    stuTaskList.add(weeklyTask.parse(json.optJSONArray("stuTaskList").optJSONObject(i)));
                }
            }
        }else {
            mWeeklyTaskList = null;
        }
        return mWeeklyTaskList;
    }
}
