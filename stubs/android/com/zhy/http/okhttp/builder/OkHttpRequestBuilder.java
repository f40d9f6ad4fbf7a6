// Stand-in for okhttputils (com.zhy.http.okhttp) request builders behind get() / postString().
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpRequestBuilder {

    private final String method;
    private final Request.Builder builder = new Request.Builder();
    private String content = "";
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public OkHttpRequestBuilder(String method) {
        this.method = method;
    }

    public OkHttpRequestBuilder url(String url) {
        builder.url(url);
        return this;
    }

    public OkHttpRequestBuilder tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public OkHttpRequestBuilder addHeader(String key, String val) {
        builder.addHeader(key, val);
        return this;
    }

    public OkHttpRequestBuilder content(String content) {
        this.content = content;
        return this;
    }

    public OkHttpRequestBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        if ("POST".equals(method)) {
            builder.post(RequestBody.create(mediaType, content));
        } else {
            // A GET drops any content or mediaType set, methods okhttputils's GetBuilder does not
            // offer at all.
            builder.get();
        }
        return new RequestCall(builder.build());
    }
}
