/*
 * Checks that the collection-code screen shows the stored login's shop name and a QR image that
 * decodes to the test server's pay URL for the merchant. It waits for the name because it fills in
 * after start, then decodes the drawn bitmap with the BGA zxing decoder.
 */
package com.hz.hkrt.oem.oem.trade;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.hz.hkrt.oem.AppTest;
import com.hz.hkrt.oem.R;

import org.junit.Test;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

public class QRCodeTest extends AppTest {

    @Test
    public void showsMerchantsCollectionCode() {
        storedLogin("13800000001", "abc12345", "1001", "S1001", "西湖店");
        QRCodeActivity qr = start(QRCodeActivity.class);
        waitUntil(() -> !text(qr, R.id.tv_shop_name).isEmpty());
        assertEquals("示例餐饮西湖店", text(qr, R.id.tv_shop_name));
        BitmapDrawable image = (BitmapDrawable) ((ImageView) qr.findViewById(R.id.img_qr_code)).getDrawable();
        assertEquals(server.baseUrl() + "/pay/qr/M100001", QRCodeDecoder.syncDecodeQRCode(image.getBitmap()));
    }
}
