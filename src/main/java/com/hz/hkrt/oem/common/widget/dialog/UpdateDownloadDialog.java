/*
 * Wraps the progress dialog for a download. The caller constructs it and must call builder()
 * before setCancelable, show, dismiss or the progress setters. Size and progress updates are
 * posted to a main-looper Handler, so they run in the order they were posted.
 */
package com.hz.hkrt.oem.common.widget.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hz.hkrt.oem.R;

/**
 * 下载新版本的进度弹窗. setMaxTotal/setMyProgress 可在下载线程调用, 都转到主线程更新.
 */
public class UpdateDownloadDialog {
    private AppCompatActivity activity;
    private Dialog dialog;
    private ProgressBar pbDownload;
    private TextView tvProgress;
    private Handler handler = new Handler(Looper.getMainLooper());

    public UpdateDownloadDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Creates the Dialog and caches the progress bar and text view; until this runs, dialog and
     * both views are null.
     */
    public UpdateDownloadDialog builder() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update_download, null);
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        pbDownload = view.findViewById(R.id.pb_download);
        tvProgress = view.findViewById(R.id.tv_download_progress);
        return this;
    }

    public UpdateDownloadDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    // 单位 KB
    public void setMaxTotal(int total) {
        handler.post(() -> pbDownload.setMax(total));
    }

    public void setMyProgress(int progress) {
        handler.post(() -> {
            pbDownload.setProgress(progress);
            // The text reads the bar's max when the post runs, and a max posted earlier is already
            // applied. For example, progress 512 with max 2048 shows "512KB/2048KB".
            tvProgress.setText(progress + "KB/" + pbDownload.getMax() + "KB");
        });
    }
}
