/*
 * Immutable row model: the constructor sets the int image value, title and ds once, and only
 * getters follow. To change a row, build a new instance.
 */
package com.hz.hkrt.oem.oem.bean;

public class IndexRvBean {
    private int imgRes;
    private String title;
    private String ds;

    public IndexRvBean(int imgRes, String title, String ds) {
        this.imgRes = imgRes;
        this.title = title;
        this.ds = ds;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDs() {
        return ds;
    }
}
