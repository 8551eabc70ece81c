/*
 * Holds one question with its author, its counters and flags for the current user. parse copies
 * values from a JSONObject onto the receiver and returns it, or null for a null object, while the
 * one-argument constructor sets only the title.
 */
package com.peltelor.youshixi.model;

import com.peltelor.youshixi.util.TimeUtil;

import org.json.JSONObject;

public class Question extends BaseModel<Question> {
	public String questionId;
	public String questionType;
	public String questionContent;
	public String supplyContent;
	public String askPersonGener;
	public String isPublic;
	public String questionTitle;
	public String createTime;
	public String answerNum;
	public String collectNum;
	public String isMyCollect;
	public String isMyQuestion;
	public String teacherNum;
	public String askPersonName;
	public String askPersonPhoto;
	
	@Override
	public Question parse(JSONObject obj) {
		Question question = null;
		if(obj!=null){
			question = this;
			
			question.questionId = obj.optString("questionId");
			question.questionType = obj.optString("questionType");
			question.questionTitle = obj.optString("questionTitle");
			question.questionContent = obj.optString("questionContent");
			question.supplyContent = obj.optString("supplyContent");
			question.askPersonGener = obj.optString("askPersonGener");
			question.isPublic = obj.optString("isPublic");
			// A missing or non-numeric createTime makes Long.parseLong throw NumberFormatException
			// partway through the parse, after the fields above are set. Otherwise the number is
			// formatted with the date and the time to the second.
			question.createTime = TimeUtil.getStrTime(Long.parseLong(obj.optString("createTime")), "yyyy-MM-dd HH:mm:ss");
			question.answerNum = obj.optString("answerNum");
			question.collectNum = obj.optString("collectNum");
			question.isMyCollect = obj.optString("isMyCollect");
			question.isMyQuestion = obj.optString("isMyQuestion");
			question.teacherNum = obj.optString("teacherNum");
			question.askPersonName = obj.optString("askPersonName");
			question.askPersonPhoto = obj.optString("askPersonPhoto");
		}
		return question;
	}
	
	public Question(String questionTitle){
		this.questionTitle = questionTitle;
	}
	
	/**
	 * Needed so an empty instance can be created and then filled by parse.
	 */
	public Question(){
		
	}
}
