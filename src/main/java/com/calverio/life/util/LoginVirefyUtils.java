/*
 * Adds the captcha uuid and the typed captcha code to request parameters under the keys "uuid" and
 * "code". getVirefyMap merges them into the caller's map, or into a new one when given null.
 */
package com.calverio.life.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 图形验证码参数：发送短信验证码时，把图形验证码所属的 uuid 和用户输入的图形码
 * 一起加进请求参数（图片来自 /cactus/captchas/apply_v1/{uuid}）。
 */
public class LoginVirefyUtils {

    /** 图形验证码参数：uuid 和输入的图形码 */
    public static Map<String, String> getVirefyParame(String mobile, String uuid, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("code", code);
        return map;
    }

    /** 在已有的请求参数里加上图形验证码参数，返回同一个 map */
    public static Map<String, String> getVirefyMap(String mobile, String uuid, String code, Map<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        // putAll overwrites any "uuid" or "code" entries the caller already had.
        map.putAll(getVirefyParame(mobile, uuid, code));
        return map;
    }
}
