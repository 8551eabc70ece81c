/*
 * Gathers the app-wide constants: two external-storage paths resolved once from Environment when
 * the class first loads, the key names under which user, plan and sign-in values are stored, and
 * the string and int codes other classes compare against. TimeUtil reads the plan keys with
 * PreferencesUtils.getLong and JobTypeDialog reads PLAN_STATUS with PreferencesUtils.getInt, so a
 * key string must match the one used when the value was written. Most codes are strings, so they
 * must be compared with equals rather than ==.
 */
package com.peltelor.youshixi.util;

import android.os.Environment;

/**
 * Constants
 *
 */
public class Constants {

    /**
     * 本地文件保存路径
     */
    public static final String TARGET_FILE = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * 本地APK下载地址
     */
    public static final String APK_TARGET = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShanDianParking.apk";

    //**************              接口常量              ******************/
    public static final String KEY_UID                  = "KEY_UID";                     //用户id

    public static final String KEY_HEAD_IMG_URL         = "KEY_HEAD_IMG_URL";            //用户头像地址
    public static final String KEY_NICKNAME             = "KEY_NICKNAME";                //用户呢称
    public static final String KEY_SEX                  = "KEY_SEX";                     //性别
    public static final String KEY_MOBILE               = "KEY_MOBILE";                 //手机号


    public static final String KEY_ADDRESS_COMPANY_LAT  = "KEY_ADDRESS_COMPANY_LAT";     //公司地址纬度
    public static final String KEY_ADDRESS_COMPANY_LON  = "KEY_ADDRESS_COMPANY_LON";     //公司地址经度
    public static final String KEY_ADDRESS_RANGE        = "KEY_ADDRESS_RANGE";           //允许签到的公司地址范围

    public static final String KEY_PLAT_NUM             = "KEY_PLAT_NUM";           //平台编号

    /**
     * TimeUtil.timeSpaceInPlan reads these two keys with PreferencesUtils.getLong and uses them as
     * inclusive millisecond bounds of the plan.
     */
    public static final String KEY_PLAN_START_TIME      = "KEY_PLAN_START_TIME";     //实践计划开始日期
    public static final String KEY_PLAN_END_TIME        = "KEY_PLAN_END_TIME";       //实践计划结束日期

    public static final String KEY_START_TIME           = "KEY_START_TIME";          //开始签到日期
    public static final String KEY_END_TIME             = "KEY_END_TIME";            //最后签到日期

    public static final String KEY_DEVICE_TOKEN         = "KEY_DEVICE_TOKEN";         //推送devicetoken
    public static final String KEY_QUESTION_HISTORY_LIST    = "KEY_QUESTION_HISTORY_LIST";        //历史提问列表


    /**
     * Key under which one of the int plan codes below is stored; JobTypeDialog hides its two
     * cancel options only when the stored value equals PLAN_BEGINNING.
     */
    public static final String PLAN_STATUS       = "PLAN_STATUS";       //实践计划状态

    /**
     * Plan codes run from 0 to 3; PLAN_NULL is 0, so compare against this constant rather than
     * treating any zero as unset.
     */
    public static final int PLAN_NULL           = 0;        //实践计划为空
    public static final int PLAN_NOT_BEGIN      = 1;            //实践计划未开始
    public static final int PLAN_BEGINNING      = 2;        //实践计划开始中
    public static final int PLAN_OVER           = 3;            //实践计划结束

    /**
     * SIGN_OK and SIGN_SUCCESS are both "1", and SIGN_FAIL and SIGN_ADDRESS_ERROR are both "3", so
     * an equals check against either constant of a pair also matches the other.
     */
    public static final String SIGN_TODAY   = "0";  //查询今日签到
    public static final String SIGN_OK      = "1";  //今日已签到
    public static final String SIGN_NO      = "2";  //今日未签到
    public static final String SIGN_SUCCESS = "1";  //签到成功
    public static final String SIGN_FAIL    = "3";    //签到失败
    public static final String SIGN_ADDRESS_ERROR    = "3";    //地址不符合请求异常

    /**
     * Weekly-report flags are the strings "1" and "0", not booleans.
     */
    public static final String WEEKLY_SUBMIT_OK = "1";  //已提交周记
    public static final String WEEKLY_SUBMIT_NO = "0";  //未提交周记

    public static final String QUESTION_ANSWER_TYPE_TEACHER    = "1";  //老师回复的提问
    public static final String QUESTION_ANSWER_TYPE_ZAN        = "2";  //老师回复且点赞的提问
    public static final String QUESTION_ANSWER_TYPE_NEW        = "3";  //按最新展示提问

    /**
     * QUESTION_SEQUENCE_TYPE_HOT and QUESTION_COLLECT are both "1", and QUESTION_SEQUENCE_TYPE_NEW
     * and QUESTION_COLLECT_NO are both "0"; the value alone does not tell them apart.
     */
    public static final String QUESTION_SEQUENCE_TYPE_NEW     = "0";  //最新问答
    public static final String QUESTION_SEQUENCE_TYPE_HOT     = "1";  //热门问答
    public static final String QUESTION_COLLECT              = "1";    //收藏
    public static final String QUESTION_COLLECT_NO           = "0";    //取消收藏


    //**************              菜单编辑常量              ******************/
    public static final String EDIT_USER_MOBILE         = "1";
    /**
     * Edit codes run from "1" to "9", one per editable field, and must stay distinct so a
     * comparison on the code selects a single field.
     */
    public static final String EDIT_USER_EMAIL          = "2";
    public static final String EDIT_USER_QQ             = "3";
    public static final String EDIT_USER_WE_CHAT        = "4";
    public static final String EDIT_USER_ADDRESS        = "5";
    public static final String EDIT_USER_GUARDIAN_NAME  = "6";
    public static final String EDIT_USER_GUARDIAN_RELATION= "7";
    public static final String EDIT_USER_GUARDIAN_MOBILE= "8";
    public static final String EDIT_USER_GUARDIAN_WORK  = "9";

    //**************          工作变更类型         ******************/
    public static final String CHANGE_JOB_TYPE_NEW         = "0";  //新工作变更
    /**
     * JobTypeDialog stores one of these four codes in its jobType and passes it to
     * JobChangeActivity.showChangeType; CHANGE_JOB_TYPE_NEW is the value sent when no option was
     * tapped.
     */
    public static final String CHANGE_JOB_TYPE_TIME        = "1";  //时间变更
    public static final String CHANGE_JOB_TYPE_CANCEL_NEW   = "2";  //新工作/转岗后取消申请
    public static final String CHANGE_JOB_TYPE_CANCEL       = "3";  //取消申请

    //**************            正则常量              ******************/
    public static final int MATCHER_MOBILE = 1;
    public static final int MATCHER_EMAIL = 2;

    public static final int PAGE = 1;

    public static final String REQUEST = "REQUEST";
    public static final String RESULT = "RESULT";

    /**
     * Each result code is its request code plus one (1000 and 1001, 2000 and 2001); new pairs must
     * not reuse these values, or a handler comparing codes cannot tell them apart.
     */
    public static final int REQUEST_CLOSE_PAGE = 1000;
    public static final int RESULT_CLOSE_PAGE = 1001;
    public static final int REQUEST_NEW_TASK = 2000;
    public static final int RESULT_NEW_TASK = 2001;

}
