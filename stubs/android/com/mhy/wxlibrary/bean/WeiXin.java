// Stand-in for the com.mhy WeChat sign-in library (WeiXin): the authorisation result.
package com.mhy.wxlibrary.bean;

public class WeiXin {

    private final String code;

    public WeiXin(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
