/*
 * Holds a student's basic profile, filled by parse from JSON keys named exactly like the fields.
 * parse writes onto the receiver and returns it, or null for a null object.
 */
package com.peltelor.youshixi.model;

import org.json.JSONObject;

public class BasicInfo extends BaseModel<BasicInfo> {
	public String collegeFaculty;
	public String professional;
	public String grade;
	public String classname;
	public String name;
	public String studentID;
	public String sex;
	public String age;
	public String IDNum;
	
	@Override
	public BasicInfo parse(JSONObject obj) {
		BasicInfo basicInfo = null;
		if(obj!=null){
			// A missing key leaves its field as an empty string from optString, not null.
			basicInfo = this;
			
			basicInfo.collegeFaculty = obj.optString("collegeFaculty");
			basicInfo.professional = obj.optString("professional");
			basicInfo.grade = obj.optString("grade");
			basicInfo.classname = obj.optString("classname");
			basicInfo.name = obj.optString("name");
			basicInfo.studentID = obj.optString("studentID");
			basicInfo.sex = obj.optString("sex");
			basicInfo.age = obj.optString("age");
			basicInfo.IDNum = obj.optString("IDNum");
		}
		return basicInfo;
	}
}
