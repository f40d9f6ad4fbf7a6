/*
 * LitePal table of counties. Each is linked to a city by cityId, a string rather than the int id
 * that City exposes.
 */
package com.hz.hkrt.oem.oem.db;

import org.litepal.crud.LitePalSupport;

/**
 * 县，cityId 是所属市的 id
 */
public class County extends LitePalSupport {

    /**
     * id has only a getter; LitePal fills it in when the row is saved.
     */
    private int id;
    private String countyName;
    private String countyCode;
    private String cityId;

    public int getId() {
        return id;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
