/*
 * Unlike the Naver Cafe SDK, which shows its own cafe screens inside the app, this stub ignores
 * clientSecret. The transparency and video-record settings appear only in the log line, and
 * neither listener it stores is ever called.
 */
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Stand-in for the Naver Cafe (Glink) SDK (not linked in this build). It keeps the settings it is
 * given and opens the cafe's pages as web pages; without init nothing opens.
 */
public final class Glink {

    private static final String TAG = "Glink";
    private static final String CAFE_URL = "https://m.cafe.naver.com/ca-fe/web/cafes/";

    public interface OnRecordFinishListener {
        void onRecordFinished(String videoPath);
    }

    public interface OnWidgetScreenshotClickListener {
        void onScreenshotClick();
    }

    private static String clientId;
    private static int cafeId;
    private static String gameUserId;
    private static boolean transparentable;
    private static boolean useVideoRecord;
    private static OnRecordFinishListener recordFinishListener;
    private static OnWidgetScreenshotClickListener screenshotClickListener;

    private Glink() {
    }

    public static void init(Activity activity, String clientId, String clientSecret, int cafeId) {
        Glink.clientId = clientId;
        Glink.cafeId = cafeId;
    }

    public static void setTransparentable(Activity activity, boolean transparentable) {
        Glink.transparentable = transparentable;
    }

    public static void syncGameUserId(Activity activity, String gameUserId) {
        Glink.gameUserId = gameUserId;
    }

    public static void setUseVideoRecord(Activity activity, boolean useVideoRecord) {
        Glink.useVideoRecord = useVideoRecord;
    }

    public static void setOnRecordFinishListener(OnRecordFinishListener listener) {
        recordFinishListener = listener;
    }

    public static void setOnWidgetScreenshotClickListener(OnWidgetScreenshotClickListener listener) {
        screenshotClickListener = listener;
    }

    public static void startHome(Activity activity) {
        open(activity, "");
    }

    public static void startImageWrite(Activity activity, String imageUri) {
        open(activity, "/articles/write?image=" + Uri.encode(imageUri == null ? "" : imageUri));
    }

    public static void startVideoWrite(Activity activity, String videoPath) {
        open(activity, "/articles/write?video=" + Uri.encode(videoPath == null ? "" : videoPath));
    }

    public static void startWrite(Activity activity) {
        open(activity, "/articles/write");
    }

    private static void open(Activity activity, String path) {
        if (clientId == null) {
            Log.e(TAG, "Glink is not initialized");
            return;
        }
        Uri uri = Uri.parse(CAFE_URL + cafeId + path).buildUpon().appendQueryParameter("gameUserId", gameUserId).build();
        Log.i(TAG, "open " + uri + " transparentable=" + transparentable + " videoRecord=" + useVideoRecord);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no browser for " + uri);
        }
    }
}
