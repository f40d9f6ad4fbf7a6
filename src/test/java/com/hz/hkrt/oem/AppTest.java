package com.hz.hkrt.oem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.hz.hkrt.oem.oem.utils.CustomSP;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.Server;

/**
 * Shared setup of the tests and of the run: the stand-in server (one per JVM, before Api is loaded,
 * so the host setting reaches every URL), a stored login, and driving screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final Server server = Server.start(0);

    static {
        System.setProperty("oem.host", server.baseUrl());
    }

    @Before
    public void resetState() {
        server.reset();
        // utilcode keeps its SharedPreferences across Robolectric's fresh applications
        for (String name : new String[]{"user_info", "merchant_id", "store_id", "first_login", "has_ad"}) {
            SPUtils.getInstance(name).clear(true);
        }
        PubConstant.MINI_TOKEN = "";
        PubConstant.selecthashMap.clear();
    }

    /** Logs in on the stand-in as the app does (token, login, confirm) and stores what the app stores. */
    public static String storedLogin(String phone, String password, String identityId, String storeId, String storeName) {
        String token = call("/merchant-server/app/user/getToken", null, "{}");
        token = token.replaceAll(".*\"mini_token\":\"([^\"]+)\".*", "$1");
        String list = call("/merchant-server/app/user/login", token,
                "{\"mchNoOrPhone\":\"" + phone + "\",\"password\":\"" + password + "\"}");
        call("/merchant-server/app/user/confirm", token, "{\"id\":\"" + identityId + "\"}");
        CustomSP.saveToken(token);
        CustomSP.save(list.replaceAll("(?s).*\"data\":(\\[.*\\]).*", "$1"));
        CustomSP.saveMerchantId(identityId);
        CustomSP.saveStoreId(storeId);
        CustomSP.saveStoreName(storeName);
        PubConstant.MINI_TOKEN = token;
        return token;
    }

    static String call(String path, String token, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (token != null) c.setRequestProperty("mini_token", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                in.transferTo(b);
                return b.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen the app started last, created as the system would; null when it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        try {
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main thread (and its clock) until the condition holds; the stand-in answers on its own threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
