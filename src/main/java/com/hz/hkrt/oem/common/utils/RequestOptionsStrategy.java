/*
 * A Glide RequestOptions subclass that adds no options of its own.
 */
package com.hz.hkrt.oem.common.utils;

import android.annotation.SuppressLint;

import com.bumptech.glide.request.RequestOptions;

public class RequestOptionsStrategy extends RequestOptions {

    @SuppressLint("CheckResult")
    public RequestOptionsStrategy() {
    }
}
