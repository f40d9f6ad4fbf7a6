/*
 * Robolectric tests for the trade ledger and the screens around it. These are the day-grouped
 * ledger, the filter dialog and its results page, the always-on listen mode, the ledger display
 * settings, search, and the home totals fragment. Most tests go through openLedger. It stores a
 * login, opens the ledger, and waits for the store spinner to fill and the first rounds of loading
 * to settle. Failure cases swap the shared OkHttp client through offline() and put the saved
 * client back with OkHttpUtils.initClient. Pushed trades arrive as JPush broadcasts built by
 * server.pushTrade.
 */
package com.hz.hkrt.oem.oem.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hz.hkrt.oem.AppTest;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.widget.ExpandingItem;
import com.hz.hkrt.oem.common.widget.ExpandingList;
import com.hz.hkrt.oem.oem.IndexTradeFragment;
import com.hz.hkrt.oem.oem.WebActivity;
import com.hz.hkrt.oem.oem.jpush.ScreenStatusReceiver;
import com.hz.hkrt.oem.oem.me.DebtBookSettingActivity;
import com.hz.hkrt.oem.oem.me.SettingActivity;
import com.hz.hkrt.oem.oem.trade.TradeRecordSearchActivity;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

public class LedgerTest extends AppTest {

    /**
     * Taken once when the class loads, so every expected day heading is relative to that date.
     */
    static final LocalDate TODAY = LocalDate.now();

    /**
     * Stores a login for store S1001 and opens the ledger. It waits until the store spinner has an
     * adapter, then settles, because the list reloads more than once as the screen opens.
     */
    DebtBookActivity openLedger() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        DebtBookActivity book = start(DebtBookActivity.class);
        Spinner sp = book.findViewById(R.id.spinner);
        waitUntil(() -> sp.getAdapter() != null);
        settle();
        return book;
    }

    @Test
    public void ledgerListsDaysExpandsPagesAndFollowsTheStore() {
        // Adds 11 copies of trade HK0008, which makes the third listed day hold 12 trades.
        server.copyTrade("HK0008", 11);
        DebtBookActivity book = openLedger();
        ExpandingList list = book.findViewById(R.id.expanding_list_main);
        // Days are listed newest first, each as "<date> 总计 ¥<total> <count>笔". Only four days fit
        // in the first page.
        assertEquals(TODAY + " 总计 ¥343.00 2笔", head(list.getItemByIndex(0)));
        assertEquals(TODAY.minusDays(1) + " 总计 ¥483.00 3笔", head(list.getItemByIndex(1)));
        assertEquals(TODAY.minusDays(3) + " 总计 ¥1800.00 12笔", head(list.getItemByIndex(2)));
        assertEquals(TODAY.minusDays(5) + " 总计 ¥9.90 1笔", head(list.getItemByIndex(3)));
        assertNull(list.getItemByIndex(4));
        // today opens by itself with exactly its trades
        assertEquals(2, list.getItemByIndex(0).getSubItemsCount());
        String today = texts(list.getItemByIndex(0));
        assertTrue(today, today.contains("前台POS") && today.contains("早餐 +25.00") && today.contains("APP"));

        ExpandingItem day3 = list.getItemByIndex(2);
        day3.findViewById(R.id.item_header).performClick();
        // Expanding the 12-trade day shows 11 sub-items: ten trades, plus a load-more row at index
        // 10.
        waitUntil(() -> day3.getSubItemsCount() == 11);
        assertEquals("加载更多", text(day3.getSubItemView(10)));
        day3.getSubItemView(10).findViewById(R.id.tv_isload).performClick();
        // After tapping load more, the count reaches 12 and the twelfth trade sits at index 11.
        waitUntil(() -> day3.getSubItemsCount() == 12);
        assertTrue(texts(day3.getSubItemView(11)).endsWith("+150.00 优惠: 5.00"));

        // scrolling to the end loads the next page of days
        ((ViewGroup) book.findViewById(R.id.refreshLayout)).getChildAt(0).scrollTo(0, 100000);
        waitUntil(() -> list.getItemByIndex(4) != null);
        assertEquals(TODAY.minusDays(12) + " 总计 ¥500.00 2笔", head(list.getItemByIndex(4)));

        Spinner sp = book.findViewById(R.id.spinner);
        // Selecting the spinner's second store reloads the list for that store.
        sp.setSelection(1);
        waitUntil(() -> head(list.getItemByIndex(0)).contains("12.50"));
        // The reload can run twice, so the test settles before checking the full list.
        settle();
        assertEquals(TODAY + " 总计 ¥12.50 1笔", head(list.getItemByIndex(0)));
        assertEquals(TODAY.minusDays(2) + " 总计 ¥66.60 1笔", head(list.getItemByIndex(1)));
        assertNull(list.getItemByIndex(2));
    }

    @Test
    public void filterByPayTypeAndTimeRangeShowsOnlyMatchingTrades() {
        DebtBookActivity book = openLedger();
        click(book, R.id.iv_more);
        Dialog filter = dialog();
        // In the filter dialog, the test picks 微信 as the pay type and yesterday 00:00 as the start
        // time. It then confirms, which opens SiftBookActivity.
        tap(find(filter.findViewById(R.id.rv_paytype), "微信"));
        filter.findViewById(R.id.tv_start_time).performClick();
        idle();
        Dialog picker = dialog();
        LocalDate y = TODAY.minusDays(1);
        pick(picker.getWindow().getDecorView(), y.getYear(), y.getMonthValue(), y.getDayOfMonth(), 0, 0);
        tap(find(picker.getWindow().getDecorView(), "确定"));
        assertEquals(y + " 00:00", ((TextView) filter.findViewById(R.id.tv_start_time)).getText().toString());
        filter.findViewById(R.id.tv_select_ok).performClick();
        SiftBookActivity sift = top();
        // Three trades match, and their total is 25.00 + 88.00 - 25.00 = 88.00, which this page
        // prints as 88.0.
        waitUntil(() -> text(sift, R.id.tv_bisu).equals("3"));
        assertEquals("88.0", text(sift, R.id.tv_yuan));
        String rows = texts(sift.findViewById(R.id.rv_list));
        assertTrue(rows, rows.contains("+25.00") && rows.contains("+88.00") && rows.contains("-25.00"));
        // Trades with the other pay types, at 318.00 and 420.00, are left out.
        assertTrue(rows, !rows.contains("318.00") && !rows.contains("420.00"));
    }

    @Test
    public void aTradeOpensItsOrderOrRefundPage() {
        DebtBookActivity book = openLedger();
        ExpandingList list = book.findViewById(R.id.expanding_list_main);
        ExpandingItem day1 = list.getItemByIndex(1);
        day1.findViewById(R.id.item_header).performClick();
        waitUntil(() -> day1.getSubItemsCount() == 3);
        day1.getSubItemView(1).performClick();
        // getNextStartedActivity removes each intent it returns, so the refund row must be tapped
        // and read before the order row.
        Intent refund = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), refund.getComponent().getClassName());
        assertTrue(refund.getStringExtra("url").endsWith("/refundDetails.html"));
        assertEquals("HK0005", refund.getStringExtra("id"));
        day1.getSubItemView(0).performClick();
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(order.getStringExtra("url").endsWith("/orderDetails.html"));
        assertEquals("HK0006", order.getStringExtra("id"));
    }

    @Test
    public void listenModeListsTodaysTrades() {
        DebtBookActivity book = openLedger();
        // The floating button opens listen mode.
        click(book, R.id.NavigationView_FABtn);
        WakeLockEverActivity listen = top();
        RecyclerView rv = listen.findViewById(R.id.rv_list);
        waitUntil(() -> texts(rv).contains("318.00"));
        assertEquals("常亮听单模式", text(listen, R.id.tv_title));
        settle();
        String rows = texts(rv);
        // two rows and the footer: HK0002 and HK0001, not the failed HK0013
        assertEquals(3, rv.getAdapter().getItemCount());
        assertTrue(rows, rows.contains("前台POS") && rows.contains("+25.00") && rows.contains("+318.00") && !rows.contains("40.00"));
    }

    @Test
    public void settingsSwitchTheRowBetweenTerminalAndPayer() {
        DebtBookActivity book = openLedger();
        ExpandingList list = book.findViewById(R.id.expanding_list_main);
        assertTrue(texts(list.getItemByIndex(0)).contains("前台POS"));
        SettingActivity setting = start(SettingActivity.class);
        // In the settings, l_set_zbsz opens the ledger display settings. There switch_btc and
        // tv_1_check change what a ledger row shows.
        click(setting, R.id.l_set_zbsz);
        DebtBookSettingActivity s = top();
        click(s, R.id.switch_btc);
        click(s, R.id.tv_1_check);
        DebtBookActivity again = start(DebtBookActivity.class);
        ExpandingList list2 = again.findViewById(R.id.expanding_list_main);
        // the ledger reloads more than once as it opens: wait for the rows themselves
        waitUntil(() -> list2.getItemByIndex(0) != null && texts(list2.getItemByIndex(0)).contains("oWxPayer01"));
        // After the change, rows show the payer id in place of the terminal name.
        assertFalse(texts(list2.getItemByIndex(0)).contains("前台POS"));
        // back on the settings, the previews follow the stored remark choice
        DebtBookSettingActivity s2 = start(DebtBookSettingActivity.class);
        // tv_2_check updates im_2's drawable to the selected image.
        click(s2, R.id.tv_2_check);
        ImageView im2 = s2.findViewById(R.id.im_2);
        assertEquals(R.mipmap.mine_set_book_number_ps_selected, shadowOf(im2.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void searchFindsATradeByOrderNumberAndRefusesEmpty() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        TradeRecordSearchActivity search = start(TradeRecordSearchActivity.class);
        // A query of only spaces is refused with a toast.
        type(search, R.id.et_search, "  ");
        click(search, R.id.tv_toolbar_search);
        assertEquals("搜索内容不能为空", toast());
        settle(); // the search button ignores a second tap within a second
        type(search, R.id.et_search, "HK0004");
        click(search, R.id.tv_toolbar_search);
        RecyclerView rv = search.findViewById(R.id.rv_list);
        waitUntil(() -> texts(rv).contains("HK0004"));
        // The matching row shows HK0004's amount with its sign.
        assertTrue(texts(rv), texts(rv).contains("+88.00"));
    }

    @Test
    public void amountsShowTheirSignAndTwoDecimals() {
        DebtBookActivity book = openLedger();
        ExpandingList list = book.findViewById(R.id.expanding_list_main);
        ExpandingItem day1 = list.getItemByIndex(1);
        day1.findViewById(R.id.item_header).performClick();
        waitUntil(() -> day1.getSubItemsCount() == 3);
        TextView refund = day1.getSubItemView(1).findViewById(R.id.tv_tradea);
        // A refund is printed with a minus sign, two decimals and the red colour.
        assertEquals("-25.00", refund.getText().toString());
        assertEquals(book.getResources().getColor(R.color.red), refund.getCurrentTextColor());
        // Payment rows end with the signed amount and then the discount.
        assertTrue(texts(day1.getSubItemView(0)).endsWith("+420.00 优惠: 10.00"));
        assertTrue(texts(list.getItemByIndex(3)).contains("¥9.90"));
        // the search shows cents as yuan with one sign
        TradeRecordSearchActivity search = start(TradeRecordSearchActivity.class);
        type(search, R.id.et_search, "HK0005");
        click(search, R.id.tv_toolbar_search);
        RecyclerView rv = search.findViewById(R.id.rv_list);
        waitUntil(() -> texts(rv).contains("HK0005"));
        // In the search results, a row starts with the signed amount followed by the order number.
        assertTrue(texts(rv), texts(rv).startsWith("-25.00 HK0005"));
    }

    @Test
    public void totalsShowTodaysCollection() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        // Hosts the fragment in a bare AppCompatActivity, so no home screen logic runs around it.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, IndexTradeFragment.newInstance(IndexTradeFragment.TODAY)).commitNow();
        // Today's totals are three trades and 355.50.
        waitUntil(() -> text(host, R.id.tv_trade_time).equals("3"));
        assertEquals("355.50", text(host, R.id.tv_amount));
        assertEquals("当日收款（元）", text(host, R.id.tv_amount_title));
    }

    @Test
    public void screenOnRefreshesTheLedger() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        // Builds the ledger through an ActivityController so the test can drive pause, stop and
        // restart itself.
        ActivityController<DebtBookActivity> c = Robolectric.buildActivity(DebtBookActivity.class).setup();
        ExpandingList list = c.get().findViewById(R.id.expanding_list_main);
        waitUntil(() -> ((Spinner) c.get().findViewById(R.id.spinner)).getAdapter() != null);
        settle();
        ExpandingItem before = list.getItemByIndex(0);
        c.pause().stop();
        // The screen-on broadcast is sent while the ledger is stopped, and it must set
        // ScreenStatusReceiver.isOnSreen.
        c.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertTrue(ScreenStatusReceiver.isOnSreen);
        c.restart().resume();
        // Resuming must rebuild the list: the first day item becomes a new object, with the same
        // heading as before.
        waitUntil(() -> list.getItemByIndex(0) != before && list.getItemByIndex(0) != null);
        assertEquals(TODAY + " 总计 ¥343.00 2笔", head(list.getItemByIndex(0)));
    }

    @Test
    public void ledgerOutlivesALostConnection() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        // Takes query-range offline and keeps the working client, so the test can restore it after
        // the push.
        OkHttpClient online = offline("query-range");
        DebtBookActivity book = start(DebtBookActivity.class);
        settle();
        // today's trade is pushed before today's rows could load
        Intent push = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE");
        // Pushes one WX trade of 12.50 to S1001 while today's rows could not load.
        RuntimeEnvironment.getApplication().sendBroadcast(push.putExtra("cn.jpush.android.MESSAGE", server.pushTrade("S1001", "WX", "12.50")));
        OkHttpUtils.initClient(online);
        ExpandingList list = book.findViewById(R.id.expanding_list_main);
        // Once the client is back, today shows three trades, the two loaded ones plus the pushed
        // one.
        waitUntil(() -> list.getItemByIndex(0) != null && list.getItemByIndex(0).getSubItemsCount() == 3);
        // a refresh whose days fail; the next one works
        offline("trade-date");
        // This refresh runs while trade-date is offline, so its days fail to load.
        book.mRefreshLayout.autoRefresh();
        settle();
        OkHttpUtils.initClient(online);
        ExpandingItem before = list.getItemByIndex(0);
        book.mRefreshLayout.autoRefresh();
        // The refresh after the client is restored rebuilds the first day item.
        waitUntil(() -> list.getItemByIndex(0) != before && list.getItemByIndex(0) != null);
    }

    @Test
    public void listenModePagesAfterALostConnectionAndClearsRemarks() {
        server.copyTrade("HK0001", 11);
        // Turns remark display on before the listen screen opens.
        CustomSP.setisDebtRemed(true);
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        WakeLockEverActivity listen = start(WakeLockEverActivity.class);
        RecyclerView rv = listen.findViewById(R.id.rv_list);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // Eleven copies of HK0001 give today 13 trades. The first page holds ten.
        waitUntil(() -> rows.getData().size() == 10);
        OkHttpClient online = offline("query-range");
        // Scrolling to the end asks for the next page while query-range is offline.
        rv.scrollBy(0, 100000);
        answered();
        // the lost connection closes the 请稍后... dialog that the load-more opened
        assertFalse(dialog().isShowing());
        OkHttpUtils.initClient(online);
        // Scrolls up a little and back down, so the load-more fires a second time.
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 100000);
        // 10 + 3 = 13 rows once the second page loads.
        waitUntil(() -> rows.getData().size() == 13);
        // a push moves the rows down: HK0002, with no remark, gets the row that showed HK0001's 早餐
        rv.scrollBy(0, -100000);
        Intent push = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE");
        RuntimeEnvironment.getApplication().sendBroadcast(push.putExtra("cn.jpush.android.MESSAGE", server.pushTrade("S1001", "WX", "12.50")));
        waitUntil(() -> rows.getData().size() == 14);
        // The whole text of row 1 is compared, so any remark left over from the row's earlier
        // holder would make the assertion fail.
        assertEquals("APP 08:40:00 +318.00 优惠: 2.00", texts(rv.getLayoutManager().findViewByPosition(1)));
    }

    @Test
    public void siftResultsPageAfterALostConnection() {
        // 21 copies of HK0001 make the first page 20 rows, leaving 3 for the next page.
        server.copyTrade("HK0001", 21);
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SiftBookActivity.class).putExtra("tv_start_time", TODAY + " 00:00").putExtra("tv_end_time", TODAY + " 23:59");
        // Filters that are not in use are passed as empty strings.
        for (String k : new String[]{"payId", "terminalId", "mmodeId", "mcashierId", "mqueryAmount"}) i.putExtra(k, "");
        SiftBookActivity sift = start(SiftBookActivity.class, i);
        RecyclerView rv = sift.findViewById(R.id.rv_list);
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        OkHttpClient online = offline("query-range");
        rv.scrollBy(0, 100000);
        answered();
        OkHttpUtils.initClient(online);
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 100000);
        // 20 + 3 = 23 rows after the retried load-more.
        waitUntil(() -> rv.getAdapter().getItemCount() == 23);
    }

    // ---- helpers ----

    static void settle() {
        // Waits 1.5 seconds of wall-clock time, then runs answered(). This is long enough for
        // screens that ignore a second tap within a second.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
        answered();
    }

    static String head(ExpandingItem item) {
        // Joins the day item's time, title and count with spaces, for example "<date> 总计 ¥9.90
        // 1笔".
        return text(item.findViewById(R.id.tv_time)) + " " + text(item.findViewById(R.id.title)) + " " + text(item.findViewById(R.id.bishu));
    }

    static String text(View v) {
        // A TextView gives its own text. Any other view is searched for tv_isload, which holds the
        // load-more label.
        return ((TextView) (v instanceof TextView ? v : v.findViewById(R.id.tv_isload))).getText().toString();
    }
}
