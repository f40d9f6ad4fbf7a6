/*
 * Downloads a URL asynchronously with one shared OkHttp client and streams the body into a file
 * under the external storage's download folder, reporting progress, success or failure to the
 * listener from OkHttp's callback thread. Any IOException while checking, writing or reading
 * deletes the target file before failure is reported.
 */
package com.hz.hkrt.oem.oem.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载：保存到 <外部存储>/download + saveDir + fileName，回调在子线程
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    /**
     * One client serves every download, so its connection pool and threads are reused.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(Context context, String url, String saveDir, String fileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // saveDir is concatenated with no separator: "/apk" yields <root>/download/apk,
                // while "apk" yields <root>/downloadapk.
                File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/download" + saveDir);
                File file = new File(dir, fileName);
                try (InputStream is = response.body().byteStream()) {
                    // A non-2xx status becomes an IOException so the catch deletes the file and
                    // reports failure, while the body stream is still closed.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // If the directory cannot be created, opening the file below throws and ends
                    // in the catch.
                    dir.mkdirs();
                    // contentLength is -1 when the server sends no length, which turns off
                    // progress reports below.
                    long total = response.body().contentLength();
                    long sum = 0;
                    byte[] buf = new byte[2048];
                    int len;
                    try (OutputStream fos = new FileOutputStream(file)) {
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // 下载进度 (总长度未知时不报)
                            if (total > 0) {
                                // e.g. 51200 of 204800 bytes gives 25; the long arithmetic keeps
                                // sum * 100 from overflowing.
                                listener.onDownloading((int) (sum * 100 / total));
                            }
                        }
                    }
                    listener.onDownloadSuccess();
                } catch (IOException e) {
                    // 不留下半个文件，否则下次启动会当作已下载
                    file.delete();
                    listener.onDownloadFailed();
                } finally {
                    // Runs on success and failure alike, releasing the connection.
                    response.close();
                }
            }
        });
    }

    public interface OnDownloadListener {
        // 下载成功
        void onDownloadSuccess();

        // 下载进度 (0-100)
        void onDownloading(int progress);

        // 下载失败
        void onDownloadFailed();
    }
}
