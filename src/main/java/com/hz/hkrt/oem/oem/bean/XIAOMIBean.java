package com.hz.hkrt.oem.oem.bean;

/**
 * Xiaomi push content. n_title reads "<channel>：<amount>元".
 */
public class XIAOMIBean {

    private String n_title;

    public String getN_title() {
        return n_title;
    }
}
