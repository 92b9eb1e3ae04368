/*
 * Downloads from the first URL passed to execute whose GET response is 2xx with a non-empty body,
 * trying them in order off the main thread, then hands the bytes, or null if none succeeded, to
 * the callback on the main thread.
 */
package com.talnora.core.url;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequestCore;
import com.talnora.core.http.HttpResponse;

/**
 * 下载文件：先主地址，内容为空再用备用地址；回调第一个非空内容，都失败时为 null。
 */
public class DownloadTask extends AsyncTask<String, Void, byte[]> {

    private final Callback callback;

    public DownloadTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected byte[] doInBackground(String... urls) {
        if (urls == null) {
            return null;
        }
        // Empty URLs are skipped, e.g. execute("", spare) goes straight to spare.
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            HttpResponse response = new HttpRequestCore(false, false).excuteGetRequest(url, null);
            // A 3xx or 4xx, or a 200 with an empty body, falls through to the next URL.
            if (response != null && response.getStatusCode() >= 200 && response.getStatusCode() < 300
                    && response.getRawData() != null && response.getRawData().length > 0) {
                return response.getRawData();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(byte[] content) {
        if (callback != null) {
            callback.result(content);
        }
    }

    public interface Callback {
        void result(byte[] content);
    }
}
