/*
 * Holds a person's contact details, copied by parse from a JSONObject onto the receiver. parse
 * returns that instance, or null for a null object.
 */
package com.peltelor.youshixi.model;

import org.json.JSONObject;

public class ConnectInfo extends BaseModel<ConnectInfo> {
	public String connectPhoneNum;
	public String connectMail;
	public String connectQQ;
	public String connectWeChat;
	public String connectHomeAddress;
	public String connectAddress;
	@Override
	public ConnectInfo parse(JSONObject obj) {
		ConnectInfo connect = null;
		if(obj!=null){
			connect = this;
			
			connect.connectPhoneNum = obj.optString("connectPhoneNum");
			connect.connectMail = obj.optString("connectMail");
			connect.connectQQ = obj.optString("connectQQ");
			// The keys connectWechat and connectAdrress are spelled differently from their fields,
			// so edit them to match the JSON, not the field names.
			connect.connectWeChat = obj.optString("connectWechat");
			connect.connectHomeAddress = obj.optString("connectHomeAddress");
			connect.connectAddress = obj.optString("connectAdrress");
		}
		return connect;
	}

}
