package com.peltelor.youshixi.http;

import android.content.Context;

import com.peltelor.youshixi.model.WeeklyTaskList;

import org.json.JSONException;

public interface LHttpInterface {
	
	public void Login(Context mContext, String username,String password,int studentFlag,BaseLHttpHandler lHttpResponseHandler);
	public void GetInfo(Context mContext, BaseLHttpHandler lHttpResponseHandler);
	public void checkVersion(Context mContext,String androidFlag,String versionCode,BaseLHttpHandler lHttpResponseHandler);
	public void getVerfiyCode(Context mContext,String phone,BaseLHttpHandler lHttpResponseHandler);
	public void forgetPassEdit(Context mContext,String phone,String code,String newPassword,BaseLHttpHandler lHttpResponseHandler);
	
	public void editPersonInfo(Context mContext,String userId,String nickname,String wechat,String email,String gender,BaseLHttpHandler lHttpResponseHandler);
	public void ChangPass(Context mContext,String oldPassword,String newPassword,BaseLHttpHandler lHttpResponseHandler);
	public void editNewPhone(Context mContext,String newPhone,String password,String code,BaseLHttpHandler lHttpResponseHandler);
	public void GuidanceTeachers(Context mContext,BaseLHttpHandler lHttpResponseHandler);
	public void uploadHeadFace(Context mContext,String filePath,BaseLHttpHandler lHttpResponseHandler);
	public void feedback(Context mContext,String userId,String content,String phone,String email,BaseLHttpHandler lHttpResponseHandler);
	
	public void workAttendance(Context mContext,String time,String location,String photo,String remark,String sign,BaseLHttpHandler lHttpResponseHandler);
	public void sendHelp(Context mContext,String time,String location,String remark,String sign,BaseLHttpHandler lHttpResponseHandler);
	public void submitExemption(Context mContext,String applicationDate,String reason,String sign,String begin,BaseLHttpHandler lHttpResponseHandler);
	public void studentLoc(Context mContext,String userId,String date,BaseLHttpHandler lHttpResponseHandler);
	public void getSignCalendar(Context mContext,String date,String instId,BaseLHttpHandler lHttpResponseHandler);
	public void getSignList(Context mContext,int option,String date,BaseLHttpHandler lHttpResponseHandler);
	public void getHelpList(Context mContext,BaseLHttpHandler lHttpResponseHandler);
	public void getExemptionDate(Context mContext,BaseLHttpHandler lHttpResponseHandler);
	
	public void getQuestionDetailAnswer(Context mContext,String questionId,String studentId,String enterpriseId,BaseLHttpHandler lHttpResponseHandler);
	public void getAllQuestion(Context mContext,String studentId,String pageNo,String pageSize,BaseLHttpHandler lHttpResponseHandler);
	public void askQuestion(Context mContext,String studentId,String enterpriseId,String askContent,String questionType,BaseLHttpHandler lHttpResponseHandler);
	public void getQuestionDetail(Context mContext,String questionId,BaseLHttpHandler lHttpResponseHandler);
	public void collectQuestion(Context mContext,String questionId,BaseLHttpHandler lHttpResponseHandler);
	public void cancelCollectQuestion(Context mContext,String questionId,BaseLHttpHandler lHttpResponseHandler);
	public void answerQuestion(Context mContext,String questionId,String enterpriseId,String answerContent,BaseLHttpHandler lHttpResponseHandler);
	public void supplyQuestion(Context mContext,String questionId,String supplyContent,BaseLHttpHandler lHttpResponseHandler);
	public void answerPraise(Context mContext,String answerId,BaseLHttpHandler lHttpResponseHandler);
	
	public void getMyCollectQuestion(Context mContext,String studentId,BaseLHttpHandler lHttpResponseHandler);
	public void deleteQuestion(Context mContext,String questionId,BaseLHttpHandler lHttpResponseHandler);
	public void getMyQuestion(Context mContext,String studentId,BaseLHttpHandler lHttpResponseHandler);
	public void searchQuestion(Context mContext,String studentId,String condition,String pageNo,BaseLHttpHandler lHttpResponseHandler);
	
	public void getMessageList(Context mContext,String studentId,BaseLHttpHandler lHttpResponseHandler);
	public void getMessageDetail(Context mContext,String messageId,BaseLHttpHandler lHttpResponseHandler);
	
	public void GetMyTask(Context mContext, BaseLHttpHandler lHttpResponseHandler);
	public void WriteTask(Context mContext, WeeklyTaskList tasklist, String studentId, String termTime, boolean  submit, BaseLHttpHandler lHttpResponseHandler) throws JSONException;
	public void GetMyReport(Context mContext, BaseLHttpHandler lHttpResponseHandler);
	public void GetMyReportDetail(Context mContext, String weekNum, BaseLHttpHandler lHttpResponseHandler);
	
	public void getEnterpriseList(Context mContext, BaseLHttpHandler lHttpResponseHandler);
	public void getJobList(Context mContext, BaseLHttpHandler lHttpResponseHandler);
	public void GetEnterpriseInfo(Context mContext, BaseLHttpHandler lHttpResponseHandler);
	public void GetJobInfo(Context mContext, BaseLHttpHandler lHttpResponseHandler);
	public void changeJob(Context mContext,String studentId,String jobId,String hireDate,String contract,String position,
			String salary,String workAddress,String circumstance,String ceoName,String plus,String appeal,
			BaseLHttpHandler lHttpResponseHandler);
	public void appraise(Context mContext,String jobId,String titleScore,String titleComment,String dateScore,
			String dateComment,String jobScore,String jobComment,BaseLHttpHandler lHttpResponseHandler);
	public void getCompanyAppraise(Context mContext,String companyId,BaseLHttpHandler lHttpResponseHandler);
	
	public void getCityList(Context mContext, BaseLHttpHandler lHttpResponseHandler);
}
