// Stand-in for MiPush (com.xiaomi.mipush.sdk.MiPushMessage): a pushed message, carried as an intent extra.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private String content;
    // 1 = 透传消息，0 = 通知消息
    private int passThrough;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }
}
