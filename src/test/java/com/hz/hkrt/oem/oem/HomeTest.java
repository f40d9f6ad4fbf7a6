/*
 * Robolectric tests of the startup path into the home screen and of its tabs. home stores a login
 * for an identity and store and starts HomeActivity without waiting, so each test waits for the
 * figure it checks. The splash tests set stored flags, brand replies and permissions so that
 * SplashActivity routes by the stored login. Other tests switch the bottom navigation and check
 * which ViewPager page and which content appear. BusUtils posts under the tag "TagNoParam" play
 * the store switch, and bankOffers counts the shown dialogs that carry the bank reward text.
 */
package com.hz.hkrt.oem.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BusUtils;
import com.google.android.material.tabs.TabLayout;
import com.hz.hkrt.oem.AppTest;
import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

    private static HomeActivity home(String identity, String storeId, String storeName) {
        storedLogin("13800000001", "abc12345", identity, storeId, storeName);
        return start(HomeActivity.class);
    }

    @Test
    public void restartWithStoredLoginGoesStraightHome() {
        storedLogin("13800000001", "abc12345", "1001", "S1002", "滨江店");
        // First open is marked done, so the splash screen does not treat this as a first launch.
        CustomSP.saveFirstOpen(false);
        // clearMemory drops in-memory state, so HomeActivity has to be reached from what was
        // stored, as after a restart of the process.
        clearMemory();
        SplashActivity splash = start(SplashActivity.class);
        // Splash asks for permissions first; only after grant does it go on to routing.
        waitUntil(() -> shadowOf(splash).getLastRequestedPermission() != null);
        grant(splash);
        waitUntil(() -> top() instanceof HomeActivity);
        HomeActivity home = top();
        // One order means the figures of the stored second store, not those of another store, have
        // loaded.
        waitUntil(() -> text(home, R.id.tv_num_orders).equals("1"));
        assertEquals("滨江店", text(home, R.id.tv_home_title));
        assertTrue(PubConstant.TERMINALIMAGE != null); // the brand configuration was read
    }

    @Test
    public void splashGoesOnWhenItsBrandingLacksAFieldOrItsAudioFails() {
        storedLogin("13800000001", "abc12345", "1001", "S1002", "滨江店");
        CustomSP.saveFirstOpen(false);
        // Permissions are granted up front, so no loop round stops on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        String audio = "{\"mobileDesktopIcon\":\"\",\"mobileStartIcon\":\"\",\"mobileAudioFile\":\"" + server.baseUrl() + "/static/none.wav\",\"terminalImages\":{}}";
        String noImages = "{\"mobileDesktopIcon\":\"\",\"mobileStartIcon\":\"\",\"mobileAudioFile\":\"\",\"terminalImages\":null}";
        // Three brand replies: an empty object, one whose audio URL points at a missing file, and
        // one with null terminalImages. Splash must reach home after each of them.
        for (String brand : new String[]{"{}", audio, noImages}) {
            // reply replaces the config/detail answer before each start, so each round sees its
            // own brand.
            reply("config/detail", 200, "{\"code\":\"10000\",\"msg\":\"成功\",\"data\":" + brand + "}");
            start(SplashActivity.class);
            waitUntil(() -> top() instanceof HomeActivity);
        }
    }

    @Test
    public void todaysFiguresOfTheStore() {
        server.addTrade("S1001", "oWxPayer01", "57.00"); // a second payment by one customer
        server.pushTrade("S1001", "WX", "12.50"); // a pushed one, with no payer
        HomeActivity home = home("1001", "S1001", "西湖店");
        waitUntil(() -> text(home, R.id.tv_num_orders).equals("4"));
        assertEquals("西湖店", text(home, R.id.tv_home_title));
        // With the added trades the store has 4 orders from 2 payers. The pushed trade has no
        // payer, so it counts as an order but not as a customer, and the price per customer is
        // 412.50 / 2 = 206.25.
        assertEquals("2", text(home, R.id.tv_num_customer));
        assertEquals("412.50", text(home, R.id.tv_home_name));
        assertEquals("206.25", text(home, R.id.tv_unit_price)); // per customer
    }

    @Test
    public void bannersOpenTheirLink() {
        HomeActivity home = home("1001", "S1001", "西湖店");
        Banner<?, ?> banner = home.findViewById(R.id.banner);
        waitUntil(() -> banner.getRealCount() == 2);
        // The banner's ViewPager2 keeps its RecyclerView as first child; the holder at the current
        // item is the page on screen.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.findViewHolderForAdapterPosition(banner.getViewPager2().getCurrentItem()).itemView.performClick();
        assertEquals(server.baseUrl() + "/activity.html", started().getStringExtra("url"));
    }

    @Test
    public void settlementBalanceRefreshes() {
        HomeActivity home = home("1001", "S1001", "西湖店");
        TextView balance = home.findViewById(R.id.tv_balance);
        waitUntil(() -> balance.getText().toString().equals("1288.50"));
        // The text is cleared first, so the second wait can pass only once the refresh has set the
        // balance again.
        balance.setText("");
        click(home, R.id.tv_refresh);
        waitUntil(() -> balance.getText().toString().equals("1288.50"));
    }

    @Test
    public void reportsTabShowsTheReportPage() {
        HomeActivity home = home("1001", "S1001", "西湖店");
        click(home, R.id.navigation_exports);
        // In these tests the pager pages are home 0, reports 1, messages 2 and me 3.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
        LinearLayout container = home.findViewById(R.id.container);
        // The report page's WebView sits inside the first child of the container.
        WebView web = (WebView) ((android.view.ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertEquals(server.baseUrl() + "/reportForm.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void messagesPageByTab() {
        HomeActivity home = home("1001", "S1001", "西湖店");
        click(home, R.id.navigation_news);
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
        RecyclerView list = home.findViewById(R.id.rv_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 10); // 系统通知: 11 on the stand-in
        // Scrolling far past the end triggers loading of the next page; an eleventh item shows the
        // second page was appended.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(2).select();
        waitUntil(() -> list.getAdapter().getItemCount() == 1); // 到账记录
        View row = list.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down and up touch pair is sent instead of performClick, because the list reacts to
        // touch events on its rows.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        Intent open = started();
        assertEquals(server.baseUrl() + "/recordNewInfo.html", open.getStringExtra("url"));
        assertEquals("ST20240001", open.getStringExtra("id"));
    }

    @Test
    public void meTabShowsMerchantAndRole() {
        HomeActivity home = home("1001", "S1001", "西湖店");
        click(home, R.id.navigation_me);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
        assertEquals("示例餐饮", text(home, R.id.tv_user_shponame));
        assertEquals("管理员", text(home, R.id.rtv_tags));
        assertEquals("张三", text(home, R.id.tv_username));
        waitUntil(() -> text(home, R.id.tv_menu_fwjl_name).equals("王经理"));
    }

    @Test
    public void staffStoreSwitchesReachHomeAndKeepTwoMessageTabs() {
        HomeActivity home = home("1002", "S1001", "西湖店");
        waitUntil(() -> text(home, R.id.tv_num_orders).equals("2"));
        assertEquals(View.GONE, home.findViewById(R.id.banner_bottom).getVisibility()); // no balance for staff
        // The same store is posted twice; the tab count staying at 2 shows the message tabs are
        // not added again on each switch.
        BusUtils.post("TagNoParam", "西湖店");
        BusUtils.post("TagNoParam", "西湖店");
        idle();
        assertEquals(2, ((TabLayout) home.findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void storeSwitchKeepsTheMerchantAndShowsNoBankOfferAgain() {
        home("1001", "S1001", "西湖店");
        // The bank reward dialog appears once on the first home load; a store switch must not
        // raise the count.
        waitUntil(() -> bankOffers() == 1);
        BusUtils.post("TagNoParam", "滨江店"); // as the ledger's store spinner and the store picker post it
        answered();
        idle();
        assertEquals(1, bankOffers());
    }

    private static long bankOffers() {
        // getShownDialogs lists every dialog shown so far, dismissed ones included, so a second
        // offer would raise the count even after the first one was closed.
        return ShadowDialog.getShownDialogs().stream().filter(d -> find(d.getWindow().getDecorView(), "银行合作奖励") != null).count();
    }
}
