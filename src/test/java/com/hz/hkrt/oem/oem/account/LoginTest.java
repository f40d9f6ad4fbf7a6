/*
 * Robolectric tests for account login and identity choice. The first two tests start at a login
 * screen, send one deliberately wrong credential, then the right one, and expect the merchant
 * identity picker to open. The third test starts from a saved login and goes straight to the
 * picker. There it chooses an identity and a store, and checks what home shows and what CustomSP
 * has saved. Between a failed attempt and the retry, each test calls later() so the second tap on
 * the same button is not lost.
 */
package com.hz.hkrt.oem.oem.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hz.hkrt.oem.AppTest;
import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.HomeActivity;
import com.hz.hkrt.oem.oem.home.SelectStoreActivity;
import com.hz.hkrt.oem.oem.me.SelectMerchantActivity;
import com.hz.hkrt.oem.oem.utils.CustomSP;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class LoginTest extends AppTest {

    // the button drops taps closer than a second apart
    private static void later() {
        // Runs ten idle passes back to back. Tests call it between a rejected attempt and the
        // retry on the same button.
        for (int i = 0; i < 10; i++) idle();
    }

    private static int rows(SelectMerchantActivity screen, int list) {
        // Counts the items in the adapter of the RecyclerView with the given id. The view must be
        // a RecyclerView whose adapter is already set, or the cast or the getItemCount call fails.
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void passwordLoginListsTheIdentities() {
        AccountLoginActivity login = start(AccountLoginActivity.class);
        // The login screen fills MINI_TOKEN by itself. Waiting for it here makes sure the token
        // exists before the file checks and before any credentials are typed.
        waitUntil(() -> !PubConstant.MINI_TOKEN.isEmpty());
        // the session token stays in the app's own files, not on shared storage
        assertEquals(PubConstant.MINI_TOKEN, FileIOUtils.readFile2String(login.getFilesDir() + "/mercherConfig"));
        // Nothing with the same file name may appear under SDCardRoot.
        assertFalse(new File(PubConstant.SDCardRoot + "mercherConfig").exists());
        type(login, R.id.et_phone_num, "13800000001");
        type(login, R.id.et_pwd, "wrong");
        click(login, R.id.bt_bindcomfirm);
        // The password "wrong" must be rejected with this error text, and the user stays on the
        // login screen.
        waitUntil(() -> text(login, R.id.tv_error).equals("账号或密码错误"));
        later();
        type(login, R.id.et_pwd, "abc12345");
        click(login, R.id.bt_bindcomfirm);
        waitUntil(() -> top() instanceof SelectMerchantActivity);
        SelectMerchantActivity merchants = top();
        // This account has two identities in the boss list and one in the staff list.
        assertEquals(2, rows(merchants, R.id.recycler_view_boss));
        assertEquals(1, rows(merchants, R.id.recycler_view_staff));
    }

    @Test
    public void smsCodeLogsIn() {
        AccountLoginActivity login = start(AccountLoginActivity.class);
        waitUntil(() -> !PubConstant.MINI_TOKEN.isEmpty());
        click(login, R.id.tv_smstv);
        SmsLoginActivity sms = top();
        type(sms, R.id.et_phone_num, "13800000002");
        click(sms, R.id.tv_code);
        waitUntil(() -> server.lastSmsCode("13800000002") != null);
        String code = server.lastSmsCode("13800000002");
        // Picks a code that cannot match the one sent: if the server sent 0000 the test types
        // 1111, otherwise it types 0000. The first confirm therefore fails.
        type(sms, R.id.et_sms_code, code.equals("0000") ? "1111" : "0000");
        click(sms, R.id.bt_bindcomfirm);
        waitUntil(() -> text(sms, R.id.tv_error).equals("验证码错误或已过期"));
        later();
        type(sms, R.id.et_sms_code, code);
        click(sms, R.id.bt_bindcomfirm);
        waitUntil(() -> top() instanceof SelectMerchantActivity);
        later(); // the code's countdown runs on past the closed screen
        // The account that logged in by SMS shows a single staff identity.
        assertEquals(1, rows(top(), R.id.recycler_view_staff));
    }

    @Test
    public void pickingIdentityAndStoreOpensHome() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        // Builds the extras the picker is opened with: the stored user string under extra_second,
        // and islogin under extra_thrid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectMerchantActivity.class)
                .putExtra("extra_second", SPUtils.getInstance("user_info").getString("user"))
                .putExtra("extra_thrid", "islogin");
        SelectMerchantActivity merchants = start(SelectMerchantActivity.class, intent);
        ((RecyclerView) merchants.findViewById(R.id.recycler_view_boss)).getChildAt(1).performClick(); // 示例便利, M100002
        waitUntil(() -> top() instanceof SelectStoreActivity);
        RecyclerView stores = top().findViewById(R.id.recycler_view);
        // Waits for the chosen merchant's store list to hold exactly one row. The idle that
        // follows lets that row lay out before getChildAt(0) reads it.
        waitUntil(() -> stores.getAdapter().getItemCount() == 1);
        idle();
        stores.getChildAt(0).findViewById(R.id.tv_bank_name).performClick();
        waitUntil(() -> top() instanceof HomeActivity);
        HomeActivity home = top();
        // Opening home must finish the identity picker.
        assertTrue(merchants.isDestroyed());
        // The saved merchant id becomes 1004, the identity just picked, in place of the 1001 given
        // to storedLogin. The saved token is still MINI_TOKEN.
        assertEquals("1004", CustomSP.getMerchantId());
        assertEquals(PubConstant.MINI_TOKEN, CustomSP.getToken());
        // Home shows figures for the picked store: one order, its name as the title, and 18.00 in
        // tv_home_name.
        waitUntil(() -> text(home, R.id.tv_num_orders).equals("1"));
        assertEquals("清河坊店", text(home, R.id.tv_home_title));
        assertEquals("18.00", text(home, R.id.tv_home_name));
    }
}
