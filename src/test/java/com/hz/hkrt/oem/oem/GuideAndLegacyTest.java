/*
 * Drives the first-open guide, the date-range wheels, the ad countdown and the index screen
 * through AppTest's helpers, each test starting from the state AppTest's reset leaves. Screens the
 * app opens are followed with start and top, while fragments are hosted in a bare activity built
 * outside AppTest's screen list. Outcomes are read back through Robolectric's shadows: finishing
 * flags, result codes and intents, and started screens.
 */
package com.hz.hkrt.oem.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.hz.hkrt.oem.AppTest;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.trade.QRCodeActivity;
import com.hz.hkrt.oem.oem.utils.CustomSP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

public class GuideAndLegacyTest extends AppTest {

    @Test
    public void firstOpenShowsGuideAndLastPageOpensHome() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SplashActivity splash = start(SplashActivity.class);
        // Waits until the splash has actually asked for permissions, so that grant's answer meets
        // a pending request.
        waitUntil(() -> shadowOf(splash).getLastRequestedPermission() != null);
        grant(splash);
        // Each call to top opens what the app started since the last call, so the wait ends once
        // the guide is the top screen.
        waitUntil(() -> top() instanceof GuideActivity);
        GuideActivity guide = top();
        // Moving to item 3 and idling lets that page attach before the fragments are searched.
        guide.mVp.setCurrentItem(3);
        idle();
        // Only the attached page whose arguments carry isLast gets the tap on its image.
        for (Fragment f : guide.getSupportFragmentManager().getFragments())
            if (f instanceof GuideFragment && f.getArguments().getBoolean("isLast")) ((GuideFragment) f).imgGuide.performClick();
        waitUntil(() -> top() instanceof HomeActivity);
        assertTrue(guide.isFinishing());
        assertFalse(CustomSP.isFirstOpen());
    }

    @Test
    public void dateRangePickerReturnsChosenDates() {
        TimeSelectActivity a = start(TimeSelectActivity.class,
                TimeSelectActivity.toChooseDate(RuntimeEnvironment.getApplication(), "2024-01-01", "2024-01-31", 0));
        // The range handed in is 2024-01-01 to 2024-01-31, so day 15 on the start wheel and day 20
        // on the end wheel become 2024-01-15 and 2024-01-20.
        turnDay(a, 15);
        click(a, R.id.rb_end_date);
        turnDay(a, 20);
        click(a, R.id.tv_toolbar_complete);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("2024-01-15", result.getStringExtra("start_date"));
        assertEquals("2024-01-20", result.getStringExtra("end_date"));
    }

    @Test
    public void adFragmentCountsDownThenFinishes() {
        ADFragment ad = host(ADFragment.newInstance(server.baseUrl() + "/static/ad.png", ""));
        boolean[] finished = {false};
        ad.setOnProgressListener(() -> finished[0] = true);
        assertTrue(ad.tvTimer.getText().toString().startsWith("跳过"));
        // Four seconds of main-thread clock run in one go, so the countdown must fire the listener
        // within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(finished[0]);
    }

    @Test
    public void indexFragmentShowsTotalsAndOpensCollectionQrAndMessages() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        IndexFragment index = host((IndexFragment) IndexFragment.newInstance());
        // The tab strip is the layout's first child, and each tab is one of its children.
        ViewGroup tabs = (ViewGroup) index.mTabLayout.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(2).performClick();
        assertEquals(2, index.mVp.getCurrentItem());
        waitUntil(() -> !text(index.getActivity(), R.id.tv_trade_time).isEmpty());
        // Waits for the server's answer to fill the screen and for the list to bind at least six
        // rows.
        waitUntil(() -> index.mRv.findViewHolderForAdapterPosition(5) != null);
        index.mRv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity takes the intent off the queue, so the next check sees only the
        // later start.
        assertEquals(QRCodeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        index.mRv.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(MessageListActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The activity is built directly, not through start, so it stays out of AppTest's screens and
     * closeScreens never destroys it; commitNow attaches the fragment before idle runs its posted
     * work.
     */
    private static <F extends Fragment> F host(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    private static void turnDay(TimeSelectActivity a, int day) {
        NumberPicker wheel = a.findViewById(R.id.day);
        int old = wheel.getValue();
        // setValue does not notify the listener, so the listener is called by hand with the old
        // and new day, as a finger's scroll would.
        wheel.setValue(day);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, day);
    }
}
