// Stand-in for okhttputils (com.zhy.http.okhttp) RequestCall: runs the okhttp3 call, answers on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestCall {

    private final Request request;
    /**
     * Always 0; okhttputils passes the id set on the builder.
     */
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> {
                    // A cancelled call gets no callback; okhttputils reports a cancel through
                    // onError.
                    if (!call.isCanceled()) {
                        callback.onError(call, e, id);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                // 在后台线程读完 body，回调都在主线程
                final Response buffered;
                try (ResponseBody body = response.body()) {
                    buffered = response.newBuilder().body(ResponseBody.create(body.contentType(), body.bytes())).build();
                } catch (final IOException e) {
                    onFailure(call, e);
                    return;
                }
                main.post(() -> {
                    if (call.isCanceled()) {
                        return;
                    }
                    if (!callback.validateReponse(buffered, id)) {
                        callback.onError(call, new IOException("request failed, response code is: " + buffered.code()), id);
                        return;
                    }
                    T result;
                    try {
                        // Parsing runs on the main thread, so FileCallBack writes its file there,
                        // unlike okhttputils.
                        result = callback.parseNetworkResponse(buffered, id);
                    } catch (Exception e) {
                        callback.onError(call, e, id);
                        return;
                    }
                    callback.onResponse(result, id);
                });
            }
        });
    }
}
