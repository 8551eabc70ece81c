/*
 * Base for models that fill an instance of T from a JSONObject.
 */
package com.peltelor.youshixi.model;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseModel<T> implements Serializable{
	private static final long serialVersionUID = 1L;

	public abstract T parse(JSONObject obj);
}
