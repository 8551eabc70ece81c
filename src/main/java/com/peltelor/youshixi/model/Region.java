/*
 * Holds one region parsed from JSON: an id, a display name and the id of its parent. The helper
 * methods filter a flat region list by parentId. Entries with parentId "0" are returned as
 * provinces, and entries whose parentId equals a given id are returned as that region's cities.
 */
package com.peltelor.youshixi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 省份信息
 */

public class Region extends BaseModel {
    public String id;
    public String cityName;
    public String parentId;
    public List<Region> provinceList, cityList;

    /**
     * String conversion of a Region yields only its name.
     */
    @Override
    public String toString() {
        return cityName;
    }

    /**
     * With null JSON the fields stay as they were and this is still returned, unlike the other
     * models here, which return null.
     */
    @Override
    public Region parse(JSONObject json) {
        if (json != null) {
            this.id = json.optString("id");
            this.cityName = json.optString("cityName");
            this.parentId = json.optString("parentId");
        }
        return this;
    }

    /**
     * 获得所有城市
     */
    public List<Region> getCityList(List<Region> regionList, String id){
        // Matches with equals on each entry's parentId, so every entry needs a non-null parentId;
        // parse sets it to "" when the key is missing.
        List<Region> list = new ArrayList<>();
        for (int i = 0; i < regionList.size(); i++) {
            if(regionList.get(i).parentId.equals(id)){
                list.add(regionList.get(i));
            }
        }
        return list;
    }

    /**
     * 获得所有省份
     */
    public List<Region> getProvinceList(List<Region> regionList){
        List<Region> list = new ArrayList<>();
        // A null or empty input gives null, not an empty list.
        if(regionList == null || regionList.size() <= 0)
            return null;
        for (int i = 0; i < regionList.size(); i++) {
            if(regionList.get(i).parentId.equals("0")){
                list.add(regionList.get(i));
            }
        }
        return list;
    }
}
