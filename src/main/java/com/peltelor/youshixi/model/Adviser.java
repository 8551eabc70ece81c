/*
 * Holds one guidance teacher's contact details. parse copies each value from a JSONObject onto the
 * receiving instance and returns that same instance, or null when the object is null, while the
 * six-argument constructor sets six of the fields directly.
 */
package com.peltelor.youshixi.model;

import org.json.JSONObject;

public class Adviser extends BaseModel<Adviser> {
	public String guidanceTeacherName;
	public String guidanceTeacherTypeID;
	public String guidanceTeacherType;
	public String guidanceTeacherPhoneNum;
	public String guidanceTeacherMail;
	public String guidanceTeacherQQ;
	public String guidanceTeacherWeChat;
	public String guidanceTeacherHeadFaceURL;
	public String guidanceTeacherGender;
	
	@Override
	public Adviser parse(JSONObject obj) {
		// Stays null for a null obj, so callers must check the result.
		Adviser adviser = null;
		if(obj!=null){
			// Writes into the receiver rather than a new object, so parsing twice into one
			// instance overwrites the earlier values.
			adviser = this;
			adviser.guidanceTeacherName = obj.optString("guidanceTeacherName");
			adviser.guidanceTeacherTypeID = obj.optString("guidanceTeacherTypeID");
			adviser.guidanceTeacherType = obj.optString("guidanceTeacherType");
			adviser.guidanceTeacherPhoneNum = obj.optString("guidanceTeacherPhoneNum");
			adviser.guidanceTeacherMail = obj.optString("guidanceTeacherMail");
			adviser.guidanceTeacherQQ = obj.optString("guidanceTeacherQQ");
			// The JSON keys here differ in case from the field names (Wechat, Headface), so the
			// key strings, not the field names, decide what is read.
			adviser.guidanceTeacherWeChat = obj.optString("guidanceTeacherWechat");
			adviser.guidanceTeacherHeadFaceURL = obj.optString("guidanceTeacherHeadfaceURL");
			adviser.guidanceTeacherGender = obj.optString("guidanceTeacherGender");
		}
		return adviser;
	}
	public Adviser(String guidanceTeacherName,String guidanceTeacherType,String guidanceTeacherPhoneNum,String guidanceTeacherMail,String guidanceTeacherQQ,String guidanceTeacherWeChat){
		this.guidanceTeacherName = guidanceTeacherName;
		this.guidanceTeacherType = guidanceTeacherType;
		this.guidanceTeacherPhoneNum = guidanceTeacherPhoneNum;
		this.guidanceTeacherMail = guidanceTeacherMail;
		this.guidanceTeacherQQ = guidanceTeacherQQ;
		this.guidanceTeacherWeChat = guidanceTeacherWeChat;
	}
	public Adviser(){}
}
