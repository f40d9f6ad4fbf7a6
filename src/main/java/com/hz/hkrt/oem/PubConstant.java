package com.hz.hkrt.oem;

import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局共享的常量和运行时值
 */
public class PubConstant {

    // 登录后服务器发的 token，作为请求头 mini_token 发送
    public static String MINI_TOKEN = "";
    // 外部存储根目录，以 "/" 结尾
    public static String SDCardRoot = Environment.getExternalStorageDirectory().getPath() + "/";
    // 品牌配置里的终端图片 (JSON)
    public static String TERMINALIMAGE;
    public static String TERMINALCode;
    // 下载的语音文件名
    public static String AudioFileName = "voice.mp3";
    // 门店 id -> 是否选中
    public static Map<String, Boolean> selecthashMap = new HashMap<>();
    // 收款用的商户凭证 (merchant/info)
    public static String ACCESSID;
    public static String ACCESSKEY;
    public static String PN;
}
