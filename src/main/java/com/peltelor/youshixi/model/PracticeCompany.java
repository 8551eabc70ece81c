/*
 * Holds an internship company's profile, map coordinates and five ratings. parse copies them from
 * a JSONObject onto the receiver and returns it, or null for a null object.
 */
package com.peltelor.youshixi.model;

import org.json.JSONObject;

/**
 * 实习企业
 * 
 */
public class PracticeCompany extends BaseModel<PracticeCompany> {
	public String enpName;
	public String enpIndustry;
	public String enpAddress;
	public String enpProperty;
	public String enpScale;
	public String enpWebsite;
	public String enpProfile;
	public String enpPhone;
	public Double enpAddresslon;
	public Double enpaddresslat;
	public int skillsgrowth;
	public int professiondev;
	public int environment;
	public int salary;
	public int prospects;
	public String isAppraise;// 是否已评论

	@Override
	public PracticeCompany parse(JSONObject obj) {
		PracticeCompany company = null;
		if(obj!=null){
			company = this;
			company.enpName = obj.optString("enpName");
			company.enpIndustry = obj.optString("enpIndustry");
			company.enpProperty = obj.optString("enpProperty");
			company.enpScale = obj.optString("enpScale");
			company.enpAddress = obj.optString("enpAddress");
			company.enpWebsite = obj.optString("enpWebsite");
			company.enpProfile = obj.optString("enpProfile");
			company.enpPhone = obj.optString("enpPhone");
			// optDouble returns NaN for a missing or non-numeric coordinate, so these boxed
			// Doubles hold NaN rather than null and need an isNaN check.
			company.enpAddresslon = obj.optDouble("enpAddresslon");
			// The latitude key starts in lower case (enpaddresslat), matching its field but not
			// the casing of the longitude key.
			company.enpaddresslat = obj.optDouble("enpaddresslat");
			// Ratings fall back to 0 through optInt when they are absent.
			company.skillsgrowth = obj.optInt("skillsgrowth");
			company.professiondev = obj.optInt("professiondev");
			company.environment = obj.optInt("environment");
			company.salary = obj.optInt("salary");
			company.prospects = obj.optInt("prospects");
			company.isAppraise = obj.optString("isAppraise");
		}
		return company;
	}

}
