/*
 * Lets the merchant upload three photos, a bank card and two ID-card sides, and then submit the
 * join request. Tapping a photo view records the slot in current_selected, checks camera and
 * storage permissions, and opens a single-photo picker. The chosen file is compressed off the main
 * thread, Base64-encoded and uploaded with a type code derived from the slot. Three ready flags,
 * set by a successful upload or by server images found in getData, control the next button. The
 * upload callback reads current_selected when the response arrives, so it updates whichever slot
 * was tapped last.
 */
package com.hz.hkrt.oem.oem.net;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.base.BaseActivity;
import com.hz.hkrt.oem.oem.HomeActivity;
import com.hz.hkrt.oem.oem.bean.ImgInfoBean;
import com.hz.hkrt.oem.oem.bean.NetInBean;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class NetIn3Activity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.img_bank_card)
    ImageView imgBankCard;
    @BindView(R.id.img_id_card_p)
    ImageView imgIdCardP;
    @BindView(R.id.img_id_card_r)
    ImageView imgIdCardR;
    @BindView(R.id.bt_next_step)
    Button btNextStep;
    private static final int REQUEST_CODE_ALBUM_PERMISSIONS = 1000;
    private static final int REQUEST_CODE_CHOOSE_AVATAR_FROM_GALLERY = 666;
    /**
     * Slot ids stored in current_selected; uploadImg maps them to server image types.
     */
    private final int SELECTED_BANK_CARD = 0;
    private final int SELECTED_ID_CARD_P = 1;
    private final int SELECTED_ID_CARD_R = 2;
    private int current_selected = SELECTED_BANK_CARD;
    private int id;
    /**
     * One flag per slot; the next button is enabled only when all three are true.
     */
    private boolean oneImgReady = false;
    private boolean twoImgReady = false;
    private boolean threeImgReady = false;
    /**
     * Path of the original picked image. After a successful upload it is shown in the slot's view,
     * while the compressed copy is what gets sent.
     */
    private String curImgPath = "";

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void initViews() {
        // Debounced so a double tap opens one picker or sends one join request.
        ClickUtils.applySingleDebouncing(new View[]{imgBankCard, imgIdCardP, imgIdCardR, btNextStep}, listener);
        // Loads the images already on the server, which can set the ready flags before any upload.
        getData();
    }

    private View.OnClickListener listener = v -> {
        int id = v.getId();
        switch (id) {
            case R.id.bt_next_step:
                ensure();
                break;
            case R.id.img_bank_card:
                current_selected = SELECTED_BANK_CARD;
                requestCodeQRCodePermissions();
                break;
            case R.id.img_id_card_p:
                current_selected = SELECTED_ID_CARD_P;
                requestCodeQRCodePermissions();
                break;
            case R.id.img_id_card_r:
                current_selected = SELECTED_ID_CARD_R;
                requestCodeQRCodePermissions();
                break;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_net_in3;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker is limited to one photo, so only the first path is used.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_AVATAR_FROM_GALLERY) {
                ArrayList<String> selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
                curImgPath = selectedPhotos.get(0);
                compressImg(selectedPhotos.get(0));
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * If any permission is missing, the system dialog is shown; after a full grant EasyPermissions
     * calls this method again, which then reaches toGallery.
     */
    @AfterPermissionGranted(REQUEST_CODE_ALBUM_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "选取图片需要打开相机和读写的权限", REQUEST_CODE_ALBUM_PERMISSIONS, perms);
        } else {
            toGallery();
        }
    }

    private void toGallery() {
        BGAPhotoPickerActivity.IntentBuilder intentBuilder = new BGAPhotoPickerActivity.IntentBuilder(this);
        // Photos taken with the camera go to this folder at the root of external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
        intentBuilder.cameraFileDir(file).maxChooseCount(1);
        Intent photoPickerIntent = intentBuilder.selectedPhotos(null).pauseOnScroll(false).build();
        startActivityForResult(photoPickerIntent, REQUEST_CODE_CHOOSE_AVATAR_FROM_GALLERY);
    }


    /**
     * Compression runs on the io scheduler and the result is delivered on the main thread; if
     * reading fails, a toast is shown and nothing is uploaded.
     */
    private void compressImg(String imgPath) {
        new Compressor(this).compressToFileAsFlowable(FileUtils.getFileByPath(imgPath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                // The whole compressed file is read into memory and turned into one Base64 string.
                String encodeStr = EncodeUtils.base64Encode2String(FileIOUtils.readFile2BytesByStream(file));
                uploadImg(encodeStr);
            }
        }, throwable -> ToastUtils.showShort("图片读取失败"));
    }

    private void uploadImg(String encodeStr) {
        Map<String, Object> params = new HashMap<>();
        // Bank card maps to 1, one ID side to 7 and the other to 8, the same codes getImgUrl looks
        // for; an unexpected slot falls back to 1.
        int imgType = 1;
        switch (current_selected) {
            case SELECTED_BANK_CARD:
                imgType = 1;
                break;
            case SELECTED_ID_CARD_P:
                imgType = 7;
                break;
            case SELECTED_ID_CARD_R:
                imgType = 8;
                break;
        }
        params.put("imgType", imgType);
        params.put("merchId", id);
        WaitDialog.show(this, "上传中...");
        // The Base64 image is passed separately under the key "imgBase" rather than in the params
        // map.
        NetData.post(this, Api.SAVE_MERCH_IMG, params, "imgBase", encodeStr, new DataBack() {
            @Override
            public void onSuccess(String response) {
                TipDialog.show(NetIn3Activity.this, "图片上传成功", TipDialog.TYPE.SUCCESS);
                // Marks the slot ready, shows the picked image in that slot's view with a
                // cross-fade, then recomputes the button.
                if (current_selected == SELECTED_BANK_CARD) oneImgReady = true;
                else if (current_selected == SELECTED_ID_CARD_P) twoImgReady = true;
                else if (current_selected == SELECTED_ID_CARD_R) threeImgReady = true;
                Glide.with(NetIn3Activity.this).load(curImgPath).transition(new DrawableTransitionOptions().crossFade()).into(current_selected == SELECTED_BANK_CARD ? imgBankCard : current_selected == SELECTED_ID_CARD_P ? imgIdCardP : imgIdCardR);
                btNextStep.setEnabled(oneImgReady && twoImgReady && threeImgReady);
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    /**
     * Sends MERCH_JOIN with no parameters and opens HomeActivity on success.
     */
    private void ensure() {
        WaitDialog.show(this, "提交中...");
        NetData.post(this, Api.MERCH_JOIN, new HashMap<String, Object>(), new DataBack() {
            @Override
            public void onSuccess(String response) {
                startActivity(new Intent(NetIn3Activity.this, HomeActivity.class));
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    private void getData() {
        NetData.post(this, Api.GET_MERCH_INFO, new HashMap<String, Object>(), new DataBack() {
            @Override
            public void onSuccess(String response) {
                NetInBean netInBean = GsonUtils.fromJson(response, NetInBean.class);
                setImgs(netInBean.getImgInfo());
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * getImgUrl sets the ready flags as a side effect, so the enable check must come after all
     * three loads.
     */
    private void setImgs(List<ImgInfoBean> imgInfo) {
        if (imgInfo == null) return;
        Glide.with(this).load(getImgUrl(1, imgInfo)).into(imgBankCard);
        Glide.with(this).load(getImgUrl(7, imgInfo)).into(imgIdCardP);
        Glide.with(this).load(getImgUrl(8, imgInfo)).into(imgIdCardR);
        btNextStep.setEnabled(oneImgReady && twoImgReady && threeImgReady);
    }

    /**
     * Linear scan that returns the first URL with a matching type and marks that slot ready. An
     * absent type returns "" and leaves its flag false; for example, a list with types 1 and 8
     * sets two flags and the button stays disabled.
     */
    private String getImgUrl(int type, List<ImgInfoBean> imgInfo) {
        for (int i = 0; i < imgInfo.size(); i++) {
            if (imgInfo.get(i).getImgType() == type) {
                if (type == 1) oneImgReady = true;
                else if (type == 7) twoImgReady = true;
                else if (type == 8) threeImgReady = true;
                return imgInfo.get(i).getImgUrl();
            }
        }
        return "";
    }
}
