package com.hz.hkrt.oem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hz.hkrt.oem.oem.SplashActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app on its host, Robolectric, against the stand-in server: the launcher screen through the
 * real App, permissions granted as a user grants them, then commands from standard input, one a line,
 * printing what each screen shows:
 *   tap ID|TEXT     type ID TEXT     scroll ID     back     wait SECONDS     restart     show     quit
 *   push 微信：12.50元 (a Xiaomi payment notification)     push trade STORE PAYTYPE AMOUNT (a JPush trade)
 *   key KEYS (the on-screen keypad: the key labelled KEYS, else one key per character)
 *   scan TEXT (the camera reads a code showing TEXT)
 *   open CLASS (starts a screen by its intent, e.g. .oem.account.LoginSelectActivity)     wechat OPENID (signs in to WeChat)
 */
public class AppRun extends AppTest {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppRun.class).wasSuccessful() ? 0 : 1);
    }

    private Toast lastToast;

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server: " + server.baseUrl());
        launch();
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty()) continue;
            System.out.println("> " + line.trim());
            try {
                switch (w[0]) {
                    case "quit": return;
                    case "show": break;
                    case "back": top().onBackPressed(); break;
                    case "scroll": find(w[1]).scrollBy(0, 100000); break;
                    case "restart": restart(); break;
                    case "wait": settle(Double.parseDouble(w[1])); break;
                    case "type": ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
                    case "tap": tap(find(line.trim().substring(4).trim())); break;
                    case "push": push(w); break;
                    case "key": key(keypad(top().getWindow().getDecorView()), line.trim().substring(3).trim()); break;
                    case "scan": ReflectionHelpers.<QRCodeView.Delegate>getField(find("zxingview"), "mDelegate").onScanQRCodeSuccess(w.length > 1 ? w[1] : ""); break;
                    case "open": open(w[1]); break;
                    case "wechat": System.setProperty("wx.openid", w[1]); break;
                    default: System.out.println("commands: tap ID|TEXT, type ID TEXT, scroll ID, key KEYS, scan TEXT, push TITLE|trade STORE PAYTYPE AMOUNT, open CLASS, wechat OPENID, back, wait SECONDS, restart, show, quit");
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
    private void push(String[] w) throws JSONException {
        Intent intent;
        if (w[1].equals("trade")) {
            String[] a = w[2].split("\\s+");
            intent = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").putExtra("cn.jpush.android.MESSAGE", server.pushTrade(a[0], a[1], a[2]));
        } else {
            MiPushMessage m = new MiPushMessage();
            m.setContent(new JSONObject().put("m_content", new JSONObject().put("n_title", w[1]).toString()).toString());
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

    /** Starts a screen by its intent, as the system would for another app (class name, or .name in the app's package). */
    private static void open(String name) {
        Context app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void settle(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            idle();
            top();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        }
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (pop != null && pop.isShowing()) roots.add(pop.getContentView());
        Activity top = top();
        if (top != null) roots.add(top.getWindow().getDecorView());
        return roots;
    }

    private static KeyboardView keypad(View v) {
        if (v instanceof KeyboardView) return (KeyboardView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            KeyboardView k = keypad(((ViewGroup) v).getChildAt(i));
            if (k != null) return k;
        }
        return null;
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

    /** A view by its id name, else by the text it shows: dialogs first, as they lie on top. */
    private static View find(String key) {
        for (View root : roots()) {
            int id = root.getResources().getIdentifier(key, "id", root.getContext().getPackageName());
            View v = id == 0 ? null : root.findViewById(id);
            if (v == null) v = byText(root, key);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("nothing shown as " + key);
    }

    private static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view, or the row or clickable block that holds it. */
    private static void tap(View v) {
        for (View c = v; c != null; ) {
            ViewParent p = c.getParent();
            if (p instanceof RecyclerView) {
                // a finger on the row: row click listeners and the list's touch listeners both see it
                float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                ((View) p).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                ((View) p).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (c.hasOnClickListeners() || c.isClickable() && c != v) {
                c.performClick();
                return;
            }
            c = p instanceof View ? (View) p : null;
        }
        v.performClick();
    }

    private void show() {
        Activity top = top();
        System.out.println("== " + (top == null ? "(no screen)" : top.getClass().getSimpleName()));
        for (View root : roots()) {
            if (root != roots().get(roots().size() - 1)) System.out.println("  [dialog]");
            print(root, "  ");
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            // utilcode's toasts carry their text in their own view
            System.out.println("  (toast) " + (toast.getView() == null ? ShadowToast.getTextOfLatestToast() : firstText(toast.getView())));
        }
        lastToast = toast;
    }

    private static String firstText(View v) {
        if (v instanceof TextView && ((TextView) v).length() > 0) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String text = firstText(((ViewGroup) v).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getParent() instanceof ViewPager) { // only the current page (a smooth scroll never runs here: nothing draws)
            ViewPager pager = (ViewPager) v.getParent();
            if (v.getLeft() != pager.getCurrentItem() * pager.getWidth()) return;
        }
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
        } else if (v instanceof KeyboardView) {
            StringBuilder keys = new StringBuilder();
            for (Keyboard.Key k : ((KeyboardView) v).getKeyboard().getKeys()) keys.append(" [").append(k.label).append(']');
            System.out.println(indent + "#" + id + " keypad:" + keys);
        } else if (v instanceof Checkable && !id.isEmpty()) {
            System.out.println(indent + "#" + id + (((Checkable) v).isChecked() ? " [on]" : " [off]"));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
