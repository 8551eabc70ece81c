/*
 * Holds one row of a weekly report list. parse turns the three status codes into display labels:
 * only "1" gives the positive label, and any other value, including a missing key, gives the
 * negative one. The five-argument constructor takes its strings as given and leaves reportId null.
 */
package com.peltelor.youshixi.model;

import org.json.JSONObject;

/**
 * 周报
 */

public class Weekly extends BaseModel<Weekly> {
    public String reportId, reportTime, reportDate, reportSubStatus, readStatus, remarkStatus;

    @Override
    public Weekly parse(JSONObject json) {
        Weekly mWeekly = this;
        if (json != null) {
            this.reportId = json.optString("reportId");
            this.reportTime = json.optString("reportTime");
            this.reportDate = json.optString("reportDate");
            // Only "1" maps to "已提交". "0", "" or a missing key all give "未提交".
            this.reportSubStatus = json.optString("reportSubStatus").equals("1")?"已提交":"未提交";
            this.readStatus = json.optString("readStatus").equals("1")?"已批阅":"未批阅";
            this.remarkStatus = json.optString("remarkStatus").equals("1")?"已批阅":"未批阅";
        } else {
            mWeekly = null;
        }
        return mWeekly;
    }

    public Weekly(){}
    /**
     * Stores the status strings as passed, without the code-to-label mapping that parse applies.
     */
    public Weekly(String reportTime, String reportDate, String reportSubStatus, String readStatus, String remarkStatus) {
        this.reportTime = reportTime;
        this.reportDate = reportDate;
        this.reportSubStatus = reportSubStatus;
        this.readStatus = readStatus;
        this.remarkStatus = remarkStatus;
    }
}
