/*
 * Robolectric tests for the push paths. A Xiaomi message is turned into speech according to the
 * voice settings. The manifest must declare the push service. A pushed trade must refresh home,
 * the ledger and listen mode while all three are open. Home must upload the registration id, and
 * picking an identity must save an alias. Xiaomi messages are broadcast through xiaomi(), and
 * JPush trades as broadcasts carrying server.pushTrade's message.
 */
package com.hz.hkrt.oem.oem.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hz.hkrt.oem.AppTest;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.HomeActivity;
import com.hz.hkrt.oem.oem.home.DebtBookActivity;
import com.hz.hkrt.oem.oem.home.WakeLockEverActivity;
import com.hz.hkrt.oem.oem.me.SelectMerchantActivity;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.xiaomi.mipush.sdk.MiPushMessage;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

public class PushTest extends AppTest {

    private static void xiaomi(String title) throws Exception {
        MiPushMessage m = new MiPushMessage();
        // The content is JSON whose m_content field is itself a JSON string holding n_title.
        m.setContent(new JSONObject().put("m_content", new JSONObject().put("n_title", title).toString()).toString());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.xiaomi.mipush.MESSAGE_ARRIVED").putExtra("key_message", m));
        idle();
    }

    @Test
    public void xiaomiPaymentIsAnnouncedWithChannelAndAmount() throws Exception {
        xiaomi("微信：12.50元");
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The first message arrives before the TextToSpeech instance reports success. It is still
        // expected in the spoken list.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // With voice off, the 支付宝 message is not spoken. After voice is turned on again, the
        // cancelled 云闪付 payment is not spoken either.
        CustomSP.saveVoice(false);
        xiaomi("支付宝：3.00元");
        CustomSP.saveVoice(true);
        xiaomi("云闪付：取消支付");
        // With amounts off, "刷卡：8.00元" is spoken without its amount, as 刷卡收款成功.
        CustomSP.saveIsVoiceAmount(false);
        xiaomi("刷卡：8.00元");
        xiaomi("收款成功"); // no separator, no amount: nothing spoken
        // An amount written in words instead of digits adds nothing to the spoken list.
        xiaomi("微信：一元");
        // "微信：12.50元" becomes 微信收款12.50元: the text before the colon, then 收款, then the amount.
        assertEquals(List.of("微信收款12.50元", "刷卡收款成功"), tts.getSpokenTextList());
    }

    @Test
    public void pushServiceIsDeclared() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName());
        // Resolves the service action inside this package and expects PushService. If nothing
        // resolves, resolveService returns null and the test fails.
        assertEquals(PushService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
    }

    @Test
    public void pushedTradeRefreshesHomeLedgerAndListenMode() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        HomeActivity home = start(HomeActivity.class);
        waitUntil(() -> text(home, R.id.tv_num_orders).equals("2"));
        DebtBookActivity book = start(DebtBookActivity.class);
        waitUntil(() -> book.findViewById(R.id.bishu) != null && text(book, R.id.bishu).equals("2笔"));
        WakeLockEverActivity listen = start(WakeLockEverActivity.class);
        RecyclerView rv = listen.findViewById(R.id.rv_list);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // All three screens must finish their first load of two trades before the push.
        waitUntil(() -> rows.getData().size() == 2);

        Intent push = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE");
        RuntimeEnvironment.getApplication().sendBroadcast(push.putExtra("cn.jpush.android.MESSAGE", server.pushTrade("S1001", "WX", "12.50")));
        // One push must add a row in listen mode, make the ledger heading 3笔, and make home count
        // 3.
        waitUntil(() -> rows.getData().size() == 3 && text(book, R.id.bishu).equals("3笔") && text(home, R.id.tv_num_orders).equals("3"));
        View first = rv.getLayoutManager().findViewByPosition(0);
        // The pushed trade is the first row of listen mode.
        assertEquals("+12.50", ((TextView) first.findViewById(R.id.tv_tradea)).getText().toString());
    }

    @Test
    public void homeUploadsDeviceNumberAndPickingIdentitySetsAlias() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        start(HomeActivity.class);
        Context app = RuntimeEnvironment.getApplication();
        // Home must send this device's JPush registration id. The test reads it back as the device
        // number the server stored for 1001.
        waitUntil(() -> JPushInterface.getRegistrationID(app).equals(server.deviceNum("1001")));

        SelectMerchantActivity pick = start(SelectMerchantActivity.class,
                new Intent(app, SelectMerchantActivity.class).putExtra("extra_thrid", "issetting"));
        RecyclerView boss = pick.findViewById(R.id.recycler_view_boss);
        boss.getLayoutManager().findViewByPosition(1).performClick();
        idle();
        // Picking the second boss identity from the settings entry saves 1004 as the alias.
        assertEquals("1004", app.getSharedPreferences("jpush_stand_in", 0).getString("alias", null));
    }
}
