/*
 * Holds a guardian's name, relation with its type id, phone and profession, copied by parse from
 * same-named JSON keys onto the receiver. parse returns that instance, or null for a null object.
 */
package com.peltelor.youshixi.model;

import org.json.JSONObject;

public class GuardianInfo extends BaseModel<GuardianInfo> {
	public String guardianName;
	public String guardianConnection;
	public String guardianConnectionTypeId;
	public String guardianPhoneNum;
	public String guardianProfession;
	@Override
	public GuardianInfo parse(JSONObject obj) {
		GuardianInfo guardian = null;
		if(obj!=null){
			guardian= this;
			guardian.guardianName= obj.optString("guardianName");
			guardian.guardianConnection= obj.optString("guardianConnection");
			guardian.guardianConnectionTypeId= obj.optString("guardianConnectionTypeId");
			guardian.guardianPhoneNum= obj.optString("guardianPhoneNum");
			guardian.guardianProfession= obj.optString("guardianProfession");
		}
		return guardian;
	}

}
