/*
 * Robolectric tests for the update dialog, the About page, the me-tab banner, voice settings, the
 * voice self-check and the official-account screen. Each test drives real activities against the
 * test server and helpers of AppTest. A test first sets up its state: a stored login, a server
 * version, a saved flag, granted permissions or fake packages. It then starts an activity, clicks
 * views by id, and waits for a dialog, toast or started intent before asserting on it. Some tests
 * write a setting through CustomSP or the database and read it back later in the same test.
 */
package com.hz.hkrt.oem.oem.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hz.hkrt.oem.AppTest;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.HomeActivity;
import com.hz.hkrt.oem.oem.SplashActivity;
import com.hz.hkrt.oem.oem.db.ErrorDto;
import com.hz.hkrt.oem.oem.home.VoiceCheckActivity;
import com.hz.hkrt.oem.oem.utils.CustomSP;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class MeTabTest extends AppTest {

    @Test
    public void splashOffersForcedUpdateDownloadsAndAsksToInstall() {
        // The server offers 1.1.0 with two note lines, and the dialog must list both under the
        // version header. The test's name and the hidden cancel button mark this update as forced.
        server.setVersion("1.1.0", 2, true, "修复收款问题", "新增播报");
        SplashActivity splash = start(SplashActivity.class);
        // The update dialog is awaited only after the splash screen's permission request has been
        // granted, so that request must be pending before grant can answer it.
        waitUntil(() -> shadowOf(splash).getLastRequestedPermission() != null);
        grant(splash);
        waitUntil(() -> dialog() != null && dialog().isShowing());
        Dialog d = dialog();
        String notes = texts(d.findViewById(R.id.l_alltv));
        assertTrue(notes, notes.contains("V 1.1.0更新内容") && notes.contains("修复收款问题") && notes.contains("新增播报"));
        assertEquals(View.GONE, d.findViewById(R.id.btn_cancel).getVisibility());
        d.findViewById(R.id.btn_confirm).performClick();
        // 先请求安装未知应用的权限, 允许后交给系统安装器
        ShadowActivity.IntentForResult[] asked = {null};
        // The one-element array lets the lambda keep the intent it polled. Each poll takes the
        // next intent started for a result, so the wait stops on the first one carrying the
        // unknown-sources action.
        waitUntil(() -> (asked[0] = shadowOf(splash).getNextStartedActivityForResult()) != null
                && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(asked[0].intent.getAction()));
        ShadowActivity.IntentForResult ask = asked[0];
        // The result is sent back below with this same intent, so the splash screen's result
        // handler sees request code 1500.
        assertEquals(1500, ask.requestCode);
        PackageManager pm = splash.getPackageManager();
        // This grants install permission and registers an activity that handles APK views. After
        // RESULT_OK, the app's install intent then has a system installer to resolve to and is
        // recorded as started.
        shadowOf(pm).setCanRequestPackageInstalls(true);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        shadowOf(pm).addActivityIfNotPresent(installer);
        shadowOf(pm).addIntentFilterForActivity(installer, IntentFilter.create(Intent.ACTION_VIEW, "application/vnd.android.package-archive"));
        shadowOf(splash).receiveResult(ask.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(splash).getNextStartedActivity();
        // The install intent points at a content URI from the app's file provider, not at a raw
        // file path.
        assertEquals("com.hz.hkrt.oem.fileProvider", install.getData().getAuthority());
        // The download is named after the package followed by the version, e.g. "com.hz.hkrt.oem"
        // + "1.1.0" + ".apk". A non-zero length shows that bytes were written.
        assertTrue(new File(splash.getFilesDir(), "com.hz.hkrt.oem1.1.0.apk").length() > 0);
    }

    @Test
    public void aboutChecksVersionAndUploadsErrorLog() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        // This error record is saved before About opens, and its marker text must later turn up in
        // the uploaded log body.
        ErrorDto e = new ErrorDto();
        e.setParameters("marker-9-log");
        e.save();
        AboutActivity about = start(AboutActivity.class);
        // Before any version is set on the server, the check answers that the app is up to date.
        click(about, R.id.l_set_update);
        waitUntil(() -> "当前已是最新版本".equals(toast()));
        // After the server offers a newer version, a second check shows the dialog. Pressing
        // cancel closes it and leaves About open.
        server.setVersion("1.2.0", 3, false, "优化");
        click(about, R.id.l_set_update);
        waitUntil(() -> dialog() != null && dialog().isShowing());
        dialog().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(about.isFinishing());
        click(about, R.id.tv_journal);
        waitUntil(() -> "上传成功".equals(toast()));
        // The body is decoded as ISO-8859-1, which maps every byte to one char, so any byte
        // sequence decodes and the ASCII marker can be searched for.
        assertTrue(new String(server.uploadedLogs().get(0), StandardCharsets.ISO_8859_1).contains("marker-9-log"));
        click(about, R.id.l_set_update);
        waitUntil(() -> dialog() != null && dialog().isShowing());
        server.reset(); // the server has lost the file: the download fails and its progress dialog closes
        dialog().findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> about.getString(R.string.update_failed).equals(toast()));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void meBannerShowsBankOfferAndReward() {
        // The first login gets the bank-card offer dialog and a sign-up button. Its next button
        // opens a web page whose url extra ends with the offer page name.
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.navigation_me);
        waitUntil(() -> dialog() != null && dialog().isShowing());
        Dialog offer = dialog();
        assertEquals("开通指定银行卡，奖励100元，次日结算", ((TextView) offer.findViewById(R.id.tv_a_content)).getText().toString());
        assertEquals("立即报名", text(home, R.id.tv_yhhd_button));
        offer.findViewById(R.id.tv_next).performClick();
        assertTrue(started().getStringExtra("url").endsWith("/bankOpenCardOffer.html"));

        // A second stored login, with different ids and an empty last field, replaces the first. A
        // fresh HomeActivity then shows the withdrawable reward of 88.00, and its button opens the
        // withdrawal page instead of the offer.
        storedLogin("13800000001", "abc12345", "1004", "S1003", "");
        HomeActivity other = start(HomeActivity.class);
        waitUntil(() -> text(other, R.id.tv_yhhz_content).contains("88.00"));
        assertEquals("可提现银行奖励 ¥ 88.00", text(other, R.id.tv_yhhz_content));
        assertEquals("查看奖励", text(other, R.id.tv_yhhd_button));
        click(other, R.id.tv_yhhd_button);
        assertTrue(started().getStringExtra("url").endsWith("/amountWithdrawalAccount.html"));
    }

    @Test
    public void meTabVoiceSwitchTurnsInPlaceAndItsRowOpensVoiceSettings() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.navigation_me);
        // Tapping the switch itself must only flip the stored voice flag. The assertNull confirms
        // that no activity started, while tapping the surrounding row opens VoiceSettingActivity.
        tap(home.findViewById(R.id.switch_btc));
        assertFalse(CustomSP.getVoice());
        assertNull(started());
        tap(home.findViewById(R.id.cl_yybb));
        assertEquals(VoiceSettingActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void voiceSwitchesPersist() {
        VoiceSettingActivity set = start(VoiceSettingActivity.class);
        // Each click flips a stored setting, and the reopened screen reads them back: switch_voice
        // ends unchecked, switch_avoid ends checked, and the amount-voice flag is off after the
        // icon click.
        click(set, R.id.switch_voice);
        click(set, R.id.switch_avoid);
        click(set, R.id.iv_sl_success);
        set.finish();
        VoiceSettingActivity again = start(VoiceSettingActivity.class);
        assertFalse(((Switch) again.findViewById(R.id.switch_voice)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.switch_avoid)).isChecked());
        assertFalse(CustomSP.getIsVoiceAmount());
    }

    @Test
    public void selfCheckWalksToDoneAndShowsLockTips() {
        // With these permissions granted and voice turned off, the first pass reports an abnormal
        // status. Pressing the button fixes it, which shows as voice on and the button reading
        // done.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CustomSP.saveVoice(false);
        VoiceCheckActivity check = start(VoiceCheckActivity.class);
        waitUntil(() -> text(check, R.id.tv_status).equals("检测异常，请优化"));
        click(check, R.id.bt_bindcomfirm);
        waitUntil(() -> text(check, R.id.tv_status).equals("播报检测完成"));
        assertEquals("完成", text(check, R.id.bt_bindcomfirm));
        assertTrue(CustomSP.getVoice());
        click(check, R.id.cl_set);
        TipsLockActivity tips = top();
        // The lock-tips screen pages through three tips.
        assertEquals(3, ((ViewPager) tips.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void officialAccountOpensWeChat() {
        // This registers a launcher activity for the WeChat package so that a launch intent for
        // that package can resolve. The confirm button must start exactly that component.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(pm).addActivityIfNotPresent(wx);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(wx, filter);
        GzhActivity gzh = start(GzhActivity.class);
        click(gzh, R.id.bt_bindcomfirm);
        assertEquals(wx, started().getComponent());
    }
}
