package com.hz.hkrt.oem.oem.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.hz.hkrt.oem.AppTest;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.HomeActivity;
import com.hz.hkrt.oem.oem.bean.CityBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

public class NetInTest extends AppTest {

    @Before
    public void login() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
    }

    @Test
    public void step1WithEveryFieldSavesAndOpensStep2() {
        NetInActivity a = start(NetInActivity.class);
        type(a, R.id.et_legal_name, "张三");
        type(a, R.id.et_id_card_num, "330106199001011234");
        click(a, R.id.cb);
        type(a, R.id.et_phone_num, "13900000000");
        type(a, R.id.et_merchant_name, "张三小吃");
        type(a, R.id.tv_scope, "餐饮");
        type(a, R.id.et_details_address, "文三路1号");
        assertFalse(a.findViewById(R.id.bt_next_step).isEnabled());
        click(a, R.id.ll_address);
        pickArea("浙江省", "杭州市", "西湖区");
        assertEquals("浙江省杭州市西湖区", text(a, R.id.tv_city));
        assertTrue(a.findViewById(R.id.bt_next_step).isEnabled());
        click(a, R.id.bt_next_step);
        waitUntil(() -> top() instanceof NetIn2Activity);
        assertEquals(5001, top().getIntent().getIntExtra("id", 0));
        String draft = server.netInDraft("M100001");
        for (String s : new String[]{"\"operateStep\":2", "\"provCode\":\"330000\"", "\"cityCode\":\"330100\"",
                "\"areaCode\":\"330106\"", "\"customMccType\":\"餐饮\"", "\"idCardValidityPeroid\":\"2099-01-01\""})
            assertTrue(s, draft.contains(s));
    }

    @Test
    public void step2WithBankAndAreaSavesAndPrefillsWhenReopened() {
        NetIn2Activity a = start(NetIn2Activity.class, new Intent(RuntimeEnvironment.getApplication(), NetIn2Activity.class).putExtra("id", 5001));
        type(a, R.id.et_name, "张三");
        type(a, R.id.et_bank_card, "6222000011112222");
        type(a, R.id.et_branch_bank, "杭州文三路支行");
        type(a, R.id.et_phone_num, "13900000000");
        click(a, R.id.tv_open_bank);
        waitUntil(() -> top() instanceof BankListActivity);
        RecyclerView banks = ((BankListActivity) top()).mRv;
        waitUntil(() -> banks.findViewHolderForAdapterPosition(1) != null);
        banks.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> top() == a);
        assertFalse(a.findViewById(R.id.bt_next_step).isEnabled());
        click(a, R.id.tv_open_city);
        pickArea("浙江省", "杭州市", "滨江区");
        click(a, R.id.bt_next_step);
        waitUntil(() -> top() instanceof NetIn3Activity);

        NetIn2Activity b = start(NetIn2Activity.class);
        waitUntil(() -> !text(b, R.id.tv_open_city).isEmpty());
        assertEquals("浙江省-杭州市-滨江区", text(b, R.id.tv_open_city));
        assertEquals("中国建设银行", text(b, R.id.tv_open_bank));
        assertEquals("6222000011112222", text(b, R.id.et_bank_card));
        assertTrue(b.findViewById(R.id.bt_next_step).isEnabled());
    }

    @Test
    public void step3UploadsThreePhotosAndSubmitOpensHome() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "card.png"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NetIn3Activity a = start(NetIn3Activity.class, new Intent(RuntimeEnvironment.getApplication(), NetIn3Activity.class).putExtra("id", 5001));
        int[][] slots = {{R.id.img_bank_card, 1}, {R.id.img_id_card_p, 7}, {R.id.img_id_card_r, 8}};
        for (int[] slot : slots) {
            assertFalse(a.findViewById(R.id.bt_next_step).isEnabled());
            click(a, slot[0]);
            waitUntil(() -> top() instanceof BGAPhotoPickerActivity);
            ViewGroup picker = (ViewGroup) ((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0);
            ((ListView) picker.getChildAt(1)).performItemClick(null, 0, 0);
            picker.getChildAt(0).performClick();
            waitUntil(() -> top() == a && server.netInImage(5001, slot[1]) != null);
        }
        waitUntil(() -> a.findViewById(R.id.bt_next_step).isEnabled());
        for (int[] slot : slots) assertEquals((byte) 0xD8, server.netInImage(5001, slot[1])[1]); // the compressed JPEG
        click(a, R.id.bt_next_step);
        waitUntil(() -> top() instanceof HomeActivity);
        assertTrue(server.netInDraft("M100001").contains("\"status\":1"));
    }

    @Test
    public void cityListLoadsOnPull() {
        CityListActivity a = start(CityListActivity.class);
        a.mRefreshLayout.autoRefresh();
        waitUntil(() -> a.mRv.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        for (CityBean c : ((CityListAdapter) a.mRv.getAdapter()).getData()) names.add(c.getCity());
        assertEquals(List.of("浙江省", "上海市"), names);
    }

    /** Walks the area picker the caller opened, one name per level. */
    static void pickArea(String... names) {
        waitUntil(() -> top() instanceof ChooseAreaActivity);
        ChooseAreaActivity area = top();
        for (String name : names) {
            waitUntil(() -> indexOf(area.listView, name) >= 0);
            area.listView.performItemClick(null, indexOf(area.listView, name), 0);
        }
        waitUntil(() -> !(top() instanceof ChooseAreaActivity));
    }

    static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (name.equals(list.getAdapter().getItem(i))) return i;
        return -1;
    }
}
