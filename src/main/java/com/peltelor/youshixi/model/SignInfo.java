/*
 * Holds one sign-in result. parse copies four string fields with optString, so missing keys become
 * empty strings, and it returns null instead of this when the JSON is null.
 */
package com.peltelor.youshixi.model;

import org.json.JSONObject;

/**
 * 签到结果信息
 */

public class SignInfo extends BaseModel<SignInfo> {
    public String attendanTime;
    public String attendanStatus;
    public String attendanAddress;
    public String exemptStatus;

    @Override
    public SignInfo parse(JSONObject json) {
        SignInfo mSignInfo = this;
        if (json != null) {
            this.attendanTime = json.optString("attendanTime");
            this.attendanStatus = json.optString("attendanStatus");
            this.attendanAddress = json.optString("attendanAddress");
            this.exemptStatus = json.optString("exemptStatus");
        } else {
            mSignInfo = null;
        }
        return mSignInfo;
    }
}
