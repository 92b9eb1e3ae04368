/*
 * Records the display cutout rectangles of an activity's window in a static list and answers later
 * queries from that list. init has to run first, because isCutout and outCutoutRect read only what
 * the last init stored.
 */
package com.meldaro.twplatform.floating;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.meldaro.twplatform.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 异形屏（刘海）处理：记录刘海区域，并计算悬浮窗移出刘海所需的位移
 */
public class DisplayCutoutHelper {
    private static final String LOG_TAG = "DisplayCutout";

    /**
     * Shared by all callers and refilled on every init; it holds copies of the system rects.
     */
    private static final List<Rect> sCutoutRects = new ArrayList<>();

    /**
     * 读取当前窗口的刘海区域
     *
     * @param activity     宿主
     * @param visibleFrame 窗口可见区域（仅记录日志）
     * @return 是否有刘海
     */
    public static boolean init(Activity activity, Rect visibleFrame) {
        // Cleared first, so any early return leaves no cutouts and isCutout returns false.
        sCutoutRects.clear();
        // Cutout data needs API 28 or newer, and getRootWindowInsets is null before the decor view
        // is attached.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        WindowInsets insets = decorView.getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout == null) {
            return false;
        }
        List<Rect> rects = cutout.getBoundingRects();
        if (rects != null) {
            for (Rect rect : rects) {
                // Empty rects are dropped so they never count as a cutout.
                if (rect != null && !rect.isEmpty()) {
                    sCutoutRects.add(new Rect(rect));
                }
            }
        }
        LogUtil.i(LOG_TAG, "visibleFrame : " + visibleFrame + " , cutouts : " + sCutoutRects);
        return !sCutoutRects.isEmpty();
    }

    public static boolean isCutout() {
        return !sCutoutRects.isEmpty();
    }

    /**
     * @return {dx, dy}：把 rect 移出相交的刘海区域所需的最小水平位移（dy 为 0）；不相交时返回 null
     */
    public static int[] outCutoutRect(Activity activity, Rect rect) {
        if (activity == null || rect == null) {
            return null;
        }
        for (Rect cutout : sCutoutRects) {
            // Only the first intersecting cutout is used; rects whose edges merely touch do not
            // intersect.
            if (Rect.intersects(cutout, rect)) {
                int toRight = cutout.right - rect.left;
                int toLeft = cutout.left - rect.right;
                // Example: a cutout spanning x 0 to 100 and a rect spanning 80 to 180 give toRight
                // 20 and toLeft -180, so dx is 20 and the rect moves right; when the distances are
                // equal, toRight wins.
                int dx = Math.abs(toRight) <= Math.abs(toLeft) ? toRight : toLeft;
                return new int[]{dx, 0};
            }
        }
        return null;
    }
}
