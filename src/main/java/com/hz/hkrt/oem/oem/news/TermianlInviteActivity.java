/*
 * Shows a QR code for the "code" intent extra, next to the "sn" extra, in front of three
 * decorative images whose URLs come from the JSON list in PubConstant.TERMINALCode. The save
 * button renders the whole "con" layout to a bitmap and writes it as a JPEG into a folder on
 * external storage, then asks the media scanner to index the new file. onCreate binds the views,
 * reads the extras and fills the screen; the debounced listener calls the instance saveImage,
 * which hands the bitmap to the static saveImage and toasts the outcome.
 */
package com.hz.hkrt.oem.oem.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.oem.App;
import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.bean.TerminalImagesBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class TermianlInviteActivity extends AppCompatActivity {
 @BindView(R.id.tv_title)
 TextView tvTitle;
 @BindView(R.id.tv_sn)
 TextView tvSn;
 @BindView(R.id.iv_title)
 ImageView ivTitle;
 @BindView(R.id.tv_more)
 TextView tvMore;
 @BindView(R.id.iv_more)
 ImageView ivMore;
 @BindView(R.id.iv_code)
 ImageView iv_code;
 @BindView(R.id.toolbar)
 Toolbar toolbar;
    /**
     * Text encoded into the QR image; read from the intent in onCreate and null if the extra is
     * absent.
     */
    private String code;
    /**
     * Serial shown in tvSn; also read from the intent and null if absent.
     */
    private String sn;
    @BindView(R.id.con)
    ConstraintLayout con;
    @BindView(R.id.iv_sksb_img_bg)
    ImageView ivSksbImgBg;
    @BindView(R.id.iv_sksb_img_top)
    ImageView ivSksbImgTop;
    @BindView(R.id.iv_sksb_img_bottom)
    ImageView ivSksbImgBottom;
    @BindView(R.id.bt_save)
    Button btSave;
    /**
     * Evaluated once when the class loads: a "maqcode" folder directly under the external storage
     * root.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "maqcode";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termianl_invite);
        // Must follow setContentView, because the @BindView fields are looked up in the layout it
        // inflates and stay null until this call.
        ButterKnife.bind(this);
        // This local shadows the bound toolbar field, but both point to the same view.
        Toolbar toolbar = findViewById(R.id.toolbar);  //在头部的xml文件中找到toolbar，这个默认的id是toolbar
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {  //设置最左边的按钮点击事件
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        code = getIntent().getStringExtra("code");
        sn = getIntent().getStringExtra("sn");
        // Taps that come within the debounce window are dropped, so a quick double tap writes one
        // file instead of two.
        ClickUtils.applySingleDebouncing(btSave, listener);
        tvSn.setText(sn);
        tvTitle.setText("收款二维码");

        // The 170 dp side is converted to pixels before encoding, e.g. 510 px at density 3;
        // encoding runs synchronously on the main thread.
        iv_code.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(code, SizeUtils.dp2px(170)));

        // The list needs at least three entries: index 1 feeds the background, 0 the top and 2 the
        // bottom image, and get throws for a shorter list.
        List<TerminalImagesBean.TerminalCodeBean> terminalCodeBeanList = GsonUtils.fromJson(PubConstant.TERMINALCode, new TypeToken<List<TerminalImagesBean.TerminalCodeBean>>() {
        }.getType());
        Glide.with(this)
                .load(terminalCodeBeanList.get(1).getCname())
                .into(ivSksbImgBg);
        Glide.with(this)
                .load(terminalCodeBeanList.get(0).getCname())
                .into(ivSksbImgTop);
        Glide.with(this)
                .load(terminalCodeBeanList.get(2).getCname())
                .into(ivSksbImgBottom);
    }

    private View.OnClickListener listener = v -> {
        if (v.getId() == R.id.bt_save) {
            // The bitmap is drawn from "con" as currently laid out, so the saved picture holds
            // whatever that layout contains (QR code, serial, images).
            Bitmap bitmap = ImageUtils.view2Bitmap(con);
            saveImage(bitmap);
        }
    };
    /**
     * Shows the success toast only when the static overload returns true, and the failure toast
     * otherwise.
     */
    private void saveImage(final Bitmap bitmap) {
        if (TermianlInviteActivity.saveImage(bitmap, FILE_PATH)) {
            ToastUtils.showLong(R.string.save_qr_code_success);
        } else {
            ToastUtils.showLong(R.string.save_qr_code_fail);
        }
    }

    /**
     * Returns true only when JPEG compression reports success and no exception is thrown while
     * writing.
     */
    public static boolean saveImage(Bitmap bitmap, String path) {
        File file = new File(path);
        // mkdir creates only the last folder, so the parent path must already exist.
        if (!file.exists())
            file.mkdir();
        // File name is the current time in milliseconds plus ".jpg", so saves in different
        // milliseconds never overwrite each other.
        final String QRCodeImgPath = path + File.separator + System.currentTimeMillis() + ".jpg";
        try {
            FileOutputStream fos = new FileOutputStream(QRCodeImgPath);
            // Quality 100 is the highest JPEG setting; the compress result is kept and returned
            // after the stream is flushed and closed.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // Broadcasts the new file's Uri so the media scanner can index it; App.getContext()
            // supplies a context because this method is static.
            final String action = "android.intent.action.MEDIA_SCANNER_SCAN_FILE";
            File imageFile = new File(QRCodeImgPath);
            Uri uri = Uri.fromFile(imageFile);
            App.getContext().sendBroadcast(new Intent(action, uri));
            return compressed;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
