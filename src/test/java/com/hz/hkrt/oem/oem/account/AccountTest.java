/*
 * Robolectric tests of the account flows: password reset and change, phone and WeChat rebinding,
 * merchant switching, logout, and being logged out by another login. Screens are driven through
 * press, which moves the main looper on one second before each click so the app's debounced
 * buttons accept it. ok waits for a message dialog and taps its positive button. logIn and call
 * check the results against the test server. The system property wx.openid is set before each
 * WeChat action.
 */
package com.hz.hkrt.oem.oem.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.FileIOUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hz.hkrt.oem.AppTest;
import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.HomeActivity;
import com.hz.hkrt.oem.oem.SplashActivity;
import com.hz.hkrt.oem.oem.me.AccountManageActivity;
import com.hz.hkrt.oem.oem.me.SelectMerchantActivity;
import com.hz.hkrt.oem.oem.me.SettingActivity;
import com.hz.hkrt.oem.oem.utils.CustomSP;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J07, J09-J14, J55: password, phone, merchant switch, logout, forced offline, WeChat. */
public class AccountTest extends AppTest {

    /**
     * Phone number and password of the seeded boss account.
     */
    private static final String BOSS = "13800000001", PWD = "abc12345";

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        AccountLoginActivity login = start(AccountLoginActivity.class);
        waitUntil(() -> !PubConstant.MINI_TOKEN.isEmpty());
        press(login, R.id.tv_login_to_reset_password);
        ForgetPwdActivity forget = top();
        type(forget, R.id.et_phone_num, BOSS);
        press(forget, R.id.tv_code);
        waitUntil(() -> server.lastSmsCode(BOSS) != null);
        // The leading "x" makes the code wrong on purpose, so the first submit must show the error
        // before the real code is typed.
        type(forget, R.id.et_sms_code, "x" + server.lastSmsCode(BOSS));
        press(forget, R.id.bt_bindcomfirm);
        waitUntil(() -> text(forget, R.id.tv_error).equals("验证码错误或已过期"));
        type(forget, R.id.et_sms_code, server.lastSmsCode(BOSS));
        press(forget, R.id.bt_bindcomfirm);
        waitUntil(() -> top() instanceof ResetPwdActivity);
        newPassword(top(), "newpass99");
        waitUntil(() -> top() == login);
        // After the reset the old password is refused and the new one reaches the merchant list.
        assertEquals("账号或密码错误", logIn(login, BOSS, PWD));
        assertEquals("", logIn(login, BOSS, "newpass99"));
    }

    @Test
    public void passwordIsChangedThroughSettings() {
        storedLogin(BOSS, PWD, "1001", "S1001", "西湖店");
        press(start(SettingActivity.class), R.id.l_set_mdmercherpwd);
        // The settings entry opens ModifyPwdActivity directly; the flow is then run again from
        // account management.
        assertTrue(top() instanceof ModifyPwdActivity);
        AccountManageActivity manage = accountManagement();
        press(manage, R.id.l_zhgl_mdpwd);
        ModifyPwdActivity modify = top();
        press(modify, R.id.tv_code);
        waitUntil(() -> server.lastSmsCode(BOSS) != null);
        type(modify, R.id.et_sms_code, server.lastSmsCode(BOSS));
        press(modify, R.id.bt_bindcomfirm);
        waitUntil(() -> top() instanceof ResetPwdActivity);
        newPassword(top(), "changed77");
        waitUntil(() -> top() == manage);
        assertEquals("", logIn(start(AccountLoginActivity.class), BOSS, "changed77"));
    }

    @Test
    public void phoneIsChangedThroughAccountManagementAndLogsOut() {
        storedLogin(BOSS, PWD, "1001", "S1001", "西湖店");
        AccountManageActivity manage = accountManagement();
        press(manage, R.id.l_zhgl_phone);
        ok("确定更换当前绑定的手机号");
        ChangeBindAccountActivity old = top();
        press(old, R.id.tv_code);
        waitUntil(() -> server.lastSmsCode(BOSS) != null);
        type(old, R.id.et_sms_code, server.lastSmsCode(BOSS));
        press(old, R.id.bt_bindcomfirm);
        waitUntil(() -> top() instanceof BindNewPhoneActivity);
        BindNewPhoneActivity bind = top();
        type(bind, R.id.et_phone_num, "13900000009");
        press(bind, R.id.tv_code);
        waitUntil(() -> server.lastSmsCode("13900000009") != null);
        type(bind, R.id.et_sms_code, server.lastSmsCode("13900000009"));
        press(bind, R.id.bt_bindcomfirm);
        // Binding the new phone ends with a logout prompt; confirming it lands on the login
        // screen.
        ok("退出当前账户");
        AccountLoginActivity login = top();
        assertEquals("账号或密码错误", logIn(login, BOSS, PWD));
        // The old phone is now refused, while the new phone with the same password gets in.
        assertEquals("", logIn(login, "13900000009", PWD));
    }

    @Test
    public void weChatIsRebound() {
        storedLogin(BOSS, PWD, "1001", "S1001", "西湖店");
        AccountManageActivity manage = accountManagement();
        System.setProperty("wx.openid", "wx-open-002");
        press(manage, R.id.l_zhgl_bindwx);
        ok("确定更换当前绑定的微信号");
        waitUntil(() -> shows("修改微信绑定成功"));
        assertEquals("微信新用户", text(manage, R.id.tv_wx_nickname));
        // The server must now report the new union id as bound to a phone.
        assertTrue(call("/merchant-server/app/user/app-auth", "", "{\"unionId\":\"wx-union-002\"}").contains("\"isBindPhone\":\"Y\""));
    }

    @Test
    public void merchantIsSwitchedFromSettings() {
        storedLogin(BOSS, PWD, "1001", "S1001", "西湖店");
        HomeActivity home = start(HomeActivity.class);
        home.<BottomNavigationView>findViewById(R.id.navigationView)
                .setSelectedItemId(R.id.navigation_me);
        idle();
        press(home, R.id.cl_set);
        press(top(), R.id.l_set_change_mercher);
        // tapText returns false until the name is on screen, so waitUntil retries it, first for
        // the merchant row and then for the store row.
        waitUntil(() -> tapText(top(), "示例便利"));
        waitUntil(() -> tapText(top(), "清河坊店"));
        // the tip may already be gone: any late answer's WaitDialog.dismiss() closes it
        waitUntil(() -> top() == home && ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> find(d.getWindow().getDecorView(), "切换商户成功") != null));
        assertEquals("示例便利", text(home, R.id.tv_user_shponame));
        // The chosen merchant's id must be stored.
        assertEquals("1004", CustomSP.getMerchantId());
        waitUntil(() -> text(home, R.id.tv_menu_fwjl_name).equals("刘经理") && text(home, R.id.tv_yhhd_button).equals("查看奖励"));
    }

    @Test
    public void logoutAsksThenEndsOnTheLoginScreen() {
        String token = storedLogin(BOSS, PWD, "1001", "S1001", "西湖店");
        SettingActivity setting = start(SettingActivity.class);
        press(setting, R.id.tv_logout);
        ok("退出当前账户?");
        assertTrue(top() instanceof AccountLoginActivity);
        // The server answers 40001 for the old token, which shows the logout ended that session on
        // the server.
        waitUntil(() -> call("/merchant-server/app/user/confirm", token, "{\"id\":\"1001\"}").contains("40001"));
        assertEquals("", CustomSP.getToken());
        SplashActivity splash = start(SplashActivity.class);
        grant(splash);
        // A fresh splash must open a new login screen, not the one left from the logout, since no
        // token is stored.
        waitUntil(() -> top() instanceof AccountLoginActivity && top() != setting);
    }

    @Test
    public void loginElsewhereShowsTheOfflineDialog() {
        storedLogin(BOSS, PWD, "1001", "S1001", "西湖店");
        // The regex keeps only the mini_token value from the JSON reply; logging in with it gives
        // the same account a second session.
        String other = call("/merchant-server/app/user/getToken", null, "{}").replaceAll(".*\"mini_token\":\"([^\"]+)\".*", "$1");
        call("/merchant-server/app/user/login", other, "{\"mchNoOrPhone\":\"" + BOSS + "\",\"password\":\"" + PWD + "\"}");
        start(HomeActivity.class);
        // HomeActivity's first request uses the older token and must bring up the expired-login
        // dialog.
        ok("登录已失效");
        assertTrue(top() instanceof AccountLoginActivity);
        assertEquals("", CustomSP.getToken());
    }

    @Test
    public void weChatLoginBindsANewUserAndLetsABoundOneIn() {
        LoginSelectActivity select = start(LoginSelectActivity.class);
        System.setProperty("wx.openid", "wx-open-002");
        press(select, R.id.bt_wx_login);
        waitUntil(() -> top() instanceof WxBindAccountActivity);
        WxBindAccountActivity bind = top();
        assertEquals("微信新用户", text(bind, R.id.tv_nickname));
        type(bind, R.id.et_phone_num, "13800000002");
        press(bind, R.id.tv_code);
        waitUntil(() -> server.lastSmsCode("13800000002") != null);
        type(bind, R.id.et_sms_code, server.lastSmsCode("13800000002"));
        press(bind, R.id.bt_bindcomfirm);
        waitUntil(() -> top() instanceof SelectMerchantActivity);
        // A new WeChat user bound to a phone reaches the merchant list, which shows the role text.
        assertTrue(shows(top(), "店长"));

        select = start(LoginSelectActivity.class);
        System.setProperty("wx.openid", "wx-open-001");
        press(select, R.id.bt_wx_login);
        waitUntil(() -> top() instanceof SelectMerchantActivity && shows(top(), "示例便利"));
        // After the WeChat login the mercherConfig file must hold the current token.
        assertEquals(PubConstant.MINI_TOKEN, FileIOUtils.readFile2String(select.getFilesDir() + "/mercherConfig"));
    }

    // ---- helpers ----

    /** Taps a view a second after the last tap, as the app's debounced buttons allow. */
    private static void press(Activity activity, int id) {
        // One second of looper time lets the interval of any click guard pass before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(activity, id);
    }

    private static AccountManageActivity accountManagement() {
        press(start(SettingActivity.class), R.id.l_set_zhgl);
        return top();
    }

    private static void newPassword(ResetPwdActivity reset, String password) {
        type(reset, R.id.et_new_pwd, password);
        type(reset, R.id.et_new_pwd_again, password);
        press(reset, R.id.bt_bindcomfirm);
    }

    /** Logs in on the login screen: "" when it reaches the merchant list, else the error it shows. */
    private static String logIn(AccountLoginActivity login, String phone, String password) {
        // MINI_TOKEN is filled after the screen starts, so login waits for it.
        waitUntil(() -> !PubConstant.MINI_TOKEN.isEmpty());
        type(login, R.id.et_phone_num, phone);
        type(login, R.id.et_pwd, password);
        press(login, R.id.bt_bindcomfirm);
        // Either outcome ends the wait: the merchant list opening or an error text appearing.
        waitUntil(() -> top() instanceof SelectMerchantActivity || !text(login, R.id.tv_error).isEmpty());
        return top() instanceof SelectMerchantActivity ? "" : text(login, R.id.tv_error);
    }

    /** Waits for the message dialog with that message and taps its OK button. */
    private static void ok(String message) {
        waitUntil(() -> shows(message));
        AlertDialog last = null;
        // The last showing AlertDialog in shown order is taken as the one just opened.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) last = (AlertDialog) d;
        }
        last.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        top();
    }

    private static boolean shows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) return true;
        }
        return false;
    }

    private static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the clickable row that shows the text; false when nothing shows it yet. */
    private static boolean tapText(Activity activity, String text) {
        // Walks from the view holding the text up through its parents to the first one that
        // handles taps, since the text itself is often not the clickable row.
        for (View v = find(activity.getWindow().getDecorView(), text); v != null; v = (View) v.getParent()) {
            if (v.hasOnClickListeners() || v.isClickable()) {
                // The same one-second idle as in press, so the app's debounce accepts the tap.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                v.performClick();
                idle();
                top();
                return true;
            }
        }
        return false;
    }

}
