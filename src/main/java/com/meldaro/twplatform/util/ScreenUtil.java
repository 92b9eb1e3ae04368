/*
 * Screen measurement helpers for pixel sizes, status bar height, dp-to-px conversion and
 * orientation. Width and height both go through getMetrics, which measures the display from an
 * Activity and falls back to resource metrics for any other Context. The floating button diameter
 * is the fixed dp constant converted with the current density.
 */
package com.meldaro.twplatform.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

    /** 悬浮按钮直径 (dp) */
    private static final float FLOATING_DIAMETER_DP = 48f;

    /**
     * Passing an Activity gives the display size from its window manager; any other Context gives
     * the resources' metrics, which can differ from it.
     */
    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    /**
     * 状态栏高度：Activity 取窗口可见区域的顶部，否则取系统资源 status_bar_height
     */
    public static int getStatusHeight(Context context) {
        // Only an Activity has a window whose visible frame can be measured; other contexts go
        // straight to the system dimension.
        if (context instanceof Activity) {
            Rect frame = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // A top of 0 (for example before layout or with no status bar shown) is not trusted,
            // and control falls through to the system resource.
            if (frame.top > 0) {
                return frame.top;
            }
        }
        // The "status_bar_height" dimension is looked up by name in the "android" package, since
        // it isn't reachable as a public constant.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the resource id is not found (0), the height is reported as 0 rather than throwing.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getFloatingDiameter(Context context) {
        return dp2px(context, FLOATING_DIAMETER_DP);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 7dp at density 1.5 gives 10.5,
     * plus 0.5 makes 11.0, which casts to 11.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Any orientation other than landscape, including undefined, returns false.
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static DisplayMetrics getMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // An Activity fills a new DisplayMetrics from its default display; otherwise the
        // resources' own metrics object is returned.
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        return metrics;
    }
}
