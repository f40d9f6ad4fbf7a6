/*
 * Robolectric tests for merchant onboarding through NetIn steps 1 to 3: the area, bank and city
 * pickers, photo uploads, and the way NetData reports failed replies, all against the AppTest
 * server. @Before stores a default login, and tests that need another merchant store a second
 * login over it. The static helpers drive shared screens: pickArea walks ChooseAreaActivity one
 * level per name, and fillStep2 fills step 2, picks bank row 1 and an area, then submits.
 * pickPhoto picks the first listed image in the photo picker, locating its views by child
 * position. offline hands back the client in use so that OkHttpUtils.initClient can restore it
 * once the cut request has failed.
 */
package com.hz.hkrt.oem.oem.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.hz.hkrt.oem.AppTest;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.HomeActivity;
import com.hz.hkrt.oem.oem.bean.CityBean;
import com.hz.hkrt.oem.oem.home.HomeFragment;
import com.hz.hkrt.oem.oem.home.SelectStoreActivity;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

public class NetInTest extends AppTest {

    @Before
    public void login() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
    }

    @Test
    public void newMerchantGoesFromTheNetInDialogThroughTheStepsToHome() throws Exception {
        storedLogin("13800000003", "join3333", "1005", "", "");
        // The select-store screen gets extras marking it as opened from login for merchant 1005.
        // Its store answer raises a dialog whose positive button leads into NetInActivity.
        start(SelectStoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectStoreActivity.class)
                .putExtra("extra_thrid", "islogin").putExtra("extra", "1005"));
        waitUntil(() -> dialog() != null && dialog().isShowing()); // the stores answer 2018
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> top() instanceof NetInActivity);
        NetInActivity a = top();
        type(a, R.id.et_legal_name, "王五");
        type(a, R.id.et_id_card_num, "330105199002023456");
        click(a, R.id.cb);
        type(a, R.id.et_phone_num, "13900000003");
        type(a, R.id.et_merchant_name, "王五茶饮");
        type(a, R.id.tv_scope, "饮品");
        type(a, R.id.et_details_address, "文一路8号");
        click(a, R.id.ll_address);
        pickArea("浙江省", "杭州市", "西湖区");
        click(a, R.id.bt_next_step);
        waitUntil(() -> top() instanceof NetIn2Activity);
        // The draft is read from the server after step 2 has opened, so step 1's save reached the
        // server before the screen moved on.
        String draft = server.netInDraft("M100003");
        for (String s : new String[]{"\"provCode\":\"330000\"", "\"areaCode\":\"330106\"", "\"idCardValidityPeroid\":\"2099-01-01\""})
            assertTrue(s, draft.contains(s));
        fillStep2(top());
        waitUntil(() -> top() instanceof NetIn3Activity);
        NetIn3Activity c = top();
        click(c, R.id.bt_next_step); // before the images are up: the server's message, and the step stays
        waitUntil(() -> "请上传银行卡及身份证正反面照片".equals(toast()));
        assertTrue(top() == c);

        // This writes a 40x30 PNG into Pictures for the picker to list. Each loop pass picks it
        // for one image view and waits until the server holds an image under 5003 and the paired
        // number.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", pictures("card.png"));
        for (int[] slot : new int[][]{{R.id.img_bank_card, 1}, {R.id.img_id_card_p, 7}, {R.id.img_id_card_r, 8}}) {
            pickPhoto(c, slot[0]);
            // the app has the answer before the next slot is picked
            waitUntil(() -> top() == c && server.netInImage(5003, slot[1]) != null);
            answered();
            // JPEG data begins FF D8, so 0xD8 at index 1 shows that the app re-encoded the PNG as
            // JPEG before uploading.
            assertEquals((byte) 0xD8, server.netInImage(5003, slot[1])[1]); // the compressed JPEG
        }
        // The second press waits for the button to be enabled again after the three uploads, and
        // then it leads home.
        waitUntil(() -> c.findViewById(R.id.bt_next_step).isEnabled());
        click(c, R.id.bt_next_step);
        waitUntil(() -> top() instanceof HomeActivity);
        waitUntil(() -> !HomeFragment.isHomeResher); // its business figures are answered now
    }

    @Test
    public void aFailedReplyIsReportedOnce() {
        storedLogin("13800000003", "join3333", "1005", "", "");
        List<String> got = new ArrayList<>();
        DataBack back = new DataBack() {
            @Override public void onSuccess(String json) { got.add(json); }
            @Override public void onFailure(String msg) { got.add(msg); }
        };
        NetData.post(this, Api.GET_SETTLEAMOUNT, new HashMap<>(), back); // 2018, off HTTP 403
        answered();
        NetData.get(this, server.baseUrl() + "/none", null, back); // HTTP 404 with code and msg
        answered();
        // This overrides the saveMerchImg answer with a 400 whose JSON has a code but no msg.
        reply("saveMerchImg", 400, "{\"return_code\":\"40004\"}");
        NetData.post(this, Api.SAVE_MERCH_IMG, new HashMap<>(), "imgBase", null, back);
        answered();
        // Three entries show that each request reached the callback once: the server message for
        // the business code, the body's msg for the 404, and "HTTP 400" when the error body
        // carries no message.
        assertEquals(List.of("商户尚未完成入网，请先提交入网资料", "not found", "HTTP 400"), got);
    }

    @Test
    public void step2WithBankAndAreaSavesAndPrefillsWhenReopened() {
        NetIn2Activity a = start(NetIn2Activity.class, new Intent(RuntimeEnvironment.getApplication(), NetIn2Activity.class).putExtra("id", 5001));
        // Only the settle-info save is cut, so the first submission fails. The client handed back
        // is restored before the retry.
        OkHttpClient online = offline("merch/saveMerchSettleInfo");
        fillStep2(a);
        answered();
        assertFalse(dialog().isShowing()); // the lost connection closes the wait
        OkHttpUtils.initClient(online);
        SystemClock.sleep(1000); // the button takes one tap a second
        click(a, R.id.bt_next_step);
        waitUntil(() -> top() instanceof NetIn3Activity);

        NetIn2Activity b = start(NetIn2Activity.class);
        // The fields fill in after start, hence the wait. They show what the retry saved: the area
        // joined with hyphens, the bank picked at row 1, and the card number.
        waitUntil(() -> !text(b, R.id.tv_open_city).isEmpty());
        assertEquals("浙江省-杭州市-滨江区", text(b, R.id.tv_open_city));
        assertEquals("中国建设银行", text(b, R.id.tv_open_bank));
        assertEquals("6222000011112222", text(b, R.id.et_bank_card));
        assertTrue(b.findViewById(R.id.bt_next_step).isEnabled());
    }

    @Test
    public void cityListLoadsOnPull() {
        CityListActivity a = start(CityListActivity.class);
        OkHttpClient online = offline("user/getCity");
        // The first pull hits the cut city request. After the client is restored, a second pull
        // must fill the list in the server's order.
        a.mRefreshLayout.autoRefresh();
        idle();
        answered();
        OkHttpUtils.initClient(online);
        a.mRefreshLayout.autoRefresh(); // a pull after the failed one
        waitUntil(() -> a.mRv.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        for (CityBean c : ((CityListAdapter) a.mRv.getAdapter()).getData()) names.add(c.getCity());
        assertEquals(List.of("浙江省", "上海市"), names);
    }

    @Test
    public void aPhotoThatCannotBeReadIsNotUploaded() throws Exception {
        // A one-byte file named .png is listed by the picker but deleted before the app decodes
        // it. The app must show the read-failure toast and stay on step 3.
        Files.write(pictures("card.png").toPath(), new byte[]{1});
        NetIn3Activity c = start(NetIn3Activity.class);
        pickPhoto(c, R.id.img_bank_card);
        pictures("card.png").delete(); // gone before the app reads it
        top(); // the picker closes and hands the photo back
        waitUntil(() -> "图片读取失败".equals(toast()));
        assertTrue(top() == c);
    }

    /** A file in the device's Pictures folder, which the photo picker lists. */
    static File pictures(String name) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder may not exist in a fresh environment. The result of mkdirs is not needed,
        // since it is false when the folder already exists.
        pictures.mkdirs();
        return new File(pictures, name);
    }

    /** Taps the image slot and picks the first photo, with the rights to read it granted. */
    static void pickPhoto(NetIn3Activity c, int slot) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(c, slot);
        waitUntil(() -> top() instanceof BGAPhotoPickerActivity);
        // The picker's content is a vertical layout with the confirm button at child 0 and the
        // list at child 1. Clicking item 0 checks the first photo, and the button returns it.
        ViewGroup picker = (ViewGroup) ((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) picker.getChildAt(1)).performItemClick(null, 0, 0);
        picker.getChildAt(0).performClick();
    }

    /** Fills step 2 with a bank from the bank list and an area, then saves it. */
    static void fillStep2(NetIn2Activity a) {
        type(a, R.id.et_name, "张三");
        type(a, R.id.et_bank_card, "6222000011112222");
        type(a, R.id.et_branch_bank, "杭州文三路支行");
        type(a, R.id.et_phone_num, "13900000000");
        click(a, R.id.tv_open_bank);
        waitUntil(() -> top() instanceof BankListActivity);
        RecyclerView banks = ((BankListActivity) top()).mRv;
        // Rows bind asynchronously, so the test waits for row 1 before clicking it. Reopening step
        // 2 later shows that bank.
        waitUntil(() -> banks.findViewHolderForAdapterPosition(1) != null);
        banks.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> top() == a);
        // With only the bank chosen, the next button must still be disabled, so the area is also
        // required.
        assertFalse(a.findViewById(R.id.bt_next_step).isEnabled());
        click(a, R.id.tv_open_city);
        pickArea("浙江省", "杭州市", "滨江区");
        click(a, R.id.bt_next_step);
    }

    /** Walks the area picker the caller opened, one name per level. */
    static void pickArea(String... names) {
        waitUntil(() -> top() instanceof ChooseAreaActivity);
        ChooseAreaActivity area = top();
        for (String name : names) {
            // Each level's names load after the previous pick, so the index is polled per name.
            // The picker closes itself after the last level.
            waitUntil(() -> indexOf(area.listView, name) >= 0);
            area.listView.performItemClick(null, indexOf(area.listView, name), 0);
        }
        waitUntil(() -> !(top() instanceof ChooseAreaActivity));
    }

    static int indexOf(ListView list, String name) {
        // This is a linear search using equals on the adapter items and returns -1 when nothing
        // matches, so the items must be the name strings themselves.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (name.equals(list.getAdapter().getItem(i))) return i;
        return -1;
    }
}
