/*
 * Holds a company id and name parsed from JSON. parse does not set isCheck, so it stays false
 * until set elsewhere.
 */
package com.peltelor.youshixi.model;

import org.json.JSONObject;

public class Company extends BaseModel<Company> {
	public String id;
	public String enterpriseName;
	// 选中状态(只作为筛选企业的选中判别)
	public boolean isCheck;

	@Override
	public Company parse(JSONObject obj) {
		Company company = null;
		if (obj != null) {
			company = this;
			company.id = obj.optString("id");
			company.enterpriseName = obj.optString("enterpriseName");
		}
		return company;
	}
}
