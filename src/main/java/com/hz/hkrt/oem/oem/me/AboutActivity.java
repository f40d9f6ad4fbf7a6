/*
 * Screen that shows the app name and version, with rows for checking updates and for uploading an
 * error database. The upload tap reads accounterror.db from the app's database directory and
 * Base64-encodes it with getFileBase64. It then posts the data with its file name to the
 * error-upload endpoint, keeping a wait dialog up until the read fails or the request answers. An
 * activity result with request code 1500 and RESULT_OK hands off to UpdateUtils to install the
 * APK.
 */
package com.hz.hkrt.oem.oem.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.common.utils.UpdateUtils;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.kongzue.dialog.v3.WaitDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.iv_about)
    ImageView ivAbout;

    @BindView(R.id.tv_app_name)
    TextView tvAppName;

    @BindView(R.id.l_set_update)
    LinearLayout lSetUpdate;
    @BindView(R.id.tv_journal)
    TextView tvJournal;
    @BindView(R.id.l_set_star)
    LinearLayout lSetStar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Not bound like the other views; initViews looks it up and wires its navigation button to
     * finish the activity.
     */
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        /**
         * 版本更新点击
         */
        lSetUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateUtils.versionCheck(AboutActivity.this, true);
            }
        });

        /**
         * 日志点击
         */
        tvJournal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown first so that every exit path below (the null read, success and failure)
                // has a dialog to dismiss.
                WaitDialog.show(AboutActivity.this, "等待中...");
                // The LitePal database the app writes, e.g. "<data dir>/databases/accounterror.db".
                File f = getDatabasePath("accounterror.db");
                String fileBase64 = getFileBase64(f);
                // Null means the file could not be opened or read. A missing database raises
                // FileNotFoundException, which is an IOException, and ends here.
                if (fileBase64 == null) {
                    WaitDialog.dismiss();
                    ToastUtils.showLong("上传失败");
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("fileName", "accounterror.db");
                params.put("fileStr", fileBase64);
                // Both callbacks dismiss the wait dialog before toasting; the failure toast
                // appends the server's message.
                NetData.post(AboutActivity.this, Api.POSTERRORUPLOAD, params, new DataBack() {
                    @Override
                    public void onSuccess(String response) {
                        WaitDialog.dismiss();
                        ToastUtils.showLong("上传成功");

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        WaitDialog.dismiss();
                        ToastUtils.showLong("上传失败"+errorMsg);

                    }
                });
            }
        });
    }

    @Override
    protected void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(AboutActivity.this);
            }
        });
        tvTitle.setText("关于商户通");
        // For example, a version name of 2.3.1 shows as "商户通 2.3.1".
        tvAppName.setText("商户通 " + AppUtils.getAppVersionName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }


    /**
     * 安装应用
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result code reaches only the superclass handler.
        if (requestCode == 1500) {
            if (resultCode == RESULT_OK) {
                UpdateUtils.installApk(this);
            }
        }
    }
    /**
     * Reads the whole file and returns it Base64-encoded. The buffer size comes from a single
     * available() call. If opening or reading the file throws, the error is printed and null is
     * returned.
     */
    public static String getFileBase64(File file) {
        InputStream in = null;
        byte[] data = null;
        try {
            in = new FileInputStream(file);
            data = new byte[in.available()];
            in.read(data);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a successful read, so data is non-null here. Every 3 bytes become 4
        // Base64 characters, so a 300-byte file gives 400 characters.
        return EncodeUtils.base64Encode2String(data);
  }
}
