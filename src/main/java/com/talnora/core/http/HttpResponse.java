package com.talnora.core.http;

import java.nio.charset.Charset;

/**
 * 一次 http 请求的结果：原始字节与其 UTF-8 文本
 */
public class HttpResponse {

    private final int statusCode;
    private final byte[] rawData;

    public HttpResponse(int statusCode, byte[] rawData) {
        this.statusCode = statusCode;
        this.rawData = rawData;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public String getResult() {
        if (rawData == null) {
            return "";
        }
        return new String(rawData, Charset.forName("UTF-8"));
    }
}
