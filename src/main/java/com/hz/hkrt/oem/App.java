/*
 * Sets up process-wide services once, when the application starts. It keeps the application
 * Context in a static field for code that has no Context of its own. It configures the shared
 * OkHttp client with a 15 s connect timeout and 30 s read and write timeouts, starts LitePal, sets
 * the dialog style and starts JPush. It then registers the bus handlers. Each bus entry reaches a
 * private BusUtils method through reflection, so a mismatch in that method's signature fails at
 * startup with a RuntimeException.
 */
package com.hz.hkrt.oem;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.Utils;
import com.kongzue.dialog.util.DialogSettings;
import com.zhy.http.okhttp.OkHttpUtils;

import org.litepal.LitePal;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;

/**
 * Application：保存全局 Context，初始化网络、数据库、对话框样式、推送和消息总线
 */
public class App extends Application {

    /**
     * Holds the application Context, not an Activity, so the static field does not keep any screen
     * alive; it is null until onCreate has run.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // utilcode 的 Utils 本由其 aar 清单里的 provider 初始化，这里没有清单合并
        Utils.init(this);
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build());
        LitePal.initialize(this);
        // Global setting read by the kongzue dialog library, so dialogs shown afterwards use the
        // iOS-style look.
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        JPushInterface.init(this);
        registerBuses();
    }

    /**
     * BusUtils 只投递给登记过的 @BusUtils.Bus 方法。这份登记本该由 utilcode 的 Gradle 插件在编译时生成
     * (注解只保留到 class 文件，运行时反射读不到)，这里按源码中的注解逐条登记。
     */
    private static void registerBuses() {
        // Each entry gives the tag, receiving class, method name, parameter name and thread mode;
        // one tag may reach several classes, so TagOneParam below goes to three handlers.
        registerBus("TagNoParam", "com.hz.hkrt.oem.oem.HomeActivity", "noParamFun", "name", "MAIN");
        registerBus("TagOneParam", "com.hz.hkrt.oem.oem.HomeActivity", "oneParamFun", "desc", "MAIN");
        registerBus("TagStickyParam", "com.hz.hkrt.oem.oem.HomeActivity", "oneStickyParam", "tag", "MAIN");
        registerBus("TagOneParam", "com.hz.hkrt.oem.oem.home.DebtBookActivity", "oneParamFun", "bb", "MAIN");
        registerBus("TagOneParam", "com.hz.hkrt.oem.oem.home.WakeLockEverActivity", "oneParamFun", "data", "POSTING");
    }

    // 调 BusUtils 私有的 registerBus(tag, className, funName, paramType, paramName, sticky, threadMode, priority)
    private static void registerBus(String tag, String className, String funName, String paramName, String threadMode) {
        try {
            // The private getInstance and registerBus methods are looked up again for each entry;
            // each lookup throws NoSuchMethodException if the library's private signature differs.
            Method getInstance = BusUtils.class.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            Method register = BusUtils.class.getDeclaredMethod("registerBus", String.class, String.class, String.class,
                    String.class, String.class, boolean.class, String.class, int.class);
            register.setAccessible(true);
            // Arguments map in order: the parameter type is fixed to java.lang.String, sticky to
            // false and priority to 0, so every handler registered here takes one String.
            register.invoke(getInstance.invoke(null), tag, className, funName, "java.lang.String", paramName, false, threadMode, 0);
        } catch (ReflectiveOperationException e) {
            // A reflection failure is not swallowed; it escapes onCreate and ends the process at
            // launch.
            throw new RuntimeException(e);
        }
    }
}
