/*
 * Robolectric tests for taking a payment. Each test starts on the collect screen and types an
 * amount through the keyboard listener. It then fakes a camera hit by calling the scanner's
 * callback directly, and reads the result page. Each test clears ACCESSKEY first and waits until
 * the collect screen has fetched it again before typing. After a result, btn_again or tv_back
 * returns to the collect screen, so several payments run in order in one test. The last test
 * empties a merchant's store list and makes the pay call fail or answer with an empty body.
 */
package com.hz.hkrt.oem.oem.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hz.hkrt.oem.AppTest;
import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.HomeActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.Map;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class CollectTest extends AppTest {

    // 按下收款键盘上的键, 如 "12+3.5"; '=' 为确认键
    static void keys(Activity a, String keys) {
        KeyboardView kv = a.findViewById(R.id.keyboard_temp);
        // Reads the keyboard listener by reflection and sends it one key code per character. '='
        // becomes KEYCODE_DONE, and any other character is passed as its own code, so '1' is 49
        // and '+' is 43.
        KeyboardView.OnKeyboardActionListener l = ReflectionHelpers.callInstanceMethod(kv, "getOnKeyboardActionListener");
        for (char c : keys.toCharArray()) l.onKey(c == '=' ? Keyboard.KEYCODE_DONE : c, null);
        idle();
    }

    // 相机认出付款码时的回调
    static void scan(String code) {
        QRCodeScanActivity scan = top();
        // Reads the scanner view's private mDelegate and calls its success callback directly. It
        // must run while a QRCodeScanActivity is the top screen.
        QRCodeView.Delegate d = ReflectionHelpers.getField(scan.findViewById(R.id.zxingview), "mDelegate");
        d.onScanQRCodeSuccess(code);
    }

    static String text(android.view.View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void collectAfterScanCountsOnHome() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        // Clearing ACCESSKEY lets the wait below tell when the collect screen has fetched a new
        // key.
        PubConstant.ACCESSKEY = null;
        HomeActivity home = start(HomeActivity.class);
        // Waits until the home figures have loaded, so the baseline read next is not a
        // placeholder.
        waitUntil(() -> text(home, R.id.tv_num_orders).equals("2"));
        String before = text(home, R.id.tv_num_orders), amount = text(home, R.id.tv_home_name);
        click(home, R.id.l_card_sk);
        CodeReceiveActivity cr = top();
        waitUntil(() -> PubConstant.ACCESSKEY != null && "西湖店".equals(text(cr, R.id.tv_title)));
        answered(); // the store list too: the title shows the saved store before it answers
        keys(cr, "12+3.5");
        // 12, then +3.5, sums to 15.50, shown with two decimals.
        assertEquals("15.50", text(cr, R.id.tvInputContent));
        keys(cr, "=");
        QRCodeScanActivity scan = top();
        // The remaining steps toggle the torch: the dark scene shows tv_light_open, that button
        // swaps to tv_light_close, and tapping close brings open back.
        scan.onCameraAmbientBrightnessChanged(true); // the camera sees a dark scene
        assertEquals(android.view.View.VISIBLE, top().findViewById(R.id.tv_light_open).getVisibility());
        click(top(), R.id.tv_light_open);
        assertEquals(android.view.View.VISIBLE, top().findViewById(R.id.tv_light_close).getVisibility());
        click(top(), R.id.tv_light_close);
        assertEquals(android.view.View.VISIBLE, top().findViewById(R.id.tv_light_open).getVisibility());
        scan("134567890123456781");
        waitUntil(() -> top() instanceof PayResultActivity && "收款成功".equals(text(top(), R.id.tv_result_title)));
        PayResultActivity pr = top();
        assertEquals("¥ 15.50", text(pr, R.id.tv_reamount));
        assertEquals("微信", text(pr, R.id.tv_paytype));
        click(pr, R.id.tv_back);
        // Waits until home is on top and its order count has changed, because home reloads its
        // figures after the result page closes.
        waitUntil(() -> top() == home && !before.equals(text(home, R.id.tv_num_orders)));
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(text(home, R.id.tv_num_orders)));
        // BigDecimal.equals also compares scale, so home must print the new total with two
        // decimals. For example, a total of 18.00 would have to read 33.50.
        assertEquals(new BigDecimal(amount).add(new BigDecimal("15.50")), new BigDecimal(text(home, R.id.tv_home_name)));
    }

    @Test
    public void payOutcomes() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        PubConstant.ACCESSKEY = null;
        CodeReceiveActivity cr = start(CodeReceiveActivity.class);
        waitUntil(() -> PubConstant.ACCESSKEY != null && "西湖店".equals(text(cr, R.id.tv_title)));
        answered();
        // Confirming with no amount typed gives a toast, and the collect screen stays on top.
        keys(cr, "=");
        assertEquals("请输入正确金额", text(ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)));
        assertSame(cr, top());
        // 余额不足: 失败并给出原因
        keys(cr, "20=");
        scan("624567890123456783");
        waitUntil(() -> top() instanceof PayResultActivity && "收款失败".equals(text(top(), R.id.tv_result_title)));
        assertEquals("余额不足", text(top(), R.id.tv_fail_reason));
        click(top(), R.id.btn_again);
        // 从标题下拉选滨江店; 等消费者输入密码: 轮询到成功
        click(cr, R.id.tv_title);
        // The store list sits in the popup window opened by tapping the title. Row 1 is the second
        // store.
        RecyclerView stores = shadowOf(cr.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        stores.getChildAt(1).findViewById(R.id.tv_bank_name).performClick();
        assertEquals("滨江店", text(cr, R.id.tv_title));
        keys(cr, "=");
        scan("284567890123456782");
        waitUntil(() -> top() instanceof PayResultActivity);
        PayResultActivity pr = top();
        // The result page receives the chosen store's id, S1002, as its extra.
        assertEquals("S1002", pr.getIntent().getStringExtra("extra"));
        // While the result page polls, its loading dialog shows the text that says the payer is
        // entering a password.
        waitUntil(() -> "等待消费者输入密码".equals(text(dialog().findViewById(R.id.tv_loading))));
        waitUntil(() -> "收款成功".equals(text(pr, R.id.tv_result_title)));
        assertEquals("支付宝", text(pr, R.id.tv_paytype));
        assertEquals(new BigDecimal("1980.00"), server.walletBalance("284567890123456782"));
        click(pr, R.id.btn_again);
        // 钱包一直不确认: 交易未知
        keys(cr, "=");
        scan("134567890123456784");
        waitUntil(() -> top() instanceof PayResultActivity && "交易未知".equals(text(top(), R.id.tv_result_title)));
        // An unknown outcome turns btn_again into a button for querying the trade.
        assertEquals("查询交易结果", text(top(), R.id.btn_again));
        click(top(), R.id.tv_back);
        // 签名不对, 收款服务拒绝
        PubConstant.ACCESSKEY = "0000";
        keys(cr, "=");
        scan("134567890123456781");
        waitUntil(() -> top() instanceof PayResultActivity && "收款失败".equals(text(top(), R.id.tv_result_title)));
        assertEquals("签名错误", text(top(), R.id.tv_fail_reason));
        // The payer's wallet balance is checked after the rejection.
        assertEquals(new BigDecimal("500.00"), server.walletBalance("134567890123456781"));
    }

    @Test
    public void noStoreAndALostConnection() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        PubConstant.ACCESSKEY = null;
        // 商户名下没有门店: 收款页照常打开
        Map<String, JsonObject> merchants = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "state"), "merchants");
        merchants.get("M100001").add("stores", new JsonArray());
        CodeReceiveActivity cr = start(CodeReceiveActivity.class);
        waitUntil(() -> PubConstant.ACCESSKEY != null);
        answered();
        // With no stores returned, the title keeps the store name saved by storedLogin.
        assertEquals("西湖店", text(cr, R.id.tv_title));
        // 收款时断网: 结果未知, 支付中的对话框关闭
        offline("/passivepay");
        keys(cr, "12=");
        scan("134567890123456781");
        waitUntil(() -> top() instanceof PayResultActivity && "交易未知".equals(text(top(), R.id.tv_result_title)));
        // 答复读不懂: 同样
        PayResultActivity lost = top();
        // A 200 answer whose body has no fields at all.
        reply("/passivepay", 200, "{}");
        // Opens a new collect screen and types 12 and confirm in one step.
        keys(start(CodeReceiveActivity.class), "12=");
        scan("134567890123456781");
        waitUntil(() -> top() instanceof PayResultActivity && top() != lost && "交易未知".equals(text(top(), R.id.tv_result_title)));
    }
}
