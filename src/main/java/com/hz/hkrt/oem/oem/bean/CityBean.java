/*
 * Read-only pair of a city code and its city text, filled by reflection because it has no setters.
 */
package com.hz.hkrt.oem.oem.bean;

public class CityBean {

    private String cityCode;
    private String city;

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
