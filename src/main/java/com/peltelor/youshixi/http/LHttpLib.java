/*
 * Implements the app's server calls: each public method packs its arguments as form fields into an
 * AjaxParams and passes them, with a route constant from API, to the shared HttpPost helper.
 * HttpPost adds an appBaseInfo JSON field built from fixed device values plus the user id and
 * session read from preferences, posts the form to API.server plus the route, and relays the
 * start, progress, success and failure callbacks to the caller's BaseLHttpHandler. A non-blank
 * reply is parsed by BaseJSONData into a JSONStatus, and its isSuccess flag decides whether the
 * handler sees onSuccess or onFailure.
 */
package com.peltelor.youshixi.http;

import android.content.Context;
import android.util.Log;

import com.peltelor.youshixi.R;
import com.peltelor.youshixi.model.JSONStatus;
import com.peltelor.youshixi.model.WeeklyTaskList;
import com.peltelor.youshixi.util.Constants;
import com.peltelor.youshixi.util.PreferencesUtils;
import com.peltelor.youshixi.util.StringUtils;

import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:请求接口
 */
public class LHttpLib implements LHttpInterface {

    /**
     * Log tag shared by the request, response and JSON-building log lines below.
     */
    private static final String TAG = "LHttpLib";

    /**
     * Common send path for every request method. It mutates the caller's ajaxParams by adding
     * appBaseInfo, then sends it asynchronously, so it returns before any callback runs. A null
     * responseHandler still sends the request; every callback then just skips the handler. Each
     * call builds its own FinalHttp client, so no client state is shared between requests.
     */
    private static void HttpPost(final Context context, AjaxParams ajaxParams, final String route, final BaseLHttpHandler responseHandler) {

        // Every key here goes into one JSON object that travels as a single form field, not as
        // separate form fields.
        JSONObject appBaseInfo = new JSONObject();
        try {
            appBaseInfo.put("deviceId", "1");
            appBaseInfo.put("deviceName", "android");
            appBaseInfo.put("requesttime", "201512281758");
            appBaseInfo.put("language", "中文");
            appBaseInfo.put("version", "1.0");
            appBaseInfo.put("appversion", "1.0");
            appBaseInfo.put("devicefrom", "android");
            appBaseInfo.put("networkType", "3G");
            appBaseInfo.put("apptype", "android");
            appBaseInfo.put("appid", "7");
            // userId and session are read again on each call, so a login that stores new values
            // under these keys affects the next request without any reset here.
            appBaseInfo.put("userId", PreferencesUtils.getString(context, Constants.KEY_UID));
            appBaseInfo.put("userType", "1");
            appBaseInfo.put("session", PreferencesUtils.getString(context,Constants.KEY_DEVICE_TOKEN));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf calls JSONObject.toString, so the field holds the serialized JSON text.
        ajaxParams.put("appBaseInfo", String.valueOf(appBaseInfo));

        // Parameters carry passwords and the session token, so only the route is logged
        Log.e(TAG, "REQUEST" + route);
        // The Content-Type header matches the form encoding of AjaxParams on the post below.
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Content-Type", "application/x-www-form-urlencoded");
        // The URL is plain concatenation, so route must carry whatever separator API.server lacks.
        fh.post(API.server + route, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                if (responseHandler != null) {
                    responseHandler.onStarting();
                }
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                if (responseHandler != null) {
                    responseHandler.onLoading(count, current);
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (responseHandler != null) {

                    if (!StringUtils.isBlank(result)) {
                        // The raw reply is logged with its route only once it is known to be
                        // non-blank.
                        Log.e(TAG, "RESULT" + route + "\n" + result);
                        // BaseJSONData never throws; malformed or empty JSON comes back as a
                        // default JSONStatus, which is then judged by its isSuccess field like any
                        // other.
                        JSONStatus jsonStatus = BaseJSONData(result);
                        if (jsonStatus.isSuccess) {
                            responseHandler.onSuccess(jsonStatus);
                        } else {
                            // When the server gives an empty error_msg, the request_error string
                            // is used both as the Throwable message and as the message argument,
                            // while error_no is forwarded as the server sent it. Example: error_no
                            // 3 with error_msg "" gives onFailure(Throwable(request_error text),
                            // 3, request_error text).
                            responseHandler.onFailure(
                                    new Throwable(jsonStatus.error_msg.equals("")?context.getResources().getString(R.string.request_error):jsonStatus.error_msg)
                                    , jsonStatus.error_no
                                    , jsonStatus.error_msg.equals("")?context.getResources().getString(R.string.request_error):jsonStatus.error_msg);
                        }
                    } else {
                        // A blank reply is reported as code 404 with the request_no_data string.
                        // The code is set here and is not taken from the HTTP response.
                        responseHandler.onFailure(
                                new Throwable(context.getResources().getString(R.string.request_no_data))
                                , 404
                                , context.getResources().getString(R.string.request_no_data));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                if (responseHandler != null) {
                    // Only this one exact message text is swapped for a fixed user-facing message;
                    // any other failure text, including other refused addresses, reaches the
                    // handler unchanged.
                    if(strMsg.equals("Connection to http://203.0.113.2:8011 refused")) {
                        responseHandler.onFailure(throwable, errorNo, "无法连接网络");
                    }else{
                        responseHandler.onFailure(throwable, errorNo, strMsg);
                    }
                    // The stack trace is printed only when a handler is present, after the handler
                    // has been told.
                    throwable.printStackTrace();
                }
            }
        });
    }

    @Override
    public void Login(Context mContext, String mobile, String password,int type,BaseLHttpHandler responseHandler) {
        AjaxParams ajaxParams = new AjaxParams();
        //移动端当前手机号
        ajaxParams.put("mobile", mobile);
        ajaxParams.put("password", password);
        ajaxParams.put("type",""+type);
        HttpPost(mContext, ajaxParams, API.LOGIN, responseHandler);

    }
    @Override
    public void GetInfo(Context mContext, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        HttpPost(mContext, ajaxParams, API.GET_INFORMATION, handler);

    }
    @Override
    public void GetMyTask(Context mContext, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        HttpPost(mContext, ajaxParams, API.GET_MYTASK, handler);

    }
    @Override
    public void GetMyReport(Context mContext, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        HttpPost(mContext, ajaxParams, API.GET_MYREPORT, handler);

    }

    @Override
    public void GetMyReportDetail(Context mContext, String weeklyId, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("weeklyId", weeklyId);
        HttpPost(mContext, ajaxParams, API.GET_MYREPORTDETAIL, handler);

    }

    @Override
    public void WriteTask(Context mContext, WeeklyTaskList weeklyTaskList,String subStatus,String weeklyId,boolean isWrite, BaseLHttpHandler handler) throws JSONException {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("startDate", weeklyTaskList.startDate);
        ajaxParams.put("endDate", weeklyTaskList.endDate);
        ajaxParams.put("weekTimes", weeklyTaskList.weekTimes);
        ajaxParams.put("summary", weeklyTaskList.summary);
        ajaxParams.put("subStatus",subStatus);
        ajaxParams.put("weeklyId",weeklyId);
        // With no tasks, only the dates, weekTimes, summary, subStatus and weeklyId go out.
        if(weeklyTaskList.stuTaskList!=null&&weeklyTaskList.stuTaskList.size()>0) {
            JSONArray stuTaskList = new JSONArray();
            // Array positions follow list order, because each entry is stored at index i.
            for (int i = 0; i < weeklyTaskList.stuTaskList.size(); i++) {
                JSONObject weekTask = new JSONObject();
                weekTask.put("taskId", weeklyTaskList.stuTaskList.get(i).taskId);
                String title = weeklyTaskList.stuTaskList.get(i).taskTitle;
                String content = weeklyTaskList.stuTaskList.get(i).taskContent;
                // isWrite chooses which model fields fill the two JSON keys. When true,
                // taskContent comes from taskContent and taskComplete from taskComplete; otherwise
                // taskContent comes from taskTitle and taskComplete from taskContentDetail.
                if(isWrite) {
                    // substring(4, length) drops the first four characters, so content "abcdefgh"
                    // is sent as "efgh". The text must be at least four characters long, or
                    // substring throws.
                    weekTask.put("taskContent", content.substring(4, content.length()));
                    weekTask.put("taskComplete", weeklyTaskList.stuTaskList.get(i).taskComplete);
                }else{
                    // Same four-character cut, applied to the title: a title of "abcdXY" is sent
                    // as "XY".
                    weekTask.put("taskContent", title.substring(4, title.length()));
                    weekTask.put("taskComplete", weeklyTaskList.stuTaskList.get(i).taskContentDetail);
                }
                stuTaskList.put(i, weekTask);
            }
            // The array is sent in its toString form, so the server receives one JSON text value.
            ajaxParams.put("stuTaskList", stuTaskList.toString());
        }
        HttpPost(mContext, ajaxParams, API.WRITE_TASK, handler);

    }

    @Override
    public void GetEnterpriseInfo(Context mContext, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        HttpPost(mContext, ajaxParams, API.GET_ENTERPRISEINFO, handler);

    }

    @Override
    public void GetJobInfo(Context mContext, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        HttpPost(mContext, ajaxParams, API.GET_JOBINFO, handler);

    }

    @Override
    public void GuidanceTeachers(Context mContext, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        HttpPost(mContext, ajaxParams, API.GUIDANCE_TEACHERS, handler);

    }

    @Override
    public void ChangPass(Context mContext,String oldPassword,String newPassword, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("oldPassword", oldPassword);
        ajaxParams.put("newPassword", newPassword);
        HttpPost(mContext, ajaxParams, API.CHANGE_PASSWORD, handler);

    }

    @Override
    public void getSignList(Context mContext,int page, String type,BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("page",""+page);
        ajaxParams.put("type", type);
        HttpPost(mContext, ajaxParams, API.GET_SIGN_LIST, handler);

    }

    @Override
    public void getSignCalendar(Context mContext,String selectYear,String selectMonth,BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("selectYear", selectYear);
        ajaxParams.put("selectMonth", selectMonth);
        HttpPost(mContext, ajaxParams, API.GET_SIGN_CALENDAR, handler);

    }

    @Override
    public void getMessageList(Context mContext,String page,BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("page", page);
        HttpPost(mContext, ajaxParams, API.GET_MY_MESSAGE, handler);

    }

    @Override
    public void submitExemption(Context mContext,String exemptionDate,String exemptionDelayDate,String exemptionReason,String exemptionContent,BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("exemptionDate", exemptionDate);
        ajaxParams.put("exemptionDelayDate", exemptionDelayDate);
        ajaxParams.put("exemptionReason", exemptionReason);
        ajaxParams.put("exemptionContent", exemptionContent);
        HttpPost(mContext, ajaxParams, API.SUBMIT_EXEMPTION, handler);

    }

    @Override
    public void getExemptionDate(Context mContext, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        HttpPost(mContext, ajaxParams, API.GET_EXEMPTION_DATE, handler);

    }

    @Override
    public void workAttendance(Context mContext,String attendanceAddress,String attendanceResult,String addresslon,String addresslat,String attendanceTime,BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("attendanceAddress", attendanceAddress);
        ajaxParams.put("attendanceResult", attendanceResult);
        ajaxParams.put("addresslon", addresslon);
        ajaxParams.put("addresslat", addresslat);
        ajaxParams.put("attendanceTime", attendanceTime);
        HttpPost(mContext, ajaxParams, API.WORK_ATTENDANCE, handler);

    }

    @Override
    public void getAllQuestion(Context mContext, String problemType,String sequenceType,String page, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("problemType", problemType);
        ajaxParams.put("sequenceType", sequenceType);
        ajaxParams.put("page", page);
        HttpPost(mContext, ajaxParams, API.QUERY_ALL_QUESTION, handler);

    }
    @Override
    public void getMyCollectQuestion(Context mContext, String page, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("page", page);
        HttpPost(mContext, ajaxParams, API.MY_COLLECT_QUESTION, handler);

    }

    @Override
    public void getMyQuestion(Context mContext, String page, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("page", page);
        HttpPost(mContext, ajaxParams, API.MY_QUESTION, handler);

    }
    @Override
    public void collectQuestion(Context mContext,String questionId, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("questionId", questionId);
        HttpPost(mContext, ajaxParams, API.COLLECT, handler);

    }
    @Override
    public void cancelCollectQuestion (Context mContext,String questionId, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("questionId", questionId);
        HttpPost(mContext, ajaxParams, API.CANCEL_COLLECT, handler);

    }

    @Override
    public void getQuestionDetail(Context mContext,String questionId, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("questionId", questionId);
        HttpPost(mContext, ajaxParams, API.GET_QUESTION_DETAIL, handler);

    }

    @Override
    public void getQuestionDetailAnswer(Context mContext, String questionID, String answerType, String page, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("questionId", questionID);
        ajaxParams.put("answerType", answerType);
        ajaxParams.put("page", page);
        HttpPost(mContext, ajaxParams, API.GET_QUESTION_ANSWER, handler);

    }

    @Override
    public void supplyQuestion(Context mContext, String questionId, String supplyContent, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("questionId", questionId);
        ajaxParams.put("supplyContent", supplyContent);
        HttpPost(mContext, ajaxParams, API.SUPPLY_QUESTION, handler);

    }

    @Override
    public void answerQuestion(Context mContext, String questionId, String answerQuestionContent, String answerAnonymous, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("questionId", questionId);
        ajaxParams.put("answerQuestionContent", answerQuestionContent);
        ajaxParams.put("answerAnonymous", answerAnonymous);
        HttpPost(mContext, ajaxParams, API.ANSWER_QUESTION, handler);

    }

    @Override
    public void answerPraise(Context mContext, String answerId, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("answerId", answerId);
        HttpPost(mContext, ajaxParams, API.PRAISE, handler);

    }

    @Override
    public void askQuestion(Context mContext, String questionType, String questionTitle, String questionContent, String questionAnonymous, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("questionType", questionType);
        ajaxParams.put("questionTitle", questionTitle);
        ajaxParams.put("questionContent", questionContent);
        ajaxParams.put("questionAnonymous", questionAnonymous);
        HttpPost(mContext, ajaxParams, API.ASK_QUESTION, handler);
    }

    @Override
    public void feedback(Context mContext, String description,String image1,String image2,String image3,BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("description",description);
        ajaxParams.put("image1",image1);
        ajaxParams.put("image2",image2);
        ajaxParams.put("image3",image3);
        HttpPost(mContext, ajaxParams, API.FEEDBACK, handler);
    }

    @Override
    public void getMessageDetail(Context mContext, String messageId, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("messageId", messageId);
        HttpPost(mContext, ajaxParams, API.GET_MESSAGE_DETAIL, handler);

    }

    /**
     * 编辑个人信息
     */
    @Override
    public void editPersonInfo(Context mContext, String type, String content, String province, String city, String area, BaseLHttpHandler handler) {
        // province, city and area are sent on every call, together with the type and content pair.
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("type", type);
        ajaxParams.put("content", content);
        ajaxParams.put("province", province);
        ajaxParams.put("city", city);
        ajaxParams.put("area", area);
        HttpPost(mContext, ajaxParams, API.EDIT_PERSONAL_INFO, handler);
    }

    /**
     * 保存新的手机号码
     */
    @Override
    public void editNewPhone(Context mContext, String mobile, String code, String password, BaseLHttpHandler handler) {
        // The new mobile, the code and the password all go in one request to the save-phone route.
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("mobile", mobile);
        ajaxParams.put("code", code);
        ajaxParams.put("password", password);
        HttpPost(mContext, ajaxParams, API.SAVE_NEW_PHONE, handler);
    }

    /**
     * 获取省市城区信息
     */
    @Override
    public void getCityList(Context mContext,BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        // Takes no arguments; the reply is the server's province and city list.
        HttpPost(mContext, ajaxParams, API.GET_PROVINCE, handler);
    }

    // 检测版本号
    @Override
    public void checkVersion(Context mContext, String version, String appType, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        // version and appType travel as form fields alongside the fixed version values inside
        // appBaseInfo.
        ajaxParams.put("version", version);
        ajaxParams.put("appType", appType);
        HttpPost(mContext, ajaxParams, API.CHECK_VERSION, handler);
    }

    // 申请换工作
    @Override
    public void changeJob(Context mContext, String changeType, String changeReason, String currentStartTime, String currentEndTime, String enterpriseId, String contactPerson, String contactPhone, String jobInfoId, String startTime, String endTime, String salary, BaseLHttpHandler handler) {
        // Eleven fields are sent as given, with no check that the start and end times are in
        // order.
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("changeType", changeType);
        ajaxParams.put("changeReason", changeReason);
        ajaxParams.put("currentStartTime", currentStartTime);
        ajaxParams.put("currentEndTime", currentEndTime);
        ajaxParams.put("enterpriseId", enterpriseId);
        ajaxParams.put("contactPerson", contactPerson);
        ajaxParams.put("contactPhone", contactPhone);
        ajaxParams.put("jobInfoId", jobInfoId);
        ajaxParams.put("startTime", startTime);
        ajaxParams.put("endTime", endTime);
        ajaxParams.put("salary", salary);
        HttpPost(mContext, ajaxParams, API.CHANGE_JOB, handler);
    }

    // 申请中的企业列表
    @Override
    public void getEnterpriseList(Context mContext, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        HttpPost(mContext, ajaxParams, API.GET_ENTERPRISE_LIST, handler);
    }

    // 申请中工作列表
    @Override
    public void getJobList(Context mContext, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        HttpPost(mContext, ajaxParams, API.GET_JOB_LIST, handler);
    }

    // 获取企业评价
    @Override
    public void getCompanyAppraise(Context mContext, String page, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("page", page);
        HttpPost(mContext, ajaxParams, API.ENTERPRISE_APPRAISE, handler);
    }

    // 学生评价企业
    @Override
    public void appraise(Context mContext, String skillScore, String careersScores, String workEnvironmentScore, String benefitsScore,String companyProspectsScores,String evaluationContent,String Anonymous, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        // The five scores are text, so the caller decides their range and format.
        ajaxParams.put("skillScore",skillScore);
        ajaxParams.put("careersScores", careersScores);
        ajaxParams.put("workEnvironmentScore", workEnvironmentScore);
        ajaxParams.put("benefitsScore", benefitsScore);
        ajaxParams.put("companyProspectsScores",companyProspectsScores);
        ajaxParams.put("evaluationContent",evaluationContent);
        // The form key starts with a capital letter, unlike the other keys here, and the server
        // sees that exact spelling.
        ajaxParams.put("Anonymous",Anonymous);
        HttpPost(mContext, ajaxParams, API.MY_APPRAISE, handler);

    }

    //获取求助联系人列表
    @Override
    public void getHelpList(Context mContext,BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        HttpPost(mContext,ajaxParams,API.GET_HELP_LIST,handler);
    }

    // 发送求助
    @Override
    public void sendHelp(Context mContext, String sosContent, String isSelectSchoolTeacher, String isSelectCompanyTeacher, String isSelectParents, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        // The three isSelect flags are separate text fields, one for each kind of contact that
        // should get the help message.
        ajaxParams.put("sosContent", sosContent);
        ajaxParams.put("isSelectSchoolTeacher",isSelectSchoolTeacher);
        ajaxParams.put("isSelectCompanyTeacher",isSelectCompanyTeacher);
        ajaxParams.put("isSelectParents",isSelectParents);
        HttpPost(mContext, ajaxParams, API.SEND_HELP, handler);
    }

    // 向企业导师谈后台发送当前位置信息  addresslon   addresslat
    @Override
    public void studentLoc(Context mContext, String addresslon, String addresslat, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        // Same key names as workAttendance, without address, result or time.
        ajaxParams.put("addresslon",addresslon);
        ajaxParams.put("addresslat",addresslat);
        HttpPost(mContext,ajaxParams,API.STUDENT_LOCATION,handler);
    }

    //搜索问题
    @Override
    public void searchQuestion(Context mContext, String keywords, String page,String sequenceType, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        // searchQuestion repeats getAllQuestion's paging and ordering fields, with keywords in
        // place of problemType.
        ajaxParams.put("keywords",keywords);
        ajaxParams.put("page",page);
        ajaxParams.put("sequenceType",sequenceType);
        HttpPost(mContext,ajaxParams,API.SEARCH_QUESTION,handler);
    }

    //删除我的提问
    @Override
    public void deleteQuestion(Context mContext, String questionId, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("questionId",questionId);
        HttpPost(mContext,ajaxParams,API.DELETE_MY_QUESTION,handler);

    }

    @Override
    public void uploadHeadFace(Context mContext, String image, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        // image is a text value, so any encoding of the picture is done by the caller.
        ajaxParams.put("image", image);
        HttpPost(mContext,ajaxParams,API.UPLOAD_HEAD_FACE,handler);
    }

    //获取忘记密码验证码
    @Override
    public void getVerfiyCode(Context mContext, String mobile, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        // Only the mobile number is sent; the code used later by forgetPassEdit comes back to the
        // user outside this call.
        ajaxParams.put("mobile",mobile);
        HttpPost(mContext,ajaxParams,API.SENT_IDENTIFY_CODE,handler);
    }

    @Override
    public void forgetPassEdit(Context mContext, String mobile, String code, String password, BaseLHttpHandler handler) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("mobile",mobile);
        ajaxParams.put("code",code);
        ajaxParams.put("password",password);
        HttpPost(mContext,ajaxParams,API.FORGET_PASSWORD,handler);
    }

    @SafeVarargs
    private static String makeJsonText(Map<String, String>... params) {
        JSONObject json = new JSONObject();
        if (params.length > 0) {
            for (Map<String, String> aParams : params) {
                // The try wraps a whole map, so a failing put drops the rest of that map but still
                // lets later maps merge.
                try {
                    Iterator<Map.Entry<String, String>> it = aParams.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = it.next();
                        // Each key and value is written to the log as it is merged.
                        Log.e(TAG, "make-Key->>" + entry.getKey());
                        Log.e(TAG, "make-Value->>" + entry.getValue());
                        // Both sides are turned into text by concatenation, so a null key or value
                        // becomes the text "null", and numbers become their string form.
                        json.put("" + entry.getKey(), "" + entry.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json.toString();
    }

    /**
     * Turns the reply text into a JSONStatus. Text that is not a JSON object, and an object with
     * no keys, both return a freshly constructed JSONStatus, so callers always get a non-null
     * result and judge it by its isSuccess field.
     */
    private static JSONStatus BaseJSONData(String jsonText) {
        JSONStatus jsonStatus = new JSONStatus();
        try {
            JSONObject obj = new JSONObject(jsonText);
            // Only a non-empty object is handed to JSONStatus.parse, whose result replaces the
            // default.
            if (obj.length() > 0) {
                jsonStatus = new JSONStatus().parse(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStatus;
    }
}
