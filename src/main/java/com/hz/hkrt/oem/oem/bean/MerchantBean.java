/*
 * Mutable holder for merchant session data: access id and key, app package value, login name,
 * merchant name, type name and a subscribe flag. Every field is a String with a plain getter and
 * setter, and no value is checked or changed on the way in or out.
 */
package com.hz.hkrt.oem.oem.bean;

public class MerchantBean {
        private  String accessId;
        private  String appPn;
        private  String accessKey;
        private  String loginName;
        private  String merchName;
        private  String typeName;
     /**
      * Kept as a String rather than a boolean, so callers must compare its text themselves.
      */
     private  String isSubscribe;

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getAppPn() {
        return appPn;
    }

    public void setAppPn(String appPn) {
        this.appPn = appPn;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMerchName() {
        return merchName;
    }

    public void setMerchName(String merchName) {
        this.merchName = merchName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
}
