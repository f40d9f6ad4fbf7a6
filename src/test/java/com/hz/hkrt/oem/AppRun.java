package com.hz.hkrt.oem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.hz.hkrt.oem.oem.SplashActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.core.ScanBoxView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Runs the app on its host, Robolectric, against the stand-in server: the launcher screen through the
 * real App, permissions granted as a user grants them, then commands from standard input, one a line
 * (README lists them), printing what each screen shows. The main thread's clock keeps pace with real time.
 */
@Config(shadows = AppRun.WebPage.class)
public class AppRun extends AppTest {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppRun.class).wasSuccessful() ? 0 : 1);
    }

    private Toast lastToast;
    private int seenDialogs;
    private long clock;

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server: " + server.baseUrl());
        step = Duration.ZERO;
        clock = System.nanoTime();
        launch();
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            String rest = line.trim().substring(w[0].length()).trim();
            if (w[0].isEmpty()) continue;
            System.out.println("> " + line.trim());
            try {
                switch (w[0]) {
                    case "quit": return;
                    case "show": break;
                    case "back": back(); break;
                    case "scroll": (w.length > 1 ? find(rest) : scrollable()).scrollBy(0, 100000); break;
                    case "swipe": swipe(find(rest)); break;
                    case "pull": pull(find(rest)); break;
                    case "restart": restart(); break;
                    case "wait": settle(Double.parseDouble(w[1])); break;
                    case "type": ((TextView) find(w[1])).setText(rest.substring(w[1].length()).trim()); break;
                    case "tap": tap(rest); break;
                    case "pick": pick(rest.split("\\s+")); break;
                    case "push": push(w, rest); break;
                    case "key": key(keypad(top().getWindow().getDecorView()), rest); break;
                    case "scan": ReflectionHelpers.<QRCodeView.Delegate>getField(find("zxingview"), "mDelegate").onScanQRCodeSuccess(rest); break;
                    case "light": ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(find("zxingview"), "mDelegate"), "onCameraAmbientBrightnessChanged", ClassParameter.from(boolean.class, w[1].equals("dark"))); break;
                    case "open": open(w); break;
                    case "page": page(w); break;
                    case "photo": photo(rest); break;
                    case "screen": screen(w[1].equals("on")); break;
                    case "grant": shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(w[1].contains(".") ? w[1] : "android.permission." + w[1]); break;
                    case "publish": server.setVersion(w[1], Integer.parseInt(w[2]), w[3].equals("forced"), Arrays.copyOfRange(w, 4, w.length)); break;
                    case "wechat": System.setProperty("wx.openid", w[1]); break;
                    default: System.out.println("commands: tap, type, scroll, swipe, pull, pick, key, scan, light, back, wait, restart, show, push, open, page, photo, screen, grant, publish, wechat, quit (README says more)");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            settle(1.5);
            show();
        }
    }

    private int spoken;

    /** Sends the broadcast the push service would send, then lets the speech engine speak. */
    private void push(String[] w, String title) throws JSONException {
        Intent intent;
        if (w[1].equals("trade")) {
            intent = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").putExtra("cn.jpush.android.MESSAGE", server.pushTrade(w[2], w[3], w[4]));
        } else {
            MiPushMessage m = new MiPushMessage();
            m.setContent(new JSONObject().put("m_content", new JSONObject().put("n_title", title).toString()).toString());
            intent = new Intent("com.xiaomi.mipush.MESSAGE_ARRIVED").putExtra("key_message", m);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts == null) return;
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        List<String> said = shadowOf(tts).getSpokenTextList();
        for (; spoken < said.size(); spoken++) System.out.println("  (voice) " + said.get(spoken));
    }

    private void launch() {
        SplashActivity splash = start(SplashActivity.class);
        show();
        settle(3);
        if (shadowOf(splash).getLastRequestedPermission() != null) {
            System.out.println("> (allow the permissions the app asks for)");
            grant(splash);
        }
        settle(3);
    }

    // the app killed and launched again: its screens and memory go, what it stored stays
    private void restart() {
        closeScreens();
        clearMemory();
        launch();
    }

    /** Starts a screen by its intent, as the system would for another app (class name, or .name in the app's package), with KEY=VALUE extras. */
    private static void open(String[] w) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, w[1].startsWith(".") ? app.getPackageName() + w[1] : w[1]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 2; i < w.length; i++) {
            String key = w[i].substring(0, w[i].indexOf('=')), value = w[i].substring(key.length() + 1);
            if (value.matches("-?\\d{1,9}")) intent.putExtra(key, Integer.parseInt(value));
            else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        app.startActivity(intent);
    }

    /** The page calls the app's script bridge OBJECT.METHOD with the arguments ({base} is the stand-in's address), on the WebView's bridge thread as pages do. */
    private static void page(String[] w) throws Exception {
        WebView web = (WebView) views(layer(), v -> v instanceof WebView).get(0);
        String[] call = w[1].split("\\.");
        Object bridge = shadowOf(web).getJavascriptInterface(call[0]);
        Object[] args = Arrays.stream(w).skip(2).map(a -> a.replace("{base}", server.baseUrl())).toArray();
        Method m = Arrays.stream(bridge.getClass().getMethods()).filter(x -> x.getName().equals(call[1]) && x.getParameterCount() == args.length)
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no " + w[1] + " with " + args.length + " arguments"));
        Thread thread = new Thread(() -> {
            try {
                m.invoke(bridge, args);
            } catch (ReflectiveOperationException e) {
                System.out.println("! " + e.getCause());
            }
        }, "JavaBridge");
        thread.start();
        thread.join();
    }

    /** A plain picture in the device's Pictures folder, as the camera or a download leaves it. */
    private static void photo(String name) throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().setColor(Color.GRAY);
        image.getGraphics().fillRect(0, 0, 64, 48);
        ImageIO.write(image, "png", new File(pictures, name.contains(".") ? name : name + ".png"));
    }

    /** The screen turns off (the top screen stops) or on (it comes back). */
    private static void screen(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(on);
        if (!on) screens.get(screens.size() - 1).pause().stop();
        app.sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
        idle();
        if (on) screens.get(screens.size() - 1).restart().resume();
    }

    /** Lets time pass on the main thread as it passes here, opening and closing screens; a crash is printed and the app goes on underneath. */
    private void settle(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            long passed = (System.nanoTime() - clock) / 1_000_000;
            clock += passed * 1_000_000;
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(passed));
                top();
            } catch (RuntimeException crash) {
                Throwable cause = crash;
                while (cause.getCause() != null) cause = cause.getCause();
                System.out.println("! crash: " + crash + (cause == crash ? "" : " (" + cause + ")"));
            }
        } while (System.nanoTime() < end);
    }

    private static Activity owner(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }

    /** The top screen's open dialogs, the one on top first. */
    private static List<Dialog> dialogs() {
        List<Dialog> open = new ArrayList<>();
        Activity top = top();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && owner(d.getContext()) == top) open.add(0, d);
        }
        return open;
    }

    private static PopupWindow popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop != null && pop.isShowing() && owner(pop.getContentView().getContext()) == top() ? pop : null;
    }

    /** What the top screen shows, the layer on top first: its dialogs, a popup, the screen. */
    private static List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog d : dialogs()) roots.add(d.getWindow().getDecorView());
        if (popup() != null) roots.add(popup().getContentView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** The layer on top, the one a finger reaches. */
    private static View layer() {
        if (top() == null) throw new IllegalStateException("the app shows no screen");
        return roots().get(0);
    }

    /** Back closes an open dialog (one that may be cancelled) or popup first, else goes to the screen, as the key does on a phone. */
    private static void back() {
        List<Dialog> open = dialogs();
        if (!open.isEmpty()) {
            open.get(0).onBackPressed();
        } else if (popup() != null) {
            popup().dismiss();
        } else {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    private static KeyboardView keypad(View v) {
        List<View> keypads = views(v, c -> c instanceof KeyboardView);
        return keypads.isEmpty() ? null : (KeyboardView) keypads.get(0);
    }

    /** Presses the keypad's key labelled keys, else the key of each character in turn, as a finger would. */
    private static void key(KeyboardView kv, String keys) {
        if (kv == null) throw new IllegalArgumentException("no keypad shown");
        KeyboardView.OnKeyboardActionListener l = ReflectionHelpers.callInstanceMethod(kv, "getOnKeyboardActionListener");
        boolean one = kv.getKeyboard().getKeys().stream().anyMatch(k -> keys.equals(String.valueOf(k.label)));
        for (String label : one ? new String[]{keys} : keys.split("")) {
            Keyboard.Key key = kv.getKeyboard().getKeys().stream().filter(k -> label.equals(String.valueOf(k.label))).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no key " + label));
            l.onKey(key.codes[0], key.codes);
        }
    }

    /** Whether a pager would show the view: a page that is not its current one is off the screen. */
    private static boolean onScreen(View v) {
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof ViewPager) {
                ViewPager pager = (ViewPager) c.getParent();
                if (c.getLeft() != pager.getCurrentItem() * pager.getWidth()) return false;
            }
        }
        return true;
    }

    /** Whether a finger on the view reaches a row or a clickable block. */
    private static boolean tappable(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.hasOnClickListeners() || c.isClickable() || c.getParent() instanceof RecyclerView || c.getParent() instanceof AdapterView) return true;
        }
        return false;
    }

    /** A view on the top layer (a dialog covers the screen) by its id name, else by the text it shows, a row or clickable view before a title. */
    private static View find(String key) {
        View root = layer();
        int id = root.getResources().getIdentifier(key, "id", root.getContext().getPackageName());
        List<View> found = views(root, v -> v.getId() == id && id != 0 && onScreen(v));
        if (found.isEmpty()) found = views(root, v -> v instanceof TextView && key.contentEquals(((TextView) v).getText()) && onScreen(v));
        for (View v : found) if (tappable(v)) return v;
        if (found.isEmpty()) throw new IllegalArgumentException("nothing shown as " + key);
        return found.get(0);
    }

    /** Taps what shows the text or id, else a link in a text that reads so (with or without its 《》). */
    private static void tap(String key) {
        try {
            if (!AppTest.tap(find(key))) System.out.println("(disabled: the tap does nothing)");
            return;
        } catch (IllegalArgumentException notShown) {
            for (View v : views(layer(), c -> c instanceof TextView && ((TextView) c).getText() instanceof Spanned && onScreen(c))) {
                Spanned text = (Spanned) ((TextView) v).getText();
                for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
                    String shown = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
                    if (shown.replaceAll("[《》]", "").equals(key.replaceAll("[《》]", ""))) {
                        link.onClick(v);
                        return;
                    }
                }
            }
            throw notShown;
        }
    }

    /** The top layer's first scrolling view that can still scroll down, else its first scrolling view. */
    private static View scrollable() {
        List<View> lists = views(layer(), v -> (v instanceof ScrollingView || v instanceof AbsListView || v instanceof ScrollView) && onScreen(v));
        for (View v : lists) if (v.canScrollVertically(1)) return v;
        if (lists.isEmpty()) throw new IllegalArgumentException("nothing scrolls here");
        return lists.get(0);
    }

    /** A finger swipes the pager (the view or the first one in it) to its next page. */
    private static void swipe(View v) {
        View pager = views(v, c -> c instanceof ViewPager || c instanceof ViewPager2).get(0);
        if (pager instanceof ViewPager) ((ViewPager) pager).setCurrentItem(((ViewPager) pager).getCurrentItem() + 1, false);
        else ((ViewPager2) pager).setCurrentItem(((ViewPager2) pager).getCurrentItem() + 1, false);
    }

    /** A finger pulls the view down from its top, as to refresh a list. */
    private static void pull(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + 5;
        long t = SystemClock.uptimeMillis();
        Activity screen = top();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + 150, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 300, 0));
    }

    /** Turns the shown wheels, in order, to the values given as they read (a number, or the wheel's own label). */
    private static void pick(String[] shown) {
        for (View root : roots()) {
            List<View> wheels = views(root, v -> v instanceof NumberPicker);
            if (wheels.isEmpty()) continue;
            int[] values = new int[shown.length];
            for (int i = 0; i < shown.length; i++) {
                NumberPicker wheel = (NumberPicker) wheels.get(i);
                int label = wheel.getDisplayedValues() == null ? -1 : Arrays.asList(wheel.getDisplayedValues()).indexOf(shown[i]);
                values[i] = label >= 0 ? wheel.getMinValue() + label : Integer.parseInt(shown[i]);
            }
            AppTest.pick(root, values);
            return;
        }
        throw new IllegalArgumentException("no wheels shown");
    }

    private void show() {
        Activity top = top();
        System.out.println("== " + (top == null ? "(no screen)" : top.getClass().getSimpleName()));
        // dialogs that showed and closed again since the last print (tips, notifications)
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; seenDialogs < shown.size(); seenDialogs++) {
            Dialog d = shown.get(seenDialogs);
            if (!d.isShowing() && d.getWindow() != null) System.out.println("  (dialog, closed again) " + texts(d.getWindow().getDecorView()));
        }
        List<View> roots = roots();
        Collections.reverse(roots);
        for (View root : roots) {
            if (root != roots.get(0)) System.out.println("  [dialog]");
            print(root, "  ");
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) System.out.println("  (toast) " + toast());
        lastToast = toast;
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE || !onScreen(v)) return;
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            if (text.isEmpty() && t.getHint() != null) text = "(" + t.getHint() + ")";
            if (!text.isEmpty() || v instanceof EditText || v instanceof Checkable) {
                System.out.println(indent + (id.isEmpty() ? "" : "#" + id + " ") + text.replace("\n", " / ")
                        + (v instanceof Checkable ? (((Checkable) v).isChecked() ? " [on]" : " [off]") : "")
                        + (v.isEnabled() ? "" : " [disabled]"));
            }
        } else if (v instanceof NumberPicker) {
            NumberPicker wheel = (NumberPicker) v;
            String[] labels = wheel.getDisplayedValues();
            System.out.println(indent + (id.isEmpty() ? "" : "#" + id + " ") + "wheel: " + (labels == null ? wheel.getValue() : labels[wheel.getValue() - wheel.getMinValue()]));
            return;
        } else if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            System.out.println(indent + "#" + id + " page " + (((ViewPager) v).getCurrentItem() + 1) + " of " + ((ViewPager) v).getAdapter().getCount());
        } else if (v instanceof KeyboardView) {
            StringBuilder keys = new StringBuilder();
            for (Keyboard.Key k : ((KeyboardView) v).getKeyboard().getKeys()) keys.append(" [").append(k.label).append(']');
            System.out.println(indent + "#" + id + " keypad:" + keys);
        } else if (v instanceof ScanBoxView && ((ScanBoxView) v).getTipText() != null) {
            System.out.println(indent + "(camera) " + ((ScanBoxView) v).getTipText().replace("\n", " / "));
        } else if (v instanceof Checkable && !id.isEmpty()) {
            System.out.println(indent + "#" + id + (((Checkable) v).isChecked() ? " [on]" : " [off]"));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    /** The device's web view: the pages load, and the address of each and every script the app calls into it are printed. */
    @Implements(WebView.class)
    public static class WebPage extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            System.out.println("  (web page) " + url);
            performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url);
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            System.out.println("  (script) " + script);
            super.evaluateJavascript(script, callback);
        }
    }
}
