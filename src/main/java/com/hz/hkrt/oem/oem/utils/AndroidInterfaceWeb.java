/*
 * Exposes methods that page JavaScript can call through the WebView bridge: one opens the invite
 * screen with two values, three forward to the single callback (null for date and refresh, the URL
 * when saving a picture), and one closes the host activity.
 */
package com.hz.hkrt.oem.oem.utils;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.hz.hkrt.oem.oem.news.TermianlInviteActivity;
import com.just.agentweb.AgentWeb;

/**
 * Web与原生通信实现类
 */


public class AndroidInterfaceWeb {

    private AgentWeb agent;
    private AppCompatActivity activity;
    private String TAG = "AndroidInterfaceWeb";
    private WebJsInterfaceCallback interfaceCallback;


    public AndroidInterfaceWeb(AgentWeb agent, AppCompatActivity activity, WebJsInterfaceCallback interfaceCallback) {
        this.agent = agent;
        this.activity = activity;
        this.interfaceCallback = interfaceCallback;
    }

    /**
     * Renaming the "sn" or "code" extra keys changes what the started screen receives.
     */
    @JavascriptInterface
    public void invoke_save(String sn,String code) {
        Intent intent=new Intent(activity,TermianlInviteActivity.class);
        intent.putExtra("code",code);
        intent.putExtra("sn",sn);
        ActivityUtils.startActivity(intent);
    }

    @JavascriptInterface
    public void invoke_date() {
        interfaceCallback.goDate(null);
    }

    @JavascriptInterface
    public void invoke_refresh() {
        interfaceCallback.goDate(null);
    }

    @JavascriptInterface
    public void save_picture(String url) {
        interfaceCallback.goDate(url);
    }

    @JavascriptInterface
    public void invoke_native() {
        ActivityUtils.finishActivity(activity);
    }


    /**
     * goDate receives null from both the date and refresh calls, so an implementation cannot tell
     * those two apart.
     */
    public interface WebJsInterfaceCallback {//js解析回调接口
        public void goDate(String url);
    }
}
