/*
 * Wraps SPUtils SharedPreferences files as static getters and setters grouped by file: "user_info"
 * holds the user JSON, token and iswx flag; "merchant_id" holds merchant, debt and voice settings;
 * "store_id", "first_login" and "has_ad" hold one or two values each. Every call looks the named
 * file up again, so the methods share no state but the stored files, and a value only round-trips
 * when its getter and setter name the same file and key.
 */
package com.hz.hkrt.oem.oem.utils;

import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.oem.oem.bean.LoginBean;

import java.util.List;

/**
 * 常规的保存读取键值对工具类
 */

public class CustomSP {

    /**
     * Stores the string as given under "user"; getUser expects it to be a JSON array of LoginBean.
     */
    public static void save(String user){

        SPUtils spUtils= SPUtils.getInstance("user_info");
         spUtils.put("user",user);
        Log.e ("222222222222222222", "save" );
    }


    /**
     * Parses the stored "user" string with Gson; a parse error returns null, and a missing key
     * reads as an empty string, which Gson also turns into null, so callers must null-check.
     */
    public static  List<LoginBean> getUser(){
        SPUtils spUtils= SPUtils.getInstance("user_info");
        String list= spUtils.getString("user");
        Log.e ("222222222222222222", "save" );
        try {
            List<LoginBean> loginList = GsonUtils.fromJson(list, new TypeToken<List<LoginBean>>() {
            }.getType());
            return loginList;
        }catch (Exception e){
            return null;
        }

    }

    public static void saveToken(String token){
        SPUtils spUtils= SPUtils.getInstance ("user_info");
        spUtils.put("token",token);
    }
    public static String getToken(){
        SPUtils spUtils=  SPUtils.getInstance ("user_info");
        return  spUtils.getString("token");
    }

    public static void setisWXLogin(boolean isWXLogin){
        SPUtils spUtils=  SPUtils.getInstance ("user_info");
        spUtils.put("iswx",isWXLogin);
    }
        /**
         * Without a stored value SPUtils returns false, so this reads false until setisWXLogin has
         * run.
         */
        public static Boolean getisWXLogin(){
            SPUtils spUtils= SPUtils.getInstance ("user_info");

            return spUtils.getBoolean("iswx");
        }

    /**
     * These debt flags live in "merchant_id", not "user_info", so clearUserData leaves them in
     * place.
     */
    public static void setisDebtRemed(boolean isDebtRemed){
        SPUtils spUtils=  SPUtils.getInstance ("merchant_id");
        spUtils.put("isremed",isDebtRemed);
    }
    public static Boolean getisDebtRemed(){
        SPUtils spUtils= SPUtils.getInstance ("merchant_id");
        return spUtils.getBoolean("isremed");
    }

    public static void setisDebtNamed(boolean isDebtNamed){
        SPUtils spUtils=  SPUtils.getInstance ("merchant_id");
        spUtils.put("isdebtnamed",isDebtNamed);
    }
    public static Boolean getisDebtNamed(){
        SPUtils spUtils= SPUtils.getInstance ("merchant_id");
        return spUtils.getBoolean("isdebtnamed");
    }

    public static  String getMerchantId(){
        SPUtils spUtils=  SPUtils.getInstance ("merchant_id");
        return  spUtils.getString("merchant");
    }

    public static void saveMerchantId(String merchantId){
        SPUtils spUtils=  SPUtils.getInstance ("merchant_id");
        spUtils.put("merchant",merchantId);
    }

    /**
     * Defaults to true when nothing is saved, while getEscape below defaults to false.
     */
    public static  Boolean getVoice(){
        SPUtils spUtils=  SPUtils.getInstance ("merchant_id");
        return  spUtils.getBoolean("voice",true);
    }

    public static void saveVoice(Boolean voice){
        SPUtils spUtils=  SPUtils.getInstance ("merchant_id");
        spUtils.put("voice",voice);
    }

    public static  Boolean getEscape(){
        SPUtils spUtils=  SPUtils.getInstance ("merchant_id");
        return  spUtils.getBoolean("escape",false);
    }

    public static void saveEscape(Boolean escape){
        SPUtils spUtils=  SPUtils.getInstance ("merchant_id");
        spUtils.put("escape",escape);
    }

    /**
     * Also defaults to true when unset, so it reads true until saveIsVoiceAmount(false) is called.
     */
    public static  Boolean getIsVoiceAmount(){
        SPUtils spUtils=  SPUtils.getInstance ("merchant_id");
        return  spUtils.getBoolean("voiceamount",true);
    }

    public static void saveIsVoiceAmount(Boolean voiceamount){
        SPUtils spUtils=  SPUtils.getInstance ("merchant_id");
        spUtils.put("voiceamount",voiceamount);
    }

    public static void saveStoreId(String storeId){
        SPUtils spUtils=  SPUtils.getInstance ("store_id");
        spUtils.put("store",storeId);
    }

    public static  String getStoreId(){
        SPUtils spUtils=  SPUtils.getInstance ("store_id");
        return  spUtils.getString("store");
    }
    public static void saveStoreName(String name){
        SPUtils spUtils=  SPUtils.getInstance ("store_id");
        spUtils.put("name",name);
    }

    public static  String getStoreName(){
        SPUtils spUtils=  SPUtils.getInstance ("store_id");
        return  spUtils.getString("name");
    }


    /**
     * Clears only the "user_info" file (user list, token, iswx); merchant, store, first-open and
     * ad values survive.
     */
    public static void clearUserData(){
        SPUtils spUtils=  SPUtils.getInstance ("user_info");
        spUtils.clear();
    }


    /**
     * Returns true on a fresh install because nothing is stored, and stays true until
     * saveFirstOpen(false) writes the key.
     */
    public static  boolean isFirstOpen(){
        SPUtils spUtils=  SPUtils.getInstance ("first_login");
        return  spUtils.getBoolean("first_login",true);
    }

    public static void saveFirstOpen(boolean isfirst){
        SPUtils spUtils=  SPUtils.getInstance ("first_login");
        spUtils.put("first_login",isfirst);
    }

    /**
     * Stored under key "has_ad" in the file of the same name; getADUrl yields an empty string when
     * none was saved.
     */
    public static void saveADUrl(String adUrl){
        SPUtils spUtils=  SPUtils.getInstance ("has_ad");
        spUtils.put("has_ad",adUrl);
    }

    public static String getADUrl(){
        SPUtils spUtils=  SPUtils.getInstance ("has_ad");
        return spUtils.getString("has_ad");
    }

}
