package com.hz.hkrt.oem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hz.hkrt.oem.oem.SplashActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app on its host, Robolectric, against the stand-in server: the launcher screen through the
 * real App, permissions granted as a user grants them, then commands from standard input, one a line,
 * printing what each screen shows:
 *   tap ID|TEXT     type ID TEXT     back     wait SECONDS     show     quit
 *   push 微信：12.50元 (a Xiaomi payment notification)     push trade STORE PAYTYPE AMOUNT (a JPush trade)
 */
public class AppRun extends AppTest {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppRun.class).wasSuccessful() ? 0 : 1);
    }

    private String lastToast;

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server: " + server.baseUrl());
        SplashActivity splash = start(SplashActivity.class);
        show();
        settle(3);
        if (shadowOf(splash).getLastRequestedPermission() != null) {
            System.out.println("> (allow the permissions the app asks for)");
            grant(splash);
        }
        settle(3);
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
                    case "wait": settle(Double.parseDouble(w[1])); break;
                    case "type": ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
                    case "tap": tap(find(line.trim().substring(4).trim())); break;
                    case "push": push(w); break;
                    default: System.out.println("commands: tap ID|TEXT, type ID TEXT, back, wait SECONDS, show, push TITLE|trade STORE PAYTYPE AMOUNT, quit");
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
        Activity top = top();
        if (top != null) roots.add(top.getWindow().getDecorView());
        return roots;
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
        String toast = toast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("  (toast) " + toast);
        lastToast = toast;
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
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
        } else if (v instanceof Checkable && !id.isEmpty()) {
            System.out.println(indent + "#" + id + (((Checkable) v).isChecked() ? " [on]" : " [off]"));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
