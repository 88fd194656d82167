/*
 * Ordered list of request parameters that HttpManager uses two ways: getString gives a URL-encoded
 * query or form body, while the size, key and value accessors let multipart uploads emit one field
 * per pair.
 */
package com.ixtero.c_cyk.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数，按加入的顺序保存键值对
 */
public class UrlParameters {

    /**
     * Parallel lists: index i in keys pairs with index i in values, and both are only ever
     * appended together to keep them aligned.
     */
    private final List<String> keys = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    /**
     * Duplicate keys are kept as separate pairs, which is how a repeated parameter is sent.
     */
    public void add(String key, String value) {
        keys.add(key);
        values.add(value);
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    public int size() {
        return keys.size();
    }

    public String getKey(int location) {
        return keys.get(location);
    }

    public String getValue(int location) {
        return values.get(location);
    }

    /** key1=value1&key2=value2，按 UTF-8 编码，可作查询串或表单内容 */
    public String getString() {
        // Example: add("a","1") then add("b","x y") gives "a=1&b=x+y"; with no pairs the result is
        // an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(encode(keys.get(i))).append('=').append(encode(values.get(i)));
        }
        return sb.toString();
    }

    private static String encode(String str) {
        try {
            // A null key or value is encoded as an empty string, so add("k", null) yields "k=".
            return URLEncoder.encode(str == null ? "" : str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java platforms, so this branch only guards the checked
            // exception.
            throw new RuntimeException(e);
        }
    }
}
