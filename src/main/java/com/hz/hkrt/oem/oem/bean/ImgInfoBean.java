/*
 * Read-only record tying an image URL to a merchant id and an int image type, with no setters.
 */
package com.hz.hkrt.oem.oem.bean;

public class ImgInfoBean {

    private int imgType;
    private int merchId;
    private String imgUrl;

    public int getImgType() {
        return imgType;
    }

    public int getMerchId() {
        return merchId;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
