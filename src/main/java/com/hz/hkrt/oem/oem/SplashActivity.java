/*
 * Launch screen that, when a saved token exists, posts the first saved user's merchant number to
 * the OEM endpoint. From the reply it stores the terminal image list and terminal code as JSON in
 * PubConstant, loads the start image as the background and downloads the audio file if it is not
 * already on disk. The other paths (no token, request failure, parse error, a download result, or
 * the file already present) lead to waitThenCheckPermissions. After two seconds that method prunes
 * old ErrorDto rows and asks for camera, storage and phone-state permissions, then hands off to
 * UpdateUtils.versionCheck once all are held. Returning from settings or an install prompt re-runs
 * the permission check, and Back is swallowed so the screen cannot be left by hand.
 */
package com.hz.hkrt.oem.oem;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.utils.BarUtils;
import com.hz.hkrt.oem.common.utils.UpdateUtils;
import com.hz.hkrt.oem.oem.account.AccountLoginActivity;
import com.hz.hkrt.oem.oem.bean.LoginBean;
import com.hz.hkrt.oem.oem.bean.TerminalImagesBean;
import com.hz.hkrt.oem.oem.db.ErrorDto;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;
import com.hz.hkrt.oem.oem.utils.CustomSP;
import com.hz.hkrt.oem.oem.utils.DownloadUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_CODE_ALBUM_PERMISSIONS = 1000;
    /**
     * 日志标签
     */
    public static final String TAG = "SplashActivity";

    /**
     * Start image address from the OEM reply; Glide loads it into f_parent's background.
     */
    private String mobileStartIcon;
    /**
     * Audio address from the OEM reply, handed to DownloadUtil by getDownload; it stays null when
     * no token was saved.
     */
    private String mobileAudioFile;
    /**
     * Root layout whose background is replaced by the loaded start image.
     */
    private FrameLayout f_parent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        f_parent=findViewById(R.id.f_parent);
        if (!StringUtils.isEmpty(CustomSP.getToken())) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("paramsType", "1");
            // Assumes CustomSP.getUser() holds at least one LoginBean and takes the merchant
            // number from element 0.
            params.put("merchNo", ((LoginBean) CustomSP.getUser().get(0)).getMerchNo());
            NetData.post(this, Api.OEM, params, new DataBack() {
                @Override
                public void onSuccess(String content) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // getString throws when a key is absent, and a null or unreadable terminalImages
                        // throws too, so either lands in the catch below and skips the image load and
                        // the audio step, going on to waitThenCheckPermissions.
                        jsonObject.getString("mobileDesktopIcon");
                        mobileStartIcon = jsonObject.getString("mobileStartIcon");
                        mobileAudioFile = jsonObject.getString("mobileAudioFile");
                        String terminalImages = jsonObject.getString("terminalImages");
                        // The terminalImages value is itself a JSON string, so it is parsed a
                        // second time into TerminalImagesBean.
                        TerminalImagesBean object = GsonUtils.fromJson(terminalImages, TerminalImagesBean.class);
                        List<TerminalImagesBean.TerminalImageBean> list = object.getTerminalImage();
                        // The list and the code are written back as JSON strings into static
                        // fields of PubConstant.
                        PubConstant.TERMINALIMAGE=GsonUtils.toJson(list);
                        PubConstant.TERMINALCode=GsonUtils.toJson(object.getTerminalCode());
                        // A custom target is used so the drawable becomes the FrameLayout
                        // background rather than going into an ImageView.
                        SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                f_parent.setBackground(resource);
                            }
                        };
                        // Loading is asynchronous, so the background can appear before or after
                        // the two-second wait has started.
                        Glide.with(SplashActivity.this).load(mobileStartIcon).into(simpleTarget);

                        // The audio is downloaded only when this file is missing; an existing file
                        // goes straight to waitThenCheckPermissions.
                        File file = new File(android.os.Environment.getExternalStorageDirectory().getPath() + "/download/download/" +PubConstant.AudioFileName );
                        if (!file.exists()){
                            getDownload();
                        }else{
                            waitThenCheckPermissions();
                        }

                        // The status bar is made transparent here only after a full parse; the
                        // catch branch and onFailure leave it unchanged.
                        BarUtils.transparentStatusBar(SplashActivity.this);
                    } catch (JSONException | RuntimeException e) {
                        e.printStackTrace();
                        waitThenCheckPermissions();
                    }
                }
                @Override
                public void onFailure(String errorMsg) {
                    waitThenCheckPermissions();
                    // The next step is already scheduled before the error text is shown, so a
                    // failed request still moves on.
                    Toast.makeText(SplashActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            waitThenCheckPermissions();
            BarUtils.transparentStatusBar(this);
        }

    }

    private void waitThenCheckPermissions() {
        // Runs on the thread that calls it, which is the UI thread on every path here; the 2000 ms
        // delay keeps the splash visible.
        new Handler().postDelayed(() -> {
            //1. 清理无效的错误信息类
            ErrorDto errorTime = LitePal.find(ErrorDto.class, 1);
            // 432000000 ms is five days. For example, if record 1 has timeDate T and now is T plus
            // six days, every row with timeDate earlier than T plus one day is deleted; a missing
            // record 1 skips the cleanup.
            if (errorTime != null && System.currentTimeMillis()-errorTime.getTimeDate()>432000000) {
                LitePal.deleteAll(ErrorDto.class, "timeDate < ?",String.valueOf(errorTime.getTimeDate() + TimeConstants.DAY));
            }
            //2. 判断，申请扫码权限
            requestCodeQRCodePermissions();
        }, 2000);
    }

    /**
     * 下载音频
     */
    private void getDownload() {
        // Both callbacks switch to the UI thread because they show toasts and reach
        // waitThenCheckPermissions, which creates a Handler.
        DownloadUtil.get().download(this, mobileAudioFile, "/download/",PubConstant.AudioFileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SplashActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
                        // When external storage is not mounted this returns before waitThenCheckPermissions, so
                        // nothing navigates on from here.
                        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                            return;
                        }
                        // The path is only logged; the file is not opened or checked again before
                        // moving on.
                        File file = new File(android.os.Environment.getExternalStorageDirectory().getPath() + "/download/download/" +PubConstant.AudioFileName );
                        Log.w(TAG,"路径2："+file);
                        try {
                            Log.w(TAG,"打开");
                            waitThenCheckPermissions();

                        } catch (Exception e) {
                            Log.w(TAG,"无打开方式");
                            e.printStackTrace();
                        }
                    }
                });
            }

            /**
             * @param progress
             * 下载进度
             */
            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SplashActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        // A failed download still continues to the permission check, so the audio
                        // file is optional for startup.
                        waitThenCheckPermissions();
                    }
                });
            }
        });
    }

    /**
     * On Lollipop and later it lets the layout draw under a transparent status bar. Older versions
     * OR the translucent-status flag into the existing window flags so the other flags are kept.
     */
    private void initStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int ui = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(ui);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    /**
     * The first-open flag chooses GuideActivity, otherwise HomeActivity; finishing the splash
     * keeps it out of the back stack.
     */
    private void activityGoTo() {
        if (CustomSP.isFirstOpen()) {
            ActivityUtils.startActivity(new Intent(this, GuideActivity.class));
            ActivityUtils.finishActivity(this);
        } else {
            ActivityUtils.startActivity(new Intent(this, HomeActivity.class));
            ActivityUtils.finishActivity(this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a "don't ask again" denial opens the settings dialog, whose return arrives in
        // onActivityResult with DEFAULT_SETTINGS_REQ_CODE. Any other denial leaves the screen
        // waiting.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result is what lets EasyPermissions call the callbacks above and the
        // annotated request method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 判断，申请扫码权限
     */
    @AfterPermissionGranted(REQUEST_CODE_ALBUM_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        // All four permissions must be held; if even one is missing, the whole set is requested
        // again with the same code.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "需要读写的权限", REQUEST_CODE_ALBUM_PERMISSIONS, perms);
        } else {
            //检查更新
            UpdateUtils.versionCheck(this, false);
        }
    }

    /**
     * 等待路由到登录页，还是主页
     */
    public void waitAndRouteToAppropriatePage() {
        // An empty token goes to login. Otherwise the token is copied into PubConstant.MINI_TOKEN
        // before activityGoTo opens the guide (first open) or Home.
        if (StringUtils.isEmpty(CustomSP.getToken())) {
            ActivityUtils.startActivity(new Intent(this, AccountLoginActivity.class));
            ActivityUtils.finishActivity(this);
        } else {
            PubConstant.MINI_TOKEN = CustomSP.getToken();
            activityGoTo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the settings-dialog branch and the fallback re-run the permission check, so coming back from
        // any other screen asks again.
        if (requestCode == UpdateUtils.GET_UNKNOWN_APP_SOURCES && resultCode == RESULT_OK) {
            // Installation runs only after the unknown-sources screen reports success, and the
            // splash then closes.
            UpdateUtils.installApk(this);
            finish();
        } else if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            requestCodeQRCodePermissions();
        } else
            requestCodeQRCodePermissions();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes Back, so the user cannot leave during the wait, the download
            // or the permission prompts.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
