package com.talnora.core.http;

import java.util.Map;

/**
 * 阻塞的 http 请求。返回响应体，失败时返回 ""，不抛异常。
 * 加密标志没有可用的方案，请求按原样发送。
 */
public class HttpRequest {

    public static String get(String url) {
        return get(url, null, false);
    }

    public static String get(String url, Map<String, String> params, boolean needEncryption) {
        HttpRequestCore core = new HttpRequestCore(needEncryption, false);
        core.setRequestUrl(url);
        return bodyOf(core.excuteGetRequest(url, params));
    }

    public static String post(String url, Map<String, String> params) {
        return post(url, params, false);
    }

    public static String post(String url, Map<String, String> params, boolean needEncryption) {
        HttpRequestCore core = new HttpRequestCore(needEncryption, false);
        core.setRequestUrl(url);
        return bodyOf(core.excutePostRequest(url, params));
    }

    private static String bodyOf(HttpResponse response) {
        return response == null ? "" : response.getResult();
    }
}
