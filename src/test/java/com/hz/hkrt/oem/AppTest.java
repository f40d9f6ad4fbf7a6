package com.hz.hkrt.oem;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hz.hkrt.oem.oem.SplashActivity;
import com.hz.hkrt.oem.oem.home.HomeFragment;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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
        // the host's storage is there and writable, as on a phone (Robolectric says "removed")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // utilcode keeps its SharedPreferences across Robolectric's fresh applications
        for (String name : new String[]{"user_info", "merchant_id", "store_id", "first_login", "has_ad"}) {
            SPUtils.getInstance(name).clear(true);
        }
        SPUtils.getInstance().clear(true);
        clearMemory();
        screens.clear();
    }

    /** The app's memory as a new process has it (what it stored stays). */
    public static void clearMemory() {
        PubConstant.MINI_TOKEN = "";
        PubConstant.selecthashMap.clear();
        PubConstant.TERMINALCode = PubConstant.TERMINALIMAGE = null;
        HomeFragment.isHomeResher = true;
    }

    /** Closes the open screens, the top one first, as when the app's process goes. */
    @After
    public void closeScreens() {
        // answers still on their way land while their screens are there, not in the next test
        answered();
        for (boolean top = true; !screens.isEmpty(); top = false) {
            ActivityController<? extends Activity> screen = screens.remove(screens.size() - 1);
            // screens below the top were paused and stopped when the next one opened
            if (top) screen.pause().stop();
            screen.destroy();
        }
        // the bus outlives Robolectric's applications: forget what this one's App registered
        Object bus = ReflectionHelpers.callStaticMethod(BusUtils.class, "getInstance");
        for (String map : new String[]{"mTag_BusInfoListMap", "mClassName_BusesMap", "mClassName_TagsMap", "mClassName_Tag_Arg4StickyMap"}) {
            ReflectionHelpers.<Map<?, ?>>getField(bus, map).clear();
        }
    }

    /** Grants what the splash asks for, as a user would, and hands the answer back to it. */
    public static void grant(SplashActivity splash) {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        shadowOf(splash).grantPermissions(perms);
        int[] granted = new int[perms.length];
        splash.onRequestPermissionsResult(1000, perms, granted);
    }

    /** Logs in on the stand-in as the app does (token, login, confirm) and stores what the app stores. */
    public static String storedLogin(String phone, String password, String identityId, String storeId, String storeName) {
        String token = call("/merchant-server/app/user/getToken", null, "{}");
        token = token.replaceAll(".*\"mini_token\":\"([^\"]+)\".*", "$1");
        String list = call("/merchant-server/app/user/login", token,
                "{\"mchNoOrPhone\":\"" + phone + "\",\"password\":\"" + password + "\"}");
        call("/merchant-server/app/user/confirm", token, "{\"id\":\"" + identityId + "\"}");
        CustomSP.saveToken(token);
        // 登录时 AccountLoginActivity 把 token 写进这个文件, 首页从中读回
        FileIOUtils.writeFileFromString(RuntimeEnvironment.getApplication().getFilesDir() + "/mercherConfig", token);
        CustomSP.save(list.replaceAll("(?s).*\"data\":(\\[.*\\]).*", "$1"));
        CustomSP.saveMerchantId(identityId);
        CustomSP.saveStoreId(storeId);
        CustomSP.saveStoreName(storeName);
        PubConstant.MINI_TOKEN = token;
        return token;
    }

    public static String call(String path, String token, String body) {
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

    /** The screens the app has open, the top one last, as the system keeps them. */
    static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        if (!screens.isEmpty()) screens.get(screens.size() - 1).pause().stop();
        ActivityController<T> controller;
        try {
            controller = Robolectric.buildActivity(cls, intent).setup();
        } catch (RuntimeException crash) {
            // the screen underneath comes back
            if (!screens.isEmpty()) screens.get(screens.size() - 1).restart().resume();
            throw crash;
        }
        screens.add(controller);
        idle();
        return controller.get();
    }

    /** Opens what the app started and closes what it finished (handing results back), then returns the top screen. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T top() {
        for (boolean moved = true; moved; ) {
            moved = false;
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("system screen: " + intent);
                moved = true;
            } else if (intent != null) {
                // a new task cleared of the screens before it
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    for (ActivityController<? extends Activity> c : screens) c.get().finish();
                }
                try {
                    start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
                moved = true;
            }
            for (int i = screens.size() - 1; i >= 0; i--) {
                Activity activity = screens.get(i).get();
                if (!activity.isFinishing() && !activity.isDestroyed()) continue;
                boolean wasTop = i == screens.size() - 1;
                // a screen below the top was paused and stopped when the next one opened
                ActivityController<? extends Activity> gone = screens.remove(i);
                (wasTop ? gone.pause().stop() : gone).destroy();
                if (wasTop && i > 0) {
                    Activity below = screens.get(i - 1).get();
                    ShadowActivity shadow = shadowOf(activity);
                    if (shadow.getResultCode() != Activity.RESULT_CANCELED || shadow.getResultIntent() != null) {
                        System.out.println("result of " + activity.getClass().getSimpleName() + ": " + shadow.getResultCode()
                                + (shadow.getResultIntent() == null ? "" : " " + shadow.getResultIntent().getExtras()));
                    }
                    try {
                        shadowOf(below).receiveResult(activity.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started without a request code: nothing to hand back
                    }
                    screens.get(i - 1).restart().resume();
                }
                moved = true;
            }
            idle();
        }
        return screens.isEmpty() ? null : (T) screens.get(screens.size() - 1).get();
    }

    /**
     * Runs the main thread until the condition holds. Its clock never runs ahead of real time, so the
     * app's timers do not outrun the stand-in, which answers on its own threads.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    /** How far the main thread's clock moves a step: the tests step it, the run keeps it at real time. */
    public static Duration step = Duration.ofMillis(100);

    /** Waits until no call to the server is on its way: the app has every answer. */
    public static void answered() {
        waitUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    /**
     * The phone loses its connection for calls to paths ending so (the app's client, once the app has
     * started). Returns the client that still reaches them: initClient with it brings them back.
     */
    public static OkHttpClient offline(String... paths) {
        OkHttpClient online = OkHttpUtils.getInstance().getOkHttpClient();
        OkHttpUtils.initClient(online.newBuilder().addInterceptor(chain -> {
            for (String path : paths) {
                if (chain.request().url().encodedPath().endsWith(path)) throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        }).build());
        return online;
    }

    /** Calls to paths ending so get this reply from the server instead of the stand-in's (the latest reply set first). */
    public static void reply(String path, int status, String json) {
        OkHttpClient.Builder client = OkHttpUtils.getInstance().getOkHttpClient().newBuilder();
        client.interceptors().add(0, chain -> !chain.request().url().encodedPath().endsWith(path) ? chain.proceed(chain.request())
                : new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(status).message("HTTP " + status)
                        .body(ResponseBody.create(MediaType.parse("application/json"), json)).build());
        OkHttpUtils.initClient(client.build());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(step);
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

    /** The screen the app asked the system to start last, or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The latest toast's text (utilcode's toasts carry it in their own view), or null. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        return t.getView() == null ? ShadowToast.getTextOfLatestToast() : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The shown views of v's tree that match, in order. */
    public static List<View> views(View v, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return found;
        if (match.test(v)) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) found.addAll(views(((ViewGroup) v).getChildAt(i), match));
        return found;
    }

    /** The first shown view of v's tree that shows exactly the text, or null. */
    public static View find(View v, String text) {
        List<View> found = views(v, c -> c instanceof TextView && text.contentEquals(((TextView) c).getText()));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The shown texts of v's tree, in order, blank ones left out. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        for (View t : views(v, c -> c instanceof TextView && ((TextView) c).length() > 0)) sb.append(' ').append(((TextView) t).getText());
        return sb.toString().trim();
    }

    /** Turns the shown wheels of v's tree, in order, to the values, as a finger scrolls them. */
    public static void pick(View v, int... values) {
        List<View> wheels = views(v, c -> c instanceof NumberPicker);
        for (int i = 0; i < values.length; i++) {
            ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal", ClassParameter.from(int.class, values[i]), ClassParameter.from(boolean.class, true));
        }
        idle();
    }

    /** Taps the view, or the row or clickable block that holds it, as a finger does; false when that is disabled. */
    public static boolean tap(View v) {
        View c = v;
        while (c != null && !(c.getParent() instanceof RecyclerView || c.getParent() instanceof AdapterView || c.hasOnClickListeners() || c.isClickable())) {
            c = c.getParent() instanceof View ? (View) c.getParent() : null;
        }
        if (c == null) {
            v.performClick();
        } else if (c.getParent() instanceof RecyclerView) {
            // a finger on the row: row click listeners and the list's touch listeners both see it
            float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            ((View) c.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            ((View) c.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else if (c.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) c.getParent();
            int pos = list.getPositionForView(c);
            list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
        } else if (!c.isEnabled()) {
            return false;
        } else {
            c.performClick();
        }
        idle();
        return true;
    }
}
