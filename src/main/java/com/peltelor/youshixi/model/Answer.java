/*
 * Holds one answer to a question. parse fills it from a JSONObject by writing onto the receiver,
 * and returns it, or null for a null object.
 */
package com.peltelor.youshixi.model;

import com.peltelor.youshixi.util.TimeUtil;

import org.json.JSONObject;

public class Answer extends BaseModel<Answer> {
	public String answerId;
	public String answerContent;
	public String answerName;
	public String answersPhoto;
	public String askPersonGener;
	public String isPublic;
	public String answersTime;
	public String praiseNum;
	public String askPersonName;
	public String askPersonPhoto;
	public String createTime;
	@Override
	public Answer parse(JSONObject obj) {
		Answer answer = null;
		if(obj!=null){
			answer = this;
			
			answer.answerId = obj.optString("answerId");
			answer.answerContent = obj.optString("answerContent");
			answer.answerName = obj.optString("answerName");
			answer.answersPhoto = obj.optString("answersPhoto");
			answer.askPersonGener = obj.optString("askPersonGener");
			answer.isPublic = obj.optString("isPublic");
			// A missing or non-numeric answersTime makes Long.parseLong throw
			// NumberFormatException, leaving the fields above already set and the ones below
			// untouched. Otherwise the number is formatted with a date-only pattern.
			answer.answersTime = TimeUtil.getStrTime(Long.parseLong(obj.optString("answersTime")), "yyyy-MM-dd");
			answer.praiseNum = obj.optString("praiseNum");
			answer.askPersonName = obj.optString("askPersonName");
			answer.askPersonPhoto = obj.optString("askPersonPhoto");
		}
		return answer;
	}

}
