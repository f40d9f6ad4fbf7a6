/*
 * Robolectric tests of the message lists: the messages tab of HomeActivity, the system message
 * list and the message details screen. newsTab logs in as identity 1001 at one store and switches
 * the bottom navigation to the messages tab. tapRow sends a down and up touch pair at a row's
 * center. Paging is checked by scrolling far past the end of the list. offline makes a page
 * request fail and returns the working client, which OkHttpUtils.initClient puts back.
 */
package com.hz.hkrt.oem.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hz.hkrt.oem.AppTest;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.news.NewListAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MessagesTest extends AppTest {

    // a finger tap on a row, as the list's touch listener reads it
    private static void tapRow(RecyclerView rv, int position) {
        View row = rv.getLayoutManager().findViewByPosition(position);
        // The center is taken in the RecyclerView's coordinates, e.g. a row at left 0 with width
        // 320 gives x = 0 + 160 = 160.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // idle runs the main looper, so the activity started by the tap is recorded before the
        // caller reads started().
        idle();
    }

    // the messages tab of a logged-in boss at 西湖店
    private static HomeActivity newsTab() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.navigation_news);
        return home;
    }

    @Test
    public void newsRowOpensItsPageOrImage() {
        HomeActivity home = newsTab();
        RecyclerView rv = home.findViewById(R.id.rv_list);
        // Waiting for position 1 means both rows this test taps have been laid out.
        waitUntil(() -> rv.getLayoutManager().findViewByPosition(1) != null);
        tapRow(rv, 0);
        Intent page = started();
        assertTrue(page.getStringExtra("url").endsWith("/newsInfo.html"));
        assertEquals("101", page.getStringExtra("id"));
        tapRow(rv, 1);
        Intent image = started();
        // Row 1 is an image message: its intent carries type "imgLink" and the link as url.
        assertEquals("imgLink", image.getStringExtra("type"));
        assertEquals(server.baseUrl() + "/activity.html", image.getStringExtra("url"));
    }

    @Test
    public void tabsWaitForAPageAndALostPageLoadsAgain() {
        HomeActivity home = newsTab();
        RecyclerView rv = home.findViewById(R.id.rv_list);
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        OkHttpClient online = offline("message-list");
        rv.scrollBy(0, 100000);
        // The tabs stay unclickable while the page request is pending, and become clickable again
        // once it has failed.
        assertFalse(tabs.getTabAt(0).view.isClickable()); // while the page loads
        answered();
        assertTrue(tabs.getTabAt(0).view.isClickable());
        OkHttpUtils.initClient(online);
        // Scrolling up one pixel and back down triggers the end-of-list load again, so the lost
        // page is requested a second time.
        rv.scrollBy(0, -1);
        rv.scrollBy(0, 100000);
        waitUntil(() -> rv.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aTabWhoseFirstPageWasLostLoadsItOnScroll() {
        HomeActivity home = newsTab();
        RecyclerView rv = home.findViewById(R.id.rv_list);
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        OkHttpClient online = offline("message-list");
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(0).select(); // 全部
        idle();
        answered();
        OkHttpUtils.initClient(online);
        rv.scrollBy(0, 100000);
        answered();
        // An arrival record at index 1 shows that the lost first page was loaded by the scroll.
        assertEquals("到账记录", ((NewListAdapter) rv.getAdapter()).getList().get(1).getTitle());
    }

    @Test
    public void systemMessageListShowsNotices() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        MessageListActivity list = start(MessageListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_list);
        waitUntil(() -> rv.getLayoutManager().findViewByPosition(1) != null);
        assertEquals("系统升级通知", text(list, R.id.tv_system_title));
        // Unlike the tab's list, this list's rows answer performClick directly.
        rv.getLayoutManager().findViewByPosition(0).performClick();
        Intent page = started();
        assertTrue(page.getStringExtra("url").endsWith("/newsInfo.html"));
        assertEquals("101", page.getStringExtra("id"));
    }

    @Test
    public void detailsShowMessageAndMarkItRead() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        assertFalse(server.messageRead("101"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailsActivity.class)
                .putExtra("msgId", 101).putExtra("msg_statue", true);
        MessageDetailsActivity details = start(MessageDetailsActivity.class, intent);
        // Opening the details must mark message 101 as read on the server; the wait lets that
        // request arrive.
        waitUntil(() -> server.messageRead("101"));
        assertEquals("本周日凌晨系统升级维护。", text(details, R.id.tv_msg_content));
        assertTrue(text(details, R.id.tv_msg_time).endsWith("10:00:00"));
    }
}
