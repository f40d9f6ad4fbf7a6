/*
 * Callback pair through which NetData.post returns a reply body or a failure message.
 */
package com.hz.hkrt.oem.oem.network;

public interface DataBack {
    void onSuccess(String json);

    void onFailure(String msg);
}
