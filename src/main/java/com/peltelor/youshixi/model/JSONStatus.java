/*
 * Wraps a server reply's status: result, error number and message, plus the data payload as either
 * an object or an array.
 */
package com.peltelor.youshixi.model;

import com.peltelor.youshixi.util.StringUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class handles status code for json data transfer.
 */
public class JSONStatus extends BaseModel implements Serializable {

	public String result;
	public int error_no;
	public String error_msg;
	public JSONObject data;
	public JSONArray dataArray;
	public Boolean isSuccess = false;
	private static final long serialVersionUID = 1L;

	@Override
	public JSONStatus parse(JSONObject obj) {
		result = obj.optString("result");
		// An absent or blank error_no becomes 0, and a non-numeric one throws
		// NumberFormatException.
		if (!StringUtils.isBlank(obj.optString("error_no"))) {
			error_no = Integer.parseInt(obj.optString("error_no"));
		} else {
			error_no = 0;
		}
		error_msg=obj.optString("error_msg");
		// A missing or non-numeric result throws NumberFormatException. A result other than 0 or 1
		// leaves isSuccess unchanged, which is false on a new instance.
		if (Integer.parseInt(result) == 1) {
			isSuccess = true;
		}

		if (Integer.parseInt(result) == 0) {
			isSuccess = false;
		}

		// Both fields read the same key. optJSONObject and optJSONArray each return null on a type
		// mismatch, so when data is an object dataArray is null, and the reverse.
		data = obj.optJSONObject("data");
		dataArray = obj.optJSONArray("data");
		return this;
		
	}

}
