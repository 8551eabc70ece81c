/*
 * Holds one review of a company: reviewer, text, job, time, five ratings and a total. parse copies
 * them from a JSONObject onto the receiver and returns it, or null for a null object.
 */
package com.peltelor.youshixi.model;

import org.json.JSONObject;

public class CompanyComment extends BaseModel<CompanyComment> {
	public String appraiseName;
	public String appraisePhoto;
	public String appraiseContent;
	public String jobName;
	public String appraisetime;
	public int environment;
	public int professiondev;
	public int salary;
	public int skillsgrowth;
	public int prospects;
	public int totalScore;
	public String isAnonymous;
	public String appraiseGender;

	/**
	 * Not part of the JSON, so parse leaves it as it is, and it starts false.
	 */
	public boolean isOpen;	// 批语是否打开，即展开

	@Override
	public CompanyComment parse(JSONObject obj) {
		CompanyComment appraise = null;
		if (obj != null) {
			appraise = this;
			appraise.appraiseName = obj.optString("appraiseName");
			appraise.appraisetime = obj.optString("appraisetime");
			appraise.appraisePhoto = obj.optString("appraisePhoto");
			appraise.jobName = obj.optString("jobName");
			appraise.appraiseContent = obj.optString("appraiseContent");
			// optInt yields 0 when a score key is missing or not numeric, so 0 can mean either no
			// rating or a real zero.
			appraise.totalScore = obj.optInt("totalScore");

			appraise.skillsgrowth = obj.optInt("skillsgrowth");
			appraise.professiondev = obj.optInt("professiondev");
			appraise.environment = obj.optInt("environment");
			appraise.salary = obj.optInt("salary");
			appraise.prospects = obj.optInt("prospects");
			appraise.isAnonymous = obj.optString("isAnonymous");
			appraise.appraiseGender = obj.optString("appraiseGender");
		}
		return appraise;
	}

}
