/*
 * Read-only model of one identity of the logged-in user: merchant number and short name, name and
 * nickname, phone and avatar URL.
 */
package com.hz.hkrt.oem.oem.bean;

/**
 * One identity of the logged-in user. type: "1" admin, "2" staff, other store manager.
 */
public class LoginBean {

    private String id;
    /**
     * type is kept as text, not as a number, so role checks compare strings.
     */
    private String type;
    private String merchNo;
    private String merchShortName;
    private String name;
    private String nickName;
    private String phone;
    private String avatarUrl;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMerchNo() {
        return merchNo;
    }

    public String getMerchShortName() {
        return merchShortName;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
