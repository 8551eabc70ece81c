/*
 * Declares the client's request operations, one method per remote action, grouped by area: login,
 * profile, attendance, questions, messages, weekly reports, enterprises and addresses. Every
 * method returns void and takes a Context first and a BaseLHttpHandler last. The outcome reaches
 * the caller only through that handler's onStarting, onSuccess, onFailure and onLoading callbacks,
 * never through a return value. The handler parameter has the concrete type BaseLHttpHandler, so
 * callers must pass that class or a subclass, not just any LHttpResponseHandler.
 */
package com.peltelor.youshixi.http;

import android.content.Context;

import com.peltelor.youshixi.model.WeeklyTaskList;

import org.json.JSONException;

public interface LHttpInterface {
	
	/**
	 * type is the only int parameter apart from getSignList's page. Most other request values are
	 * strings, so callers format numbers, flags and coordinates themselves.
	 */
	public void Login(Context mContext, String mobile,String password,int type,BaseLHttpHandler lHttpResponseHandler);
	public void GetInfo(Context mContext, BaseLHttpHandler lHttpResponseHandler);
	public void checkVersion(Context mContext,String version,String appType,BaseLHttpHandler lHttpResponseHandler);
	public void getVerfiyCode(Context mContext,String mobile,BaseLHttpHandler lHttpResponseHandler);
	public void forgetPassEdit(Context mContext,String mobile,String code,String password,BaseLHttpHandler lHttpResponseHandler);
	
	public void editPersonInfo(Context mContext,String type,String content,String province,String city,String area,BaseLHttpHandler lHttpResponseHandler);
	public void ChangPass(Context mContext,String oldPassword,String newPassword,BaseLHttpHandler lHttpResponseHandler);
	public void editNewPhone(Context mContext,String mobile,String code,String password,BaseLHttpHandler lHttpResponseHandler);
	public void GuidanceTeachers(Context mContext,BaseLHttpHandler lHttpResponseHandler);
	public void uploadHeadFace(Context mContext,String image,BaseLHttpHandler lHttpResponseHandler);
	public void feedback(Context mContext,String description,String image1,String image2,String image3,BaseLHttpHandler lHttpResponseHandler);
	
	/**
	 * Coordinates arrive as two separate strings, longitude before latitude, both here and in
	 * studentLoc.
	 */
	public void workAttendance(Context mContext,String attendanceAddress,String attendanceResult,String addresslon,String addresslat,String attendanceTime,BaseLHttpHandler lHttpResponseHandler);
	public void sendHelp(Context mContext,String sosContent,String isSelectSchoolTeacher,String isSelectCompanyTeacher,String isSelectParents,BaseLHttpHandler lHttpResponseHandler);
	public void submitExemption(Context mContext,String exemptionDate,String exemptionDelayDate,String exemptionReason,String exemptionContent,BaseLHttpHandler lHttpResponseHandler);
	public void studentLoc(Context mContext,String addresslon,String addresslat,BaseLHttpHandler lHttpResponseHandler);
	public void getSignCalendar(Context mContext,String selectYear,String selectMonth,BaseLHttpHandler lHttpResponseHandler);
	/**
	 * page is an int here but a String in every other paged method below, such as getAllQuestion,
	 * getMyQuestion and getMessageList.
	 */
	public void getSignList(Context mContext,int page,String type,BaseLHttpHandler lHttpResponseHandler);
	public void getHelpList(Context mContext,BaseLHttpHandler lHttpResponseHandler);
	public void getExemptionDate(Context mContext,BaseLHttpHandler lHttpResponseHandler);
	
	public void getQuestionDetailAnswer(Context mContext,String questionId,String answerType,String page,BaseLHttpHandler lHttpResponseHandler);
	public void getAllQuestion(Context mContext,String problemType,String sequenceType,String page,BaseLHttpHandler lHttpResponseHandler);
	public void askQuestion(Context mContext,String questionType,String questionTitle,String questionContent,String questionAnonymous,BaseLHttpHandler lHttpResponseHandler);
	public void getQuestionDetail(Context mContext,String questionId,BaseLHttpHandler lHttpResponseHandler);
	public void collectQuestion(Context mContext,String questionId,BaseLHttpHandler lHttpResponseHandler);
	public void cancelCollectQuestion(Context mContext,String questionId,BaseLHttpHandler lHttpResponseHandler);
	public void answerQuestion(Context mContext,String questionId,String answerQuestionContent,String answerAnonymous,BaseLHttpHandler lHttpResponseHandler);
	public void supplyQuestion(Context mContext,String questionId,String supplyContent,BaseLHttpHandler lHttpResponseHandler);
	public void answerPraise(Context mContext,String answerId,BaseLHttpHandler lHttpResponseHandler);
	
	public void getMyCollectQuestion(Context mContext,String page,BaseLHttpHandler lHttpResponseHandler);
	public void deleteQuestion(Context mContext,String questionId,BaseLHttpHandler lHttpResponseHandler);
	public void getMyQuestion(Context mContext,String page,BaseLHttpHandler lHttpResponseHandler);
	public void searchQuestion(Context mContext,String keywords,String page,String sequenceType,BaseLHttpHandler lHttpResponseHandler);
	
	public void getMessageList(Context mContext,String page,BaseLHttpHandler lHttpResponseHandler);
	public void getMessageDetail(Context mContext,String messageId,BaseLHttpHandler lHttpResponseHandler);
	
	public void GetMyTask(Context mContext, BaseLHttpHandler lHttpResponseHandler);
	/**
	 * This is the only method that declares a checked exception, so callers must catch or rethrow
	 * JSONException. It also takes a WeeklyTaskList object and a boolean isWrite, while subStatus
	 * and weeklyId remain strings.
	 */
	public void WriteTask(Context mContext, WeeklyTaskList weeklyTaskList, String subStatus, String weeklyId, boolean  isWrite, BaseLHttpHandler lHttpResponseHandler) throws JSONException;
	public void GetMyReport(Context mContext, BaseLHttpHandler lHttpResponseHandler);
	public void GetMyReportDetail(Context mContext, String weeklyId, BaseLHttpHandler lHttpResponseHandler);
	
	public void getEnterpriseList(Context mContext, BaseLHttpHandler lHttpResponseHandler);
	public void getJobList(Context mContext, BaseLHttpHandler lHttpResponseHandler);
	public void GetEnterpriseInfo(Context mContext, BaseLHttpHandler lHttpResponseHandler);
	public void GetJobInfo(Context mContext, BaseLHttpHandler lHttpResponseHandler);
	/**
	 * Takes eleven String values in a fixed order, including two start/end pairs:
	 * currentStartTime/currentEndTime and startTime/endTime. The compiler cannot catch two swapped
	 * arguments, so check each call against this order.
	 */
	public void changeJob(Context mContext,String changeType,String changeReason,String currentStartTime,String currentEndTime,String enterpriseId,
			String contactPerson,String contactPhone,String jobInfoId,String startTime,String endTime,String salary,
			BaseLHttpHandler lHttpResponseHandler);
	/**
	 * The five scores, the evaluation text and the anonymous flag are all strings and must be
	 * passed in exactly this order.
	 */
	public void appraise(Context mContext,String skillScore,String careersScores,String workEnvironmentScore,String benefitsScore,
			String companyProspectsScores,String evaluationContent,String anonymous,BaseLHttpHandler lHttpResponseHandler);
	public void getCompanyAppraise(Context mContext,String page,BaseLHttpHandler lHttpResponseHandler);
	
	/**
	 * Takes no province or other filter, only the context and the handler.
	 */
	public void getCityList(Context mContext, BaseLHttpHandler lHttpResponseHandler);
}
