/*
 * Scans a QR code with the camera and hands the decoded text to PayResultActivity, together with
 * the store id and amount this screen received, then closes itself. The scanner view is started
 * each time the screen becomes visible and stopped when it is hidden. A dark-scene callback shows
 * the flashlight button and adds a hint to the scan box. The two flashlight labels share one state
 * flag.
 */
package com.hz.hkrt.oem.oem.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.blankj.utilcode.util.ActivityUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.common.utils.BarUtils;

public class QRCodeScanActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {

    private ZXingView mZXingView;
    private Toolbar toolbar;
    private TextView tv_light_open, tv_light_close;
    private View v_statusbar;
    /**
     * Current flashlight state. Either label flips it, so the first click always turns the light
     * on.
     */
    private boolean isLightOpen = false;
    /**
     * Set on the first non-empty decode so that later callbacks, which can still arrive before the
     * finish takes effect, do not open a second result screen.
     */
    private boolean isResult = false;
    private String storeid;
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar transparent; the spacer sized in initViews keeps the content below
        // it.
        BarUtils.setStatusBarColor(this,getResources().getColor(R.color.transparent));
        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // Both values are forwarded unchanged, under the same keys, to PayResultActivity; the scan
        // text is added under "extra_thrid".
        storeid = getIntent().getStringExtra("extra");
        amount = getIntent().getStringExtra("extra_second");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

        v_statusbar = findViewById(R.id.v_statusbar);
        ViewGroup.LayoutParams param = v_statusbar.getLayoutParams();
        // The spacer takes exactly the status bar height, so the toolbar starts just under the
        // transparent bar.
        param.height = BarUtils.getStatusBarHeight();
        v_statusbar.setLayoutParams(param);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("扫码收款");

        tv_light_open = findViewById(R.id.tv_light_open);
        tv_light_close = findViewById(R.id.tv_light_close);
        tv_light_open.setOnClickListener(this);
        tv_light_close.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_scan;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mZXingView.startCamera();
        // Scanning restarts on every onStart, so returning to this screen resumes detection;
        // onStop releases the camera.
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.e("onScanQRCodeSuccess", "result:" + result);
        if (!TextUtils.isEmpty(result)) {
            // Detection stops on any non-empty result, even a repeat that the flag below ignores.
            mZXingView.stopSpot();
            if (!isResult){
                isResult = true;
                Intent it = new Intent(this, PayResultActivity.class);
                it.putExtra("extra",storeid);
                it.putExtra("extra_second",amount);
                it.putExtra("extra_thrid",result);
                ActivityUtils.startActivity(it);
                // This scanner is finished after launching, so Back from the result screen does
                // not return here.
                ActivityUtils.finishActivity(this);
                vibrate();
            }

        }
    }

    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = mZXingView.getScanBoxView().getTipText();
        // The hint starts with a newline so it shows on its own line below the existing tip text.
        String ambientBrightnessTip = "\n" + "环境过暗，请打开闪光灯";
        if (isDark) {
            tv_light_open.setVisibility(View.VISIBLE);
            // The contains check keeps repeated dark callbacks from adding the hint more than
            // once.
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Keeps only the text before the hint, so "tip" + hint becomes "tip" again;
                // anything after the hint is dropped too.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("OpenCameraError", "打开相机出错");
    }

    @Override
    public void onClick(View v) {
        // Both labels share one handler; which label was tapped does not matter, only the current
        // flag.
        if (v.getId() == R.id.tv_light_open || v.getId() == R.id.tv_light_close){
            isLightOpen = !isLightOpen;
            if (isLightOpen) {
                mZXingView.openFlashlight();
                tv_light_open.setVisibility(View.GONE);
                tv_light_close.setVisibility(View.VISIBLE);
            }else {
                mZXingView.closeFlashlight();
                tv_light_open.setVisibility(View.VISIBLE);
                tv_light_close.setVisibility(View.GONE);
            }
        }
    }
}
