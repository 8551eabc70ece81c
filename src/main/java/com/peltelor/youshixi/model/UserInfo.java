/*
 * Holds the signed-in user's profile, read from JSON by parse. Beyond copying fields, parse works
 * out practiceStatus by comparing the current clock with the planned start and end dates. Both
 * bounds are reduced to whole calendar days, and planEndTime is rewritten to the last second of
 * its day.
 */
package com.peltelor.youshixi.model;

import android.util.Log;

import com.peltelor.youshixi.util.TimeUtil;

import org.json.JSONObject;

public class UserInfo extends BaseModel<UserInfo> {
    /**
     * Filled with optString, so a missing key becomes "" rather than null.
     */
    public String uid, session, mobile, nikename, headimgurl, sex, depName, proName, grade, className, stuName, stuNum, gener, age;
    public String identification, phone, email, QQ, weChat, address, province, city, area, addressRange;
    public long birthday, planStartTime, planEndTime;
    /**
     * Boxed, but parse fills them with optLong, which gives 0 for a missing key, so they are not
     * null after parse.
     */
    public Long startTime, endTime;
    public String companyAddresslon, companyAddresslat, guardianName, relation, guardianPhone, activeStatus, job;
    /**
     * 0 means no planned period; the shown code leaves it at 0 as well when the clock equals a
     * bound exactly.
     */
    public int practiceStatus;//实习状态 1未开始 2实习中 3已结束

    @Override
    public UserInfo parse(JSONObject json) {
        UserInfo mUserInfo = this;
        if (json != null) {
            this.uid = json.optString("uid");
            this.session = json.optString("session");
            this.mobile = json.optString("mobile");
            this.nikename = json.optString("nikename");
            this.headimgurl = json.optString("headimgurl");
            this.sex = json.optString("sex");
            this.birthday = json.optLong("birthday");
            this.depName = json.optString("depName");
            this.proName = json.optString("proName");
            this.grade = json.optString("grade");
            this.className = json.optString("className");
            this.stuName = json.optString("stuName");
            this.stuNum = json.optString("stuNum");
            this.gener = json.optString("gener");
            this.age = json.optString("age");
            this.identification = json.optString("identification");
            this.phone = json.optString("phone");
            this.email = json.optString("email");
            this.QQ = json.optString("QQ");
            this.weChat = json.optString("weChat");
            this.address = json.optString("address");
            this.province = json.optString("province");
            this.city = json.optString("city");
            this.area = json.optString("area");
            this.addressRange = json.optString("addressRange");
            this.startTime = json.optLong("startTime");
            this.endTime = json.optLong("endTime");
            this.companyAddresslon = json.optString("companyAddresslon");
            this.companyAddresslat = json.optString("companyAddresslat");
            this.guardianName = json.optString("guardianName");
            this.relation = json.optString("relation");
            this.guardianPhone = json.optString("guardianPhone");
            this.activeStatus = json.optString("activeStatus");
            this.job = json.optString("job");
            this.planStartTime = json.optLong("planStartTime");
            this.planEndTime = json.optLong("planEndTime");
            // Only both bounds being 0 counts as unset; if just one is 0, the date comparison
            // below still runs.
            if (planStartTime == 0 && planEndTime == 0) {
                this.practiceStatus = 0;//未设置实习期

            } else {
                // Formatting to "yyyy-MM-dd" keeps only the calendar date, so the bounds built
                // from these strings ignore any time of day in the stored values.
                String planStart = TimeUtil.getStrTime(planStartTime, "yyyy-MM-dd");
                String planEnd = TimeUtil.getStrTime(planEndTime, "yyyy-MM-dd");
                Long start = TimeUtil.getLongTime(planStart);
                // 60*60*24*1000 - 1000 = 86,399,000 ms, which still fits in an int before being
                // added to the Long.
                Long end = TimeUtil.getLongTime(planEnd) + 60 * 60 * 24 * 1000 - 1000;//当天最后一秒的Long值
                // planEndTime now holds this end-of-day value, not the raw number from the JSON.
                planEndTime = end;
                // The three separate ifs cover below start, above end and strictly between. If now
                // equals start or end exactly, none of them fires, and practiceStatus keeps its
                // earlier value.
                Long now = System.currentTimeMillis();
                if (now < start) {
                    this.practiceStatus = 1;//未开始
                }
                if (now > end) {
                    this.practiceStatus = 3;//已结束
                }
                if (now > start && now < end) {
                    this.practiceStatus = 2;//实习中
                }
            }
            // Logged at error level on every non-null parse.
            Log.e("UserInfo", "实习状态=" + practiceStatus);
        } else {
            mUserInfo = null;
        }
        return mUserInfo;
    }
}
