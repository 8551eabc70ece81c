/*
 * Shows a monthly attendance calendar and lets the user sign in by device location. initView
 * builds two HTTP handlers and asks for the current month. The calendar handler fills the summary
 * counts, parses the day records into attendanceList, adds a placeholder for today when the
 * current month is shown, and redraws the 42-cell grid. The sign button starts AMap location
 * updates; the first successful fix is checked against a stored company coordinate and radius, and
 * the result is posted through signStatusDo, whose handler shows a success dialog and reloads, or
 * shows a prompt offering exemption. initData sets listeners on views that initView assigns.
 */
package com.peltelor.youshixi.fragment.sign;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.ExemptionActivity;
import com.peltelor.youshixi.adapter.GridViewAdapter;
import com.peltelor.youshixi.fragment.BaseFragment;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.http.LHttpLib;
import com.peltelor.youshixi.model.BaseModel;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.util.Constants;
import com.peltelor.youshixi.util.PreferencesUtils;
import com.peltelor.youshixi.util.TimeUtil;
import com.peltelor.youshixi.view.PromptDialog;
import com.peltelor.youshixi.view.SignSuccessDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日历签到Fragment
 */
public class SignCaldroidFragment extends BaseFragment {

    /**
     * One day's record for the grid. parse formats the server's millisecond timestamp as a
     * two-digit day and strips a leading zero with changeDay, so it matches the unpadded day
     * strings used elsewhere. It returns null for null JSON.
     */
    public class Attendance extends BaseModel<Attendance> {
        public String attendanStatus; //签到状态
        public String attendanTime;   //签到时间
        public int backgroundResourceId;

        @Override
        public Attendance parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                // Long.parseLong throws NumberFormatException if attendanTime is absent, because
                // optString then returns an empty string.
                attendanTime = changeDay(TimeUtil.getStrTime(Long.parseLong(jsonObject.optString("attendanTime")), "dd"));
                attendanStatus = jsonObject.optString("attendanStatus");
                /**
                 * 表示签到状态。取值： 1：签到成功， 0：未签到 2：今日请假 3：签到地点有误
                 */
                if (attendanStatus.equals("1")) {
                    // Only statuses 1, 2 and 3 set a drawable; any other value, including 0,
                    // leaves backgroundResourceId at its default of 0.
                    backgroundResourceId = R.drawable.bg_btn_blue_shape_small;
                }
                if (attendanStatus.equals("2")) {
                    backgroundResourceId = R.drawable.bg_btn_red_shape_small;
                }
                if (attendanStatus.equals("3")) {
                    backgroundResourceId = R.drawable.bg_btn_yellow_shape_small;
                }
                return this;
            }

            return null;
        }
    }

    private TextView tvMonth;
    private ImageView ivPreMonth, ivNextMonth;
    private GridView datebox;
    /**
     * 42 cells are six weeks of seven days, enough for any month: at most 6 leading blanks plus 31
     * days is 37.
     */
    private String[] dateList = new String[42];
    private TextView tvSignCalOK, tvSignCalNo, tvSignCalAddress, tvSignCalSubmit;

    /**
     * The month being viewed. The arrows move it, and it is reset to now after a sign-in attempt.
     */
    private Calendar SelectDate;//显示日期

    /**
     * Success count from the last calendar response; signStatusDo shows it plus one in the success
     * dialog.
     */
    private int signOkDay = 0;

    //回调数据
    private List<Attendance> attendanceList;

    @Override
    public int getContentView() {
        return R.layout.frag_sign_caldroid;
    }

    /**
     * When true, initDateBox leaves the sign button's visibility as it is. upload sets it: month
     * navigation passes true, while the first load and the reloads after signing pass false.
     */
    private boolean isSignBtnShow;

    @Override
    public void initView(View view) {
        // Handles the calendar response for the month in SelectDate.
        lHandler = new BaseLHttpHandler(mContext, false) {
            @Override
            public void onSuccess(JSONStatus status) {
                super.onSuccess(status);
                if (status.data != null) {
                    // Integer.parseInt throws if successSign is missing or not numeric.
                    signOkDay = Integer.parseInt(status.data.optString("successSign"));
                    tvSignCalOK.setText("已签到天数：" + status.data.optString("successSign"));
                    tvSignCalNo.setText("未签到天数：" + status.data.optString("noSign"));
                    tvSignCalAddress.setText("签到地址有误：" + status.data.optString("failSign"));

                    JSONArray jsonObjects = status.data.optJSONArray("attendanceList");
                    if (jsonObjects != null && jsonObjects.length() > 0) {
                        attendanceList = new ArrayList<>();

                        for (int i = 0; i < jsonObjects.length(); i++) {
                            attendanceList.add(new Attendance().parse(jsonObjects.optJSONObject(i)));
                        }

                        // today holds the unpadded day of month, as attendanTime does. On the 5th,
                        // a server entry "05" became "5" in parse and so counts as present, and no
                        // placeholder is added.
                        boolean isTodayExist = false;

                        if (SelectDate.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) && SelectDate.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
                            for (int i = 0; i < attendanceList.size(); i++) {
                                isTodayExist = isTodayExist || attendanceList.get(i).attendanTime.equals(today);

                            }

                            if (!isTodayExist) {
                                attendanceList.add(newAttendance());
                            }
                        }

                        initDateBox();
                    } else {
                        // With no records, the current month still gets today's placeholder so
                        // today stays marked, and the grid is still drawn.
                        attendanceList = new ArrayList<>();
                        if (SelectDate.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) && SelectDate.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
                            attendanceList.add(newAttendance());
                        }

                        initDateBox();
                    }
                } else {
                    prompt(getResString(R.string.request_no_data));
                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                super.onFailure(e, errorNo, strMsg);
                prompt(strMsg);
                // On failure the grid is still drawn with an empty list and the counts show zero,
                // so the month label and the days appear.
                attendanceList = new ArrayList<>();
                initDateBox();
                tvSignCalOK.setText("已签到天数：0");
                tvSignCalNo.setText("未签到天数：0");
                tvSignCalAddress.setText("签到地址有误：0");
            }
        };

        // Handles the sign-in post. signStatus is set in signStatusDo before the request and picks
        // the dialog. On success the view jumps back to the current month and reloads with
        // isSignBtnShow false, so the button can hide once today counts as signed.
        lWorkAttendanceHandler = new BaseLHttpHandler(mContext, true) {
            @Override
            public void onSuccess(JSONStatus status) {
                super.onSuccess(status);

                if (signStatus) {
                    signSuccessDialog.show();
                    SelectDate = Calendar.getInstance();
                    upload(false);
                } else {
                    promptDialog.show();
                }


            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                super.onFailure(e, errorNo, strMsg);
                prompt(strMsg);
            }
        };

        tvMonth = (TextView) view.findViewById(R.id.tvMonth);
        tvSignCalOK = (TextView) view.findViewById(R.id.tvSignCalOK);
        tvSignCalNo = (TextView) view.findViewById(R.id.tvSignCalNo);
        tvSignCalAddress = (TextView) view.findViewById(R.id.tvSignCalAddress);
        tvSignCalSubmit = (TextView) view.findViewById(R.id.tvSignCalSubmit);
        datebox = (GridView) view.findViewById(R.id.datebox);
        ivPreMonth = (ImageView) view.findViewById(R.id.ivPreMonth);
        ivNextMonth = (ImageView) view.findViewById(R.id.ivNextMonth);

        // Start on the current month, keeping the current time of day. The forward-arrow checks
        // compare this full timestamp.
        SelectDate = Calendar.getInstance();

        upload(false);
    }

    //初始化定位信息
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    public void initData() {
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // Continuous updates every 2000 ms rather than a single fix. They are stopped after the
        // first successful fix, in getCalculate and onLocationChange.
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationOption(mLocationOption);

        ivPreMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After going back there is always a later month, so the arrow is restored to its
                // active image.
                ivNextMonth.setImageResource(R.drawable.calendar_next_arrow);
                SelectDate.add(Calendar.MONTH, -1);
                upload(true);
            }
        });

        ivNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectDate.add(Calendar.MONTH, 1);
                // A later month is shown only if the shifted date-time is not after now. Otherwise
                // the step is undone and nothing is requested.
                if (Calendar.getInstance().getTimeInMillis() >= SelectDate.getTimeInMillis()) {
                    //时间在可查看的范围内
                    upload(true);
                } else {
                    //时间无数据返回上次点击时间
                    SelectDate.add(Calendar.MONTH, -1);
                }
                // Checks one month further ahead to decide whether to grey out the forward arrow.
                if (!isHasNext()) {
                    ivNextMonth.setImageResource(R.drawable.calendar_next_arrow_g);
                } else {
                    ivNextMonth.setImageResource(R.drawable.calendar_next_arrow);
                }
            }
        });

        tvSignCalSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both branches start location, so a press always starts a sign-in attempt whether
                // or not today is signed.
                if (isTodaySigned()) {
                    //今天已经签到
                    mLocationClient.startLocation();
                } else {
                    //今天未签到
                    mLocationClient.startLocation();
                }
            }
        });


        // Shown when the location is outside the radius. The first button dismisses it and reloads
        // the current month; the second opens ExemptionActivity.
        promptDialog = new PromptDialog(mContext, "提示", "签到地址有误", "稍后签到", "申请豁免", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismiss();
                SelectDate = Calendar.getInstance();
                upload(false);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismiss();
                startActivity(new Intent(mContext, ExemptionActivity.class));
            }
        });
    }

    /**
     * 是否有下一月
     */
    private boolean isHasNext() {
        // Moves SelectDate forward and back in place. When the day is clamped this can change it:
        // Jan 31 plus one month is Feb 28, and minus one gives Jan 28.
        SelectDate.add(Calendar.MONTH, 1);
        boolean hasNext = Calendar.getInstance().getTimeInMillis() >= SelectDate.getTimeInMillis();
        SelectDate.add(Calendar.MONTH, -1);
        return hasNext;

    }

    //声明AMapLocationListener 接口
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            onLocationChange(aMapLocation);
        }
    };

    /**
     * 定位监听
     */
    public void onLocationChange(AMapLocation aMapLocation) {
        // A null location or an error code is only logged. Updates keep running every 2000 ms
        // until a fix succeeds.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // 定位成功回调信息，设置相关消息
                Log.e(TAG, "lat=" + aMapLocation.getLatitude() + "long=" + aMapLocation.getLongitude() + "address=" + aMapLocation.getAddress() + "date=" + aMapLocation.getTime());
                // A successful fix is checked against the company radius, posted, and then
                // location updates stop.
                boolean signStatus = getCalculate(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                signStatusDo(signStatus, aMapLocation.getAddress(), aMapLocation.getLongitude() + "", aMapLocation.getLatitude() + "", aMapLocation.getTime() + "");
                mLocationClient.stopLocation();
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client along with the fragment.
        mLocationClient.onDestroy();
    }

    private void initDateBox() {
        int year = SelectDate.get(Calendar.YEAR);
        int month = SelectDate.get(Calendar.MONTH);
        tvMonth.setText(String.valueOf(year) + "年" + String.valueOf(month + 1) + "月");

        Calendar nowdate = Calendar.getInstance();
        nowdate.set(year, month, 1);
        // DAY_OF_WEEK counts Sunday as 1, so week is the number of blank cells before day 1, from
        // 0 to 6.
        int week = nowdate.get(Calendar.DAY_OF_WEEK) - 1;

        Calendar nextDate = Calendar.getInstance();
        // Going to day 1 of the next month and back one day gives the month's length. Month 12
        // rolls into January of the next year, since Calendar is lenient by default. For February
        // 2024 this gives March 1, minus one day, which is 29.
        nextDate.set(year, month + 1, 1);
        nextDate.add(Calendar.DAY_OF_MONTH, -1);
        int count = nextDate.get(Calendar.DAY_OF_MONTH);

        dateList = new String[42];
        // Cells before week hold empty strings; cells after the last day stay null in the new
        // array. For a month starting on Wednesday (week 3) with 30 days, indexes 3 to 32 get "1"
        // to "30".
        for (int i = 0; i < week + count; i++) {

            String s = "";
            if (i >= week) {
                s = String.valueOf(i - week + 1);
            }
            dateList[i] = s;
        }
        GridViewAdapter adapter = new GridViewAdapter(getActivity(), dateList, attendanceList);
        datebox.setAdapter(adapter);

        Log.e(TAG, !isSignBtnShow ? "判断签到按钮显示或隐藏->" : "不判断签到按钮显示或隐藏->" + "isTodayInPlanBetween->" + isTodayInPlanBetween() + "|isTodaySigned->" + isTodaySigned());
        // Unless suppressed, the button shows only when today lies inside the stored plan window
        // and is not yet signed.
        if (!isSignBtnShow) {
            if (isTodayInPlanBetween()) {
                if (isTodaySigned()) {
                    tvSignCalSubmit.setVisibility(View.INVISIBLE);
                } else {
                    tvSignCalSubmit.setVisibility(View.VISIBLE);

                }
            } else {
                tvSignCalSubmit.setVisibility(View.INVISIBLE);

            }
        }

    }

    private BaseLHttpHandler lWorkAttendanceHandler;

    private void upload(boolean isSignBtnShow) {
        this.isSignBtnShow = isSignBtnShow;
        // Calendar.MONTH is 0-based, so one is added before the month is sent.
        new LHttpLib().getSignCalendar(mContext, SelectDate.get(Calendar.YEAR) + "", SelectDate.get(Calendar.MONTH) + 1 + "", lHandler);
    }

    /**
     * Computed once, when the fragment instance is created, as an unpadded day such as "5".
     */
    private String today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "";

    /**
     * Placeholder for today: status "0" with the today drawable, so the grid marks today even
     * without a server record.
     */
    private Attendance newAttendance() {
        Attendance todayAttendance = new Attendance();
        todayAttendance.attendanStatus = "0";
        todayAttendance.attendanTime = changeDay(today);
        todayAttendance.backgroundResourceId = R.drawable.bg_btn_blue_shape_small_today;
        return todayAttendance;
    }

    /**
     * Turns "01" to "09" into "1" to "9". Any other string, such as "10", is returned unchanged.
     */
    private String changeDay(String day) {

        if (day.equals("01")) {
            day = "1";
        } else if (day.equals("02")) {
            day = "2";
        } else if (day.equals("03")) {
            day = "3";
        } else if (day.equals("04")) {
            day = "4";
        } else if (day.equals("05")) {
            day = "5";
        } else if (day.equals("06")) {
            day = "6";
        } else if (day.equals("07")) {
            day = "7";
        } else if (day.equals("08")) {
            day = "8";
        } else if (day.equals("09")) {
            day = "9";
        }

        return day;
    }

    /**
     * Result of the last distance check, which lWorkAttendanceHandler reads.
     */
    private boolean signStatus = false;

    private SignSuccessDialog signSuccessDialog;
    private PromptDialog promptDialog;

    private boolean isTodaySigned() {

        Log.e(TAG, "today->" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        if (attendanceList != null && attendanceList.size() > 0) {
            for (int i = 0; i < attendanceList.size(); i++) {
                // Today counts as signed only if an entry for today's unpadded day has status "1";
                // a placeholder or a status of 2 or 3 does not count.
                if (attendanceList.get(i).attendanTime.equals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "")) {
                    if (attendanceList.get(i).attendanStatus.equals("1")) {
                        //已经签到
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }

    }

    private boolean isTodayInPlanBetween() {
        // The plan window is read from preferences as epoch milliseconds.
        Long startTime = PreferencesUtils.getLong(mContext, Constants.KEY_START_TIME);
        Long endTime = PreferencesUtils.getLong(mContext, Constants.KEY_END_TIME);

        Long todayTime = new Date().getTime();

        Log.e(TAG, "startTime->" + startTime + "|endTime->" + endTime + "|todayTime->" + todayTime);

        // Strict bounds: a time exactly at the start or the end is outside the window.
        if (todayTime > startTime && todayTime < endTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 计算出当前位置与公司坐标的距离
     */
    private boolean getCalculate(Double lat, Double lon) {

        LatLng startlatlng = new LatLng(lat, lon);//来源地点的经纬度
        // The company coordinate is stored as strings; Double.parseDouble throws if either value
        // is absent or not numeric.
        LatLng endlatlng = new LatLng(Double.parseDouble(PreferencesUtils.getString(mContext, Constants.KEY_ADDRESS_COMPANY_LAT)), Double.parseDouble(PreferencesUtils.getString(mContext, Constants.KEY_ADDRESS_COMPANY_LON)));//目的地点的经纬度
        // Straight-line distance in metres between the fix and the company.
        Float range = AMapUtils.calculateLineDistance(startlatlng, endlatlng);//计算两坐标的距离，range为float型，单位为m
        Float addressRange = Float.parseFloat(PreferencesUtils.getString(mContext, Constants.KEY_ADDRESS_RANGE));
        Log.e(TAG, "range->" + range + "|addressRange->" + addressRange);

        //只定位一次。
        mLocationClient.stopLocation();

        // Strictly inside the radius: a distance of 150 with a radius of 200 succeeds, while
        // exactly 200 fails.
        if (range < addressRange) {
            Log.e(TAG, "签到成功");
            return true;
        } else {
            Log.e(TAG, "签到失败");
            return false;
        }
    }

    private void signStatusDo(boolean status, String attendanceAddress, String longitude, String latutide, String attendanceTime) {
        // Created before the request with the count plus one, so with 7 earlier sign-ins the
        // dialog shows "8".
        signSuccessDialog = new SignSuccessDialog(mContext, signOkDay + 1 + "");
        // Stored so the response handler knows whether to show the success dialog or the
        // wrong-address prompt.
        signStatus = status;
        if (status) {
            //签到成功
            new LHttpLib().workAttendance(mContext, attendanceAddress, Constants.SIGN_SUCCESS, longitude, latutide, attendanceTime, lWorkAttendanceHandler);
        } else {
            //签到地址有误
            new LHttpLib().workAttendance(mContext, attendanceAddress, Constants.SIGN_ADDRESS_ERROR, longitude, latutide, attendanceTime, lWorkAttendanceHandler);
        }

    }
}
