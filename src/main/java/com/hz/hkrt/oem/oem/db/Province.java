/*
 * LitePal-stored province row with a display name and a code; ChooseAreaActivity links cities to a
 * province by comparing this code with each city's province id, not by the row id.
 */
package com.hz.hkrt.oem.oem.db;

import org.litepal.crud.LitePalSupport;

/**
 * 省
 */
public class Province extends LitePalSupport {

    private int id;
    private String provinceName;
    private String provinceCode;

    public int getId() {
        return id;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
