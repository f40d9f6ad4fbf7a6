/*
 * Parses JSON arrays of CityBean from the server and calls save() on a new Province, City or
 * County record for each entry, tagging cities and counties with the parent id the caller passes
 * in. Each handler returns false only for a null or empty response; otherwise it processes every
 * entry and returns true.
 */
package com.hz.hkrt.oem.oem.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.oem.oem.bean.CityBean;
import com.hz.hkrt.oem.oem.db.City;
import com.hz.hkrt.oem.oem.db.County;
import com.hz.hkrt.oem.oem.db.Province;

import java.util.List;

/**
 * 用来解析网络返回的省市县数据
 */

public class Utility {
    /**
     * 解析和处理服务器返回的省级数据
     */
    public static boolean handleProvinceResponse(String response){
        if (!TextUtils.isEmpty(response)){
            // Non-empty text that is not a JSON array makes Gson throw, and that exception reaches
            // the caller instead of a false result.
            List<CityBean> beanList= GsonUtils.fromJson(response,new TypeToken<List<CityBean>>(){}.getType());
            for (int i = 0; i <beanList.size(); i++) {
                    Province province=new Province();
                    province.setProvinceName(beanList.get(i).getCity());
                    province.setProvinceCode(beanList.get(i).getCityCode());
                    // A new record is built per entry, so handling the same response twice stores
                    // duplicate provinces.
                    province.save();
            }
            return true;

        }
        return false;
    }

    /**
     * 解析和处理服务器返回的市级数据
     */
    public static boolean handleCityResponse(String response,String  provinceId){
        if (!TextUtils.isEmpty(response)){
            List<CityBean> beanList= GsonUtils.fromJson(response,new TypeToken<List<CityBean>>(){}.getType());
            for (int i = 0; i <beanList.size(); i++) {
                    City city=new City();
                    city.setCityName(beanList.get(i).getCity()) ;
                    city.setCityCode(beanList.get(i).getCityCode());
                    // provinceId is stored as given and is what links these cities to their
                    // province.
                    city.setProvinceId(provinceId);
                    city.save();
            }
            return true;

        }
        return false;
    }


    /**
     * 解析和处理服务器返回的县级数据
     */
    public static boolean handleCountyResponse(String response,String cityId){
        if (!TextUtils.isEmpty(response)){
            List<CityBean> beanList= GsonUtils.fromJson(response,new TypeToken<List<CityBean>>(){}.getType());
            for (int i = 0; i <beanList.size(); i++) {
                County county=new County();
                county.setCountyName(beanList.get(i).getCity()) ;
                county.setCountyCode(beanList.get(i).getCityCode()) ;
                county.setCityId(cityId);
                county.save();
            }
            return true;

        }
        return false;
    }
}
