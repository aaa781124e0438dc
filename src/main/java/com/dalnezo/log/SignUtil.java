/*
 * Builds a request signature. It drops empty values and any existing signature fields, joins the
 * rest as key=value pairs sorted by key and separated by &, appends the MD5 hex of the secret, and
 * takes the MD5 hex of the whole string. For params {b=2, a=1, signature=x} and key k, the hashed
 * text is "a=1&b=2&" followed by md5Hex("k").
 */
package com.dalnezo.log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 请求数据签名相关
 */
public class SignUtil {

    public static final String KEY_SIGNATURE = "signature";
    public static final String KEY_SIGN_METHOD = "signMethod";
    public static final String EQUAL_SIGN = "=";
    public static final String AND_SIGN = "&";

    /**
     * 方法是生成公共接口需要的signature参数。
     *
     * @param params 保存参数的Map
     * @param signKey 签名key
     * @return signature
     */
    public static String signParams(Map<String, String> params, String signKey) {
        Map<String, String> map = filterParams(params);

        // Values are not URL-encoded here, so the signed text holds them exactly as given.
        String query = buildQuery(map, true, false);

        StringBuilder builder = new StringBuilder();
        // Only the hash of the secret is appended, never the secret itself.
        builder.append(query).append(AND_SIGN).append(md5Hex(signKey));

        String signature = md5Hex(builder.toString());
        return signature;
    }

    /**
     * 返回过滤后的键值对。 过滤值为null或空字符串的参数；过滤signature和signMethod。
     *
     * @param params 原始参数
     * @return 过滤后的参数
     */
    public static Map<String, String> filterParams(Map<String, String> params) {
        Map<String, String> result = new HashMap<String, String>();
        // Null or empty input yields a new empty map, never null.
        if (params == null || params.size() <= 0) { return result; }

        Iterator<String> iter = params.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = params.get(key);
            // The two reserved keys are matched without regard to case, so "Signature" or
            // "SIGNMETHOD" are dropped too.
            if (value == null || value.equals("")) {
                continue;
            } else if (key.equalsIgnoreCase(KEY_SIGNATURE)) {
                continue;
            } else if (key.equalsIgnoreCase(KEY_SIGN_METHOD)) {
                continue;
            }
            result.put(key, value);
        }
        return result;
    }

    public static String buildQuery(Map<String, String> params, boolean keyOrder, boolean encodeValue) {
        // Keys are copied into a list so they can be sorted without touching the map; without
        // sorting, HashMap iteration order sets the join order.
        List<String> keys = new ArrayList<String>(params.keySet());
        if (keyOrder) {
            Collections.sort(keys);
        }
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (encodeValue) {
                try {
                    // filterParams has already removed null values on the signing path, since
                    // URLEncoder cannot encode null.
                    value = URLEncoder.encode(value, "utf-8");
                } catch (UnsupportedEncodingException e) {}
            }
            // The last pair gets no trailing &, so {a=1, b=2} becomes a=1&b=2; an empty map gives
            // an empty string.
            if (i == keys.size() - 1) {
                query.append(key).append(EQUAL_SIGN).append(value);
            } else {
                query.append(key).append(EQUAL_SIGN).append(value).append(AND_SIGN);
            }
        }
        return query.toString();
    }

    /**
     * 返回摘要的十六进制字符串，失败时抛出 IllegalStateException
     */
    public static String md5Hex(String data) {
        // Null input returns null instead of throwing.
        if (data == null) { return null; }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(data.getBytes("utf-8"));

            byte[] result = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < result.length; i++) {
                // Bytes below 16 give one hex digit, so a 0 is put in front to keep two digits per
                // byte and a 32-character result.
                if (Integer.toHexString(0xFF & result[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & result[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & result[i]));
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked; Java platforms must support MD5 and
            // UTF-8, so these paths are not expected to run.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
