/*
 * Requests QR data from Api.GET_COLLECTION and shows it as a QR bitmap with a shop name, under a
 * toolbar restyled for a transparent status bar. initViews styles the bar and toolbar, then starts
 * loadQRCodeData; the callback parses the response into QRCodeBean and fills the two views. A
 * failed request or a "null" payload leaves the screen unchanged.
 */
package com.hz.hkrt.oem.oem.trade;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.common.utils.BarUtils;
import com.hz.hkrt.oem.oem.bean.QRCodeBean;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.kongzue.dialog.v3.WaitDialog;

import java.util.HashMap;
import java.util.Map;

public class QRCodeActivity extends BaseActivity {

    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.img_qr_code)
    ImageView imgQRCode;
    @BindView(R.id.img_toolbar_back)
    ImageView imgBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_divide_line)
    TextView tvDivideLine;

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        BarUtils.setStatusBarLightMode(this, false);
        // With the status bar transparent, the toolbar container gets a top margin equal to the
        // status bar height so its content is not drawn underneath the bar.
        BarUtils.transparentStatusBar(this);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.cl_toolbar));

        // Back icon and title are turned white and the divider deep blue for the restyled toolbar.
        imgBack.setColorFilter(Color.WHITE);
        tvTopTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvDivideLine.setBackgroundColor(ContextCompat.getColor(this, R.color.deep_blue));

        loadQRCodeData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    private void loadQRCodeData() {
        WaitDialog.show(this, "加载中...");
        // Empty map: the request carries no parameters.
        Map<String, Object> map = new HashMap<>();
        NetData.post(this, Api.GET_COLLECTION, map, new DataBack() {
            @Override
            public void onSuccess(String data) {

                // A literal "null" payload means no data; returning here keeps the QR image and
                // shop name blank.
                if (data.equals("null")) {
                    return;
                }

                QRCodeBean mQRCodeBean = GsonUtils.fromJson(data, QRCodeBean.class);
                // Only encodes when the QR string is non-empty, at the same 170 dp size used
                // elsewhere.
                if (!TextUtils.isEmpty(mQRCodeBean.getQrCode())) {
                    imgQRCode.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(mQRCodeBean.getQrCode(), SizeUtils.dp2px(170)));
                }
                // A null or empty shop name is shown as an empty string.
                tvShopName.setText(TextUtils.isEmpty(mQRCodeBean.getShopName()) ? "" : mQRCodeBean.getShopName());
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
