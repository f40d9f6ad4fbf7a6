/*
 * Asks the server for the latest version, shows an update dialog when it is newer, downloads the
 * APK on an IO thread with progress counted in kilobytes, then launches the system installer.
 * versionCheck fills the static descriptionLines and isSet, which showUpdateDialog and its delete
 * callback read later. The downloaded file reaches installApk through the static downFile. What
 * happens next depends on whether the caller is the splash screen, the about screen, or another
 * screen.
 */
package com.hz.hkrt.oem.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.common.widget.dialog.UpdateDialog;
import com.hz.hkrt.oem.common.widget.dialog.UpdateDownloadDialog;
import com.hz.hkrt.oem.oem.SplashActivity;
import com.hz.hkrt.oem.oem.me.AboutActivity;
import com.hz.hkrt.oem.oem.network.Api;
import com.hz.hkrt.oem.oem.network.DataBack;
import com.hz.hkrt.oem.oem.network.NetData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateUtils {
    private static File downFile;
    /**
     * Request code for the unknown-sources settings screen; the calling activity's
     * onActivityResult can match it.
     */
    public static final int GET_UNKNOWN_APP_SOURCES = 1500;
    private static final int SPLASH_MIN_SHOW_MS = 1500;
    /**
     * Set by every versionCheck call. When false, dismissing the update dialog casts the activity
     * to SplashActivity.
     */
    public static boolean isSet = false;
    private static List<String> descriptionLines = new ArrayList<>();

    public static void versionCheck(final AppCompatActivity activity, boolean isSetting) {
        isSet = isSetting;
        Map<String, Object> params = new HashMap<>();
        params.put("plat", "oemAndroid");
        NetData.post(activity, Api.VERSIONCHECK, params, new DataBack() {
            @Override
            public void onSuccess(String response) {
                // The reply is split on underscores into version name, download URL, version code,
                // force flag ("Y" means forced), and a description whose lines are separated by
                // '#'. A reply with fewer than five fields throws.
                String[] fields = response.split("\\_");
                String updateVersion = fields[0];
                String updateUrl = fields[1];
                String updateCode = fields[2];
                String isOrNoForce = fields[3];
                String[] lines = fields[4].split("#");
                // Cleared first so repeated checks do not add to the previous description.
                descriptionLines.clear();
                for (String line : lines) {
                    descriptionLines.add(line);
                }
                // With server code 21 and installed code 20, the dialog opens. With an equal or
                // lower code, the splash screen continues routing, the about screen shows an
                // up-to-date toast, and other screens do nothing.
                if (Integer.parseInt(updateCode) > AppUtils.getAppVersionCode()) {
                    showUpdateDialog(activity, isOrNoForce.equals("Y"), updateVersion, updateUrl);
                } else if (activity instanceof SplashActivity) {
                    ((SplashActivity) activity).waitAndRouteToAppropriatePage();
                } else if (activity instanceof AboutActivity) {
                    ToastUtils.showLong("当前已是最新版本");
                }
            }

            @Override
            public void onFailure(String error) {
                // Any network failure closes the calling activity.
                ToastUtils.showLong("服务器网络错误，请稍后再试");
                activity.finish();
            }
        });
    }

    public static void showUpdateDialog(final AppCompatActivity activity, final boolean isForce, final String versionName, final String apkUrl) {
        UpdateDialog updateDialog = new UpdateDialog(activity, versionName, descriptionLines, isForce).builder();
        // A forced update blocks both Back and outside taps. An optional one blocks only outside
        // taps, so Back still dismisses it.
        if (isForce) {
            updateDialog.setCancelable(false);
        } else {
            updateDialog.setCanceledOnTouchOutside(false);
        }
        updateDialog.setPositiveButton("ss", new UpdateDialog.OnConfirmBtnClickListener() {
            @Override
            public void onClick() {
                downLoadApk(activity, versionName, apkUrl, isForce);
            }

            @Override
            public void onDelete() {
                // When the check did not come from settings, the activity must be a SplashActivity
                // or this cast throws.
                if (!isSet) {
                    ((SplashActivity) activity).waitAndRouteToAppropriatePage();
                }
            }
        });
        updateDialog.show();
    }


    public static void downLoadApk(final AppCompatActivity activity, final String versionName, final String apkUrl, final boolean isForce) {
        final UpdateDownloadDialog updateDownloadDialog = new UpdateDownloadDialog(activity).builder();
        // Not cancelable, so the user cannot leave while the download runs.
        updateDownloadDialog.setCancelable(false);
        updateDownloadDialog.show();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<File>() {
            @Override
            public File doInBackground() throws Throwable {
                // Runs on an IO thread, so the dialog's progress setters are called from that
                // thread.
                return getFileFromServer(activity, versionName, apkUrl, updateDownloadDialog);
            }

            @Override
            public void onSuccess(File result) {
                if (result != null) {
                    // Stored before installApk, because installApk does nothing when downFile is
                    // null.
                    downFile = result;
                    UpdateUtils.installApk(activity);
                    updateDownloadDialog.dismiss();
                } else {
                    updateDownloadDialog.dismiss();
                    // A failed forced update closes the activity; an optional one only shows a
                    // toast.
                    if (isForce) {
                        ToastUtils.showLong(activity.getString(R.string.update_failed));
                        activity.finish();
                    } else {
                        ToastUtils.showLong(activity.getString(R.string.update_failed));
                    }
                }
            }

            // A download that throws (network lost, server error) ends as one that returned no file.
            @Override
            public void onFail(Throwable t) {
                onSuccess(null);
            }
        });

    }

    private static File getFileFromServer(final AppCompatActivity activity, final String versionName, String path, final UpdateDownloadDialog dialog) throws IOException {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        // For 5,242,880 bytes the maximum becomes 5120. An unknown length of -1 gives 0 through
        // integer division.
        int contentLength = conn.getContentLength();
        dialog.setMaxTotal(contentLength / 1024);
        InputStream is = conn.getInputStream();
        String fileName = AppUtils.getAppPackageName() + versionName + ".apk";
        // From Android N on, MODE_WORLD_READABLE throws a SecurityException, so the file stays
        // private and installApk shares it through FileProvider instead.
        int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Context.MODE_PRIVATE : Context.MODE_WORLD_READABLE;
        FileOutputStream fos = activity.openFileOutput(fileName, mode);
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] buffer = new byte[1024];
        int len;
        int total = 0;
        while ((len = bis.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
            total += len;
            // Progress is counted in whole kilobytes, so 1,500 bytes read reports 1.
            dialog.setMyProgress(total / 1024);
        }
        fos.close();
        bis.close();
        is.close();
        // openFileOutput writes into getFilesDir, so this File names the same bytes that were just
        // written.
        return new File(activity.getFilesDir(), fileName);
    }


    public static void installApk(AppCompatActivity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (downFile != null) {
            try {
                // From N on, the installer gets a content URI whose authority is the package name
                // plus ".fileProvider", along with read permission on that URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//7.0以上系统

                    Uri uriForFile = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", downFile);
                    intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Without install permission, the user is sent to settings and no install
                        // starts. downFile stays set, so a later call can retry.
                        if (!activity.getPackageManager().canRequestPackageInstalls()) {
                            startInstallPermissionSettingActivity(activity);
                            return;
                        }
                        activity.finish();
                    }
                } else {
                    // Before N, a plain file URI is passed and the installer is started as a new
                    // task.
                    intent.setDataAndType(Uri.fromFile(downFile), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The installer starts only when some activity can handle the intent. Any error is
                // printed and otherwise ignored.
                List<ResolveInfo> resolveInfo = activity.getPackageManager().queryIntentActivities(intent, 0);
                if (resolveInfo.size() > 0)
                    activity.startActivity(intent);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    private static void startInstallPermissionSettingActivity(AppCompatActivity activity) {
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // The result returns to this activity's onActivityResult under GET_UNKNOWN_APP_SOURCES.
        activity.startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
    }

    private static void waitAndRouteToAppropriatePage(FragmentActivity activity, long startTick) {
    }

}
