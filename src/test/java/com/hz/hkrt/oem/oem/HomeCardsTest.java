/*
 * Robolectric tests of the home screen's cards, its store switcher and the JavaScript bridges its
 * web pages call. Each test logs in through storedLogin with an identity code, starts HomeActivity
 * and waits until the title shows the stored store before touching anything. Card taps go through
 * open, which clicks the card, takes the WebActivity on top and replays onPageFinished by hand,
 * because Robolectric's WebView never loads a page itself. open returns the page path relative to
 * the test server plus the last JavaScript sent to the page. bridge fetches a named interface from
 * the top WebView so a test can call the native methods a page would call. Shared statics in
 * PubConstant such as selecthashMap, TERMINALIMAGE and TERMINALCode are read and written directly,
 * so test order can matter through them.
 */
package com.hz.hkrt.oem.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hz.hkrt.oem.AppTest;
import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.account.AccountLoginActivity;
import com.hz.hkrt.oem.oem.home.SelectStoreActivity;
import com.hz.hkrt.oem.oem.news.TermianlInviteActivity;
import com.hz.hkrt.oem.oem.utils.AndroidInterfaceWeb;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Calendar;

public class HomeCardsTest extends AppTest {

    /**
     * Identity "1001" acts as the boss and "1002" as staff in the tests below. The wait on the
     * title means the store request has answered, so later reads see server figures rather than
     * the layout defaults.
     */
    private HomeActivity home(String identity) {
        storedLogin("13800000001", "abc12345", identity, "S1001", "西湖店");
        HomeActivity home = start(HomeActivity.class);
        waitUntil(() -> text(home, R.id.tv_home_title).equals("西湖店"));
        return home;
    }

    private static WebView webView(WebActivity web) {
        return web.mAgentWeb.getWebCreator().getWebView();
    }

    /** Opens a card on the screen, lets the page finish loading as the WebView would, and returns the page's URL and the last JS call. */
    private static String open(Activity from, int card) {
        click(from, card);
        WebActivity web = top();
        WebView v = webView(web);
        // onPageFinished is what triggers the page's JavaScript call. Without it
        // getLastEvaluatedJavascript stays null, and the returned string would end in "null".
        shadowOf(v).getWebViewClient().onPageFinished(v, shadowOf(v).getLastLoadedUrl());
        // Example: a card that loads baseUrl + "/record.html" and then evaluates callRecord()
        // yields "/record.html callRecord()". A URL on another host keeps its full address because
        // replace finds nothing to cut.
        return shadowOf(v).getLastLoadedUrl().replace(server.baseUrl(), "") + " " + shadowOf(v).getLastEvaluatedJavascript();
    }

    private static Object bridge(String name) {
        return shadowOf(webView(top())).getJavascriptInterface(name);
    }

    @Test
    public void switchStoreFromTitle() {
        HomeActivity home = home("1001");
        // The amount before the switch belongs to the first store; after the switch the second
        // store's total and order count must replace it.
        assertEquals("343.00", text(home, R.id.tv_home_name));
        click(home, R.id.tv_home_title);
        SelectStoreActivity select = top();
        // Two rows mean the store list has answered; clicking earlier would find no row for the
        // name.
        waitUntil(() -> ((ViewGroup) select.findViewById(R.id.recycler_view)).getChildCount() == 2);
        find(select.findViewById(R.id.recycler_view), "滨江店").performClick();
        // The picker finishes after a choice, so HomeActivity is back on top; its title is
        // refreshed asynchronously, which is why the next check waits.
        idle();
        assertTrue(top() instanceof HomeActivity);
        waitUntil(() -> text(home, R.id.tv_home_title).equals("滨江店"));
        assertEquals("12.50", text(home, R.id.tv_home_name));
        assertEquals("1", text(home, R.id.tv_num_orders));
    }

    @Test
    public void storeChoiceWithANewStoreOrNoList() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        // A marked entry under the current store id must still put the tick on that store's row,
        // even though the list now holds two stores.
        PubConstant.selecthashMap.put("S1001", true); // chosen while 滨江店 was not open yet
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectStoreActivity.class);
        // new Intent(i) copies the base intent, so the "debt" extra stays out of the second start,
        // which reuses and changes i itself.
        SelectStoreActivity select = start(SelectStoreActivity.class, new Intent(i).putExtra("extra_thrid", "debt"));
        ViewGroup rv = select.findViewById(R.id.recycler_view);
        waitUntil(() -> rv.getChildCount() == 2);
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.iv_select).getVisibility());
        // from the settings, closed when the store list failed
        offline("listPagerVO");
        SelectStoreActivity s2 = start(SelectStoreActivity.class, i.putExtra("extra_thrid", "issetting").putExtra("extra", "1001"));
        answered();
        // The toolbar's first ImageButton is its navigation icon; tapping it must finish the
        // picker even though it has no list.
        views(s2.findViewById(R.id.toolbar), v -> v instanceof ImageButton).get(0).performClick();
        assertTrue(s2.isFinishing());
    }

    @Test
    public void settlementRecordsAndMonthPicker() {
        HomeActivity home = home("1001");
        assertEquals("/record.html callRecord()", open(home, R.id.l_card_js));
        ((AndroidInterfaceWeb) bridge("GoDate")).invoke_date();
        idle();
        WebActivity web = top();
        View submit = find(web.getWindow().getDecorView(), "确定");
        // Picks the previous month. Calendar.MONTH is zero-based, so +1 gives the 1-12 month the
        // picker shows. In January, add(MONTH, -1) rolls back to December of the year before, and
        // YEAR follows.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        pick(web.getWindow().getDecorView(), c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        submit.performClick();
        String js = shadowOf(webView(web)).getLastEvaluatedJavascript();
        // %tY-%<tm- formats the same Calendar twice, as a four-digit year and a zero-padded month,
        // e.g. "-03-". Only this prefix is checked, so the day part stays free.
        assertTrue(js, js.startsWith(String.format("callRecordDate('%tY-%<tm-", c)));
    }

    @Test
    public void storesStaffDevicesAndSignUpInfo() {
        HomeActivity home = home("1001");
        assertEquals("/store.html callStore('1')", open(home, R.id.l_dpgl));
        // Finishing the WebActivity puts HomeActivity back on top, so each following open starts
        // from the home screen.
        top().finish();
        assertEquals("/staff.html callStaff('1','S1001','西湖店')", open(top(), R.id.l_yggl));
        top().finish();
        // TERMINALIMAGE is filled asynchronously from the brand configuration. The device card
        // passes that list to its page, so the test waits until the value is set.
        waitUntil(() -> PubConstant.TERMINALIMAGE != null);
        // Only the prefix is compared, because the JSON array of device images goes on after the
        // first id.
        assertTrue(open(top(), R.id.l_sksb).startsWith("/terminalUnit.html callTerminal('M100001','S1001','[{\"id\":\"N910\""));
        top().finish();
        assertEquals("/SignUpInfo.html callSignUpInfo()", open(top(), R.id.l_qyxx));
    }

    @Test
    public void staffIsRefusedAndOnlyBossSeesSettlement() {
        HomeActivity home = home("1002");
        // For staff, each management card keeps HomeActivity on top and shows a refusal dialog
        // instead of opening a web page.
        for (int card : new int[]{R.id.l_dpgl, R.id.l_yggl, R.id.l_sksb}) {
            click(home, card);
            assertEquals(home, top());
            assertTrue(texts(dialog().getWindow().getDecorView()).contains("您是员工无法查看"));
        }
        // The settlement card refuses with a different message, so it is checked outside the loop.
        click(home, R.id.l_card_js);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("暂无权限"));
    }

    @Test
    public void savedTerminalCodeShowsAndSaves() {
        HomeActivity home = home("1001");
        waitUntil(() -> PubConstant.TERMINALCode != null);
        open(home, R.id.l_sksb);
        ((AndroidInterfaceWeb) bridge("GoSave")).invoke_save("SN 30010001", "https://pay.example/t/30010001");
        TermianlInviteActivity qr = top();
        assertEquals("SN 30010001", text(qr, R.id.tv_sn));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        // The QR image is decoded back, to check that it encodes exactly the link passed to
        // invoke_save.
        assertEquals("https://pay.example/t/30010001", QRCodeDecoder.syncDecodeQRCode(code));
        click(qr, R.id.bt_save);
        assertEquals(qr.getString(R.string.save_qr_code_success), toast());
        // Exactly one file in FILE_PATH after the save button shows that the save wrote a single
        // image.
        assertEquals(1, new File(TermianlInviteActivity.FILE_PATH).list().length);
    }

    @Test
    public void pageBridgeRefreshPictureAndClose() {
        HomeActivity home = home("1001");
        open(home, R.id.l_card_js);
        PubConstant.selecthashMap.put("S1001", true);
        ((AndroidInterfaceWeb) bridge("GoRefresh")).invoke_refresh();
        // invoke_refresh must empty selecthashMap, so the marked store choice set just before is
        // forgotten.
        assertTrue(PubConstant.selecthashMap.isEmpty());
        AndroidInterfaceWeb picture = (AndroidInterfaceWeb) bridge("GoPicture");
        // a page calls it on the WebView's bridge thread
        new Thread(() -> picture.save_picture(server.baseUrl() + "/static/brand/code-bg.png")).start();
        // The download runs off the test thread; the toast text is the signal that it has
        // finished.
        waitUntil(() -> "下载完成".equals(toast()));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "shouquan/shouquan.png").length() > 0);
        // Android 10+: the picture is in the media store
        Cursor saved = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // The DATA column of the first media-store row must name a file with the same length as
        // the copy under shouquan.
        assertTrue(saved.moveToFirst() && new File(saved.getString(0)).length() == new File(Environment.getExternalStorageDirectory(), "shouquan/shouquan.png").length());
        ((AndroidInterfaceWeb) bridge("GoBack")).invoke_native();
        // invoke_native closes the web page, so the home screen is back on top.
        assertEquals(home, top());
    }

    @Test
    public void serviceMenuCallsTheManager() {
        HomeActivity home = home("1001");
        click(home, R.id.iv_head_service);
        AlertDialog menu = (AlertDialog) dialog();
        // Item 1 of the service menu is the manager entry; the number in its text is the one the
        // call intent must carry.
        assertEquals("服务经理  13900000009", menu.getListView().getAdapter().getItem(1));
        // CALL_PHONE is granted first, so the item click starts the call at once rather than
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(menu).clickOnItem(1);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13900000009", call.getData().toString());
    }

    @Test
    public void merchantInfoAndFeedbackFromMe() {
        HomeActivity home = home("1001");
        assertEquals("/merchantsInfo.html callMerchantInfo('1')", open(home, R.id.cl_shxx));
        top().finish();
        // 用户反馈页只收到 token
        assertEquals("https://support.qq.com/product/YOUR_PRODUCT_ID callToken('" + PubConstant.MINI_TOKEN + "')", open(top(), R.id.cl_yhfk));
        assertEquals("用户反馈", text(top(), R.id.tv_title));
    }

    @Test
    public void agreementFromLogin() {
        AccountLoginActivity login = start(AccountLoginActivity.class);
        TextView agreement = login.findViewById(R.id.tv_register_agreement);
        Spanned text = (Spanned) agreement.getText();
        // The agreement link is the first ClickableSpan in the login text; calling its onClick
        // directly takes the place of a tap on that span.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement);
        WebActivity web = top();
        WebView v = webView(web);
        // onPageFinished is replayed by hand, as in open, so the page receives its callAgreement
        // call.
        shadowOf(v).getWebViewClient().onPageFinished(v, shadowOf(v).getLastLoadedUrl());
        assertEquals(server.baseUrl() + "/userAgreement.html", shadowOf(v).getLastLoadedUrl());
        assertEquals("callAgreement('1')", shadowOf(v).getLastEvaluatedJavascript());
    }
}
