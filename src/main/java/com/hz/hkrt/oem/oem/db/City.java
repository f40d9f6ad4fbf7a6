/*
 * LitePal table of cities. Each row points to its province through provinceId, which is stored as
 * a string.
 */
package com.hz.hkrt.oem.oem.db;

import org.litepal.crud.LitePalSupport;

/**
 * 市，provinceId 是所属省的 id
 */
public class City extends LitePalSupport {

    /**
     * id has a getter but no setter; LitePal fills it in when the row is saved.
     */
    private int id;
    private String cityName;
    private String cityCode;
    private String provinceId;

    public int getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }
}
