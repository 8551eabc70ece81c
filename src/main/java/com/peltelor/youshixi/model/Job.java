/*
 * Holds a job id, name and owning enterprise id parsed from JSON. parse does not set isCheck, so
 * it starts false.
 */
package com.peltelor.youshixi.model;

import org.json.JSONObject;

public class Job extends BaseModel<Job> {
	public String id;
	public String jobName;
	public String enterpriseId;
	// 选中状态(只作为筛选企业的选中判别)
	public boolean isCheck;
	@Override
	public Job parse(JSONObject obj) {
		Job job = null;
		if(obj!=null){
			job = this;
			job.id = obj.optString("id");
			job.jobName = obj.optString("jobName");
			job.enterpriseId = obj.optString("enterpriseId");
		}
		return job;
	}
}
