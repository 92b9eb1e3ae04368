package com.talnora.core.http;

import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 阻塞的 http 请求（HttpURLConnection）。
 * 加密与二次签名标志没有可用的方案，请求按原样发送。
 * 非 2xx 仍返回响应体；任何 I/O 失败返回 null，不抛异常。
 */
public class HttpRequestCore {

    private static final String TAG = "HttpRequestCore";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final boolean isEncrypt;
    private final boolean needSecondSign;
    private String contentType;
    private String requestUrl;
    private final Map<String, String> headers = new HashMap<>();
    private byte[] bodyInBytes;

    public HttpRequestCore(boolean isEncrypt, boolean needSecondSign) {
        this.isEncrypt = isEncrypt;
        this.needSecondSign = needSecondSign;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setHeader(Map<String, String> header) {
        if (header != null) {
            headers.putAll(header);
        }
    }

    public void setBodyInBytes(byte[] bodyInBytes) {
        this.bodyInBytes = bodyInBytes;
    }

    public void setSendData(String sendData) {
        this.bodyInBytes = sendData == null ? null : sendData.getBytes(UTF8);
    }

    /**
     * 以 POST 发送 setBodyInBytes/setSendData 给出的请求体
     */
    public HttpResponse doPost() {
        return request("POST", requestUrl, bodyInBytes, contentType);
    }

    public HttpResponse excuteGetRequest(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String query = buildQuery(params);
        String fullUrl = url;
        if (!TextUtils.isEmpty(query)) {
            fullUrl = url + (url.contains("?") ? "&" : "?") + query;
        }
        return request("GET", fullUrl, null, null);
    }

    public HttpResponse excutePostRequest(String url, Map<String, String> params) {
        String type = TextUtils.isEmpty(contentType) || contentType.contains("json")
                ? "application/x-www-form-urlencoded;charset=UTF-8" : contentType;
        return request("POST", url, buildQuery(params).getBytes(UTF8), type);
    }

    /**
     * form 编码的参数串，跳过空键与 null 值
     */
    static String buildQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            EfunLogUtil.logE(TAG, "encode params failed", e);
        }
        return sb.toString();
    }

    private HttpResponse request(String method, String url, byte[] body, String type) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            EfunLogUtil.logD(TAG, method + " " + url);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod(method);
            connection.setUseCaches(false);
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (!TextUtils.isEmpty(type)) {
                connection.setRequestProperty("Content-Type", type);
            }
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    if (body != null) {
                        out.write(body);
                    }
                    out.flush();
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
            byte[] data = in == null ? new byte[0] : readAll(in);
            EfunLogUtil.logD(TAG, "response " + code + " : " + new String(data, UTF8));
            return new HttpResponse(code, data);
        } catch (Exception e) {
            EfunLogUtil.logE(TAG, "request " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
