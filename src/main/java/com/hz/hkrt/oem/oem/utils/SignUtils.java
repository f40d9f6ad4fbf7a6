/*
 * Copies parameters into a TreeMap, giving natural key order without altering the input; a null
 * key makes the copy throw.
 */
package com.hz.hkrt.oem.oem.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数按 key 排序
 */
public class SignUtils {

    // 请求体参数：按 key 排序后发送
    public static Map<String, Object> getSignParams(Map<String, Object> map) {
        return sortMapObjectByKey(map);
    }

    public static Map<String, Object> sortMapObjectByKey(Map<String, Object> map) {
        return new TreeMap<>(map);
    }
}
