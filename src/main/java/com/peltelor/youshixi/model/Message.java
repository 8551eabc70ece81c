/*
 * Holds one message's id, theme, content and read status, copied by parse onto the receiver. parse
 * returns that instance, or null for a null object.
 */
package com.peltelor.youshixi.model;

import org.json.JSONObject;

public class Message extends BaseModel<Message> {
	public String content;
	public String messageId;
	public String readStatus;
	public String theme;
	
	@Override
	public Message parse(JSONObject obj) {
		Message message = null;
		if(obj!=null){
			message = this;
			
			message.messageId = obj.optString("messageId");
			message.theme = obj.optString("theme");
			message.content = obj.optString("content");
			message.readStatus = obj.optString("readStatus");
		}
		return message;
	}

}
