/*
 * Holds the server address and the request path of every remote operation as string constants.
 * Each path names a module ending in ".app" and picks an operation with an actionMethod query
 * parameter. The constants are grouped by module: login, personal info, attendance, questions and
 * answers, messages, weekly reports, enterprises and addresses. Only server is worked out at run
 * time; all the other values are fixed literals.
 */
package com.peltelor.youshixi.http;

public class API {
	
	/**
	 * Read once, when the class first loads, from the youshixi.server system property, falling
	 * back to the built-in address when that property is unset, so setting the property later has
	 * no effect. The value ends in a slash and the paths below start without one, so joining the
	 * two by plain concatenation gives a full URL with exactly one separator.
	 */
	public static final String server = System.getProperty("youshixi.server", "http://203.0.113.10:8080/YouShiXi/");
	public static final String server_image = "";
	public static final String server_file = "";
	
	/**
	 * Version checking goes through the personalInfo module rather than a module of its own, so it
	 * shares that prefix with the profile operations below.
	 */
	public static final String CHECK_VERSION = "personalInfo.app?actionMethod=checkVersion";
	
	public static final String LOGIN = "login.app?actionMethod=login";
	public static final String SENT_IDENTIFY_CODE = "login.app?actionMethod=sentIdentifyCode";
	public static final String FORGET_PASSWORD = "login.app?actionMethod=forgetPassword";
	
	public static final String GET_INFORMATION = "personalInfo.app?actionMethod=getPersonalInfo";
	public static final String EDIT_PERSONAL_INFO = "personalInfo.app?actionMethod=editPersonalInfo";
	public static final String CHANGE_PASSWORD = "personalInfo.app?actionMethod=changePassword";
	public static final String SAVE_NEW_PHONE = "personalInfo.app?actionMethod=saveNewPhone";
	public static final String GUIDANCE_TEACHERS = "personalInfo.app?actionMethod=guidanceTeachers";
	public static final String UPLOAD_HEAD_FACE = "personalInfo.app?actionMethod=uploadHeadface";
	public static final String FEEDBACK = "personalInfo.app?actionMethod=feedback";
	
	/**
	 * Constant names do not always match the action they select: SUBMIT_EXEMPTION sends
	 * actionMethod=exemption and GET_SIGN_LIST sends listOfWorkAttendance. When tracing a request
	 * to the server, search by the string value, not the constant name.
	 */
	public static final String WORK_ATTENDANCE = "attendance.app?actionMethod=workAttendance";
	public static final String SEND_HELP = "attendance.app?actionMethod=sendHelp";
	public static final String SUBMIT_EXEMPTION = "attendance.app?actionMethod=exemption";
	public static final String STUDENT_LOCATION = "attendance.app?actionMethod=studentLocation";
	public static final String GET_SIGN_LIST = "attendance.app?actionMethod=listOfWorkAttendance";
	public static final String GET_SIGN_CALENDAR = "attendance.app?actionMethod=calendarOfWorkAttendance";
	public static final String GET_HELP_LIST = "attendance.app?actionMethod=getHelpList";
	public static final String GET_EXEMPTION_DATE = "attendance.app?actionMethod=getExemptionDate";
	
	public static final String GET_QUESTION_ANSWER = "interactions.app?actionMethod=questionAnswer";
	public static final String QUERY_ALL_QUESTION = "interactions.app?actionMethod=queryAllQuestion";
	public static final String ASK_QUESTION = "interactions.app?actionMethod=askQuestion";
	public static final String GET_QUESTION_DETAIL = "interactions.app?actionMethod=questionDetail";
	public static final String COLLECT = "interactions.app?actionMethod=collect";
	public static final String CANCEL_COLLECT = "interactions.app?actionMethod=cancelCollect";
	public static final String ANSWER_QUESTION = "interactions.app?actionMethod=answerQuestion";
	public static final String SUPPLY_QUESTION = "interactions.app?actionMethod=supplyQuestion";
	public static final String PRAISE = "interactions.app?actionMethod=praise";
	public static final String MY_QUESTION = "interactions.app?actionMethod=myQuestion";
	public static final String MY_COLLECT_QUESTION = "interactions.app?actionMethod=myCollectQuestion";
	public static final String SEARCH_QUESTION = "interactions.app?actionMethod=searchQuestion";
	public static final String DELETE_MY_QUESTION = "interactions.app?actionMethod=deleteMyQuestion";
	
	public static final String GET_MY_MESSAGE = "myMessage.app?actionMethod=getMyMessage";
	/**
	 * The action value here is spelled getmessageDetail, with a lower-case m, and it is sent
	 * verbatim as part of the path.
	 */
	public static final String GET_MESSAGE_DETAIL = "myMessage.app?actionMethod=getmessageDetail";
	
	public static final String GET_MYTASK = "weeklyReport.app?actionMethod=getMyTask";
	public static final String WRITE_TASK = "weeklyReport.app?actionMethod=writeTask";
	public static final String GET_MYREPORT = "weeklyReport.app?actionMethod=getMyReport";
	public static final String GET_MYREPORTDETAIL = "weeklyReport.app?actionMethod=getMyReportDetail";
	
	public static final String GET_ENTERPRISE_LIST = "enterpriseInfo.app?actionMethod=getEnterpriseList";
	public static final String GET_JOB_LIST = "enterpriseInfo.app?actionMethod=getJobList";
	public static final String GET_ENTERPRISEINFO = "enterpriseInfo.app?actionMethod=getEnterpriseInfo";
	public static final String GET_JOBINFO = "enterpriseInfo.app?actionMethod=getJobInfo";
	public static final String CHANGE_JOB = "enterpriseInfo.app?actionMethod=changeJob";
	public static final String ENTERPRISE_APPRAISE = "enterpriseInfo.app?actionMethod=enterpriseAppraise";
	public static final String MY_APPRAISE = "enterpriseInfo.app?actionMethod=myAppraise";
	
	public static final String GET_PROVINCE = "address.app?actionMethod=getProvince";
}
