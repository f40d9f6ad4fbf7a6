package com.hz.hkrt.oem.oem.bean;

/**
 * One banner: imgUrl is the picture, imgLink the page opened on tap, linkContent its content.
 */
public class BannerBean {

    private String imgUrl;
    private String imgLink;
    private String linkContent;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgLink() {
        return imgLink;
    }

    public String getLinkContent() {
        return linkContent;
    }
}
