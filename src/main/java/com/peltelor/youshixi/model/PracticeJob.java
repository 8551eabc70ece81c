/*
 * Holds an internship job's details and location, copied by parse from same-named JSON keys onto
 * the receiver. parse returns that instance, or null for a null object.
 */
package com.peltelor.youshixi.model;

import org.json.JSONObject;

public class PracticeJob extends BaseModel<PracticeJob> {
	public String jobId;
	public String jobName;
	public String jobArea;
	public String jobWage;
	public String jobPosition;
	public String jobScope;
	public String jobHiring;
	public String jobResponsibilities;
	public String jobPhoneNum;
	public Double jobAddresslon;
	public Double jobaddresslat;
	public String jobAddress;
	public String isChangeJob;
	
	@Override
	public PracticeJob parse(JSONObject obj) {
		PracticeJob job = null;
		if(obj!=null){
			job = this;
			
			// optString also turns numeric JSON values into their string form.
			job.jobId = obj.optString("jobId");
			job.jobName = obj.optString("jobName");
			job.jobArea = obj.optString("jobArea");
			job.jobWage = obj.optString("jobWage");
			job.jobPosition = obj.optString("jobPosition");
			job.jobScope = obj.optString("jobScope");
			job.jobHiring = obj.optString("jobHiring");
			job.jobResponsibilities = obj.optString("jobResponsibilities");
			job.jobPhoneNum = obj.optString("jobPhoneNum");
			// Missing or non-numeric coordinates become NaN through optDouble and are boxed into
			// the Double fields, not left null.
			job.jobAddresslon = obj.optDouble("jobAddresslon");
			job.jobaddresslat = obj.optDouble("jobaddresslat");
			job.jobAddress = obj.optString("jobAddress");
			job.isChangeJob = obj.optString("isChangeJob");
		}
		return job;
	}

}
