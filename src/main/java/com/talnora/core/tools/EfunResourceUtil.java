/*
 * Looks up Android resource ids by name in the app's own package and reads string resources. Every
 * lookup goes through one private helper that turns a missing context, a null or empty name, or a
 * lookup exception into id 0, so callers test for 0 instead of catching.
 */
package com.talnora.core.tools;

import android.content.Context;

/**
 * 按名称查找资源。找不到的字符串返回 ""（不返回 null），找不到的 id 返回 0。
 */
public class EfunResourceUtil {

    /**
     * getIdentifier itself returns 0 when no resource of that name and type exists, so 0 covers
     * both not-found and failure.
     */
    private static int findIdByName(Context context, String name, String type) {
        if (context == null || name == null || name.length() == 0) {
            return 0;
        }
        try {
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            EfunLogUtil.logE("EfunResourceUtil", "find " + type + " " + name + " failed", e);
            return 0;
        }
    }

    public static String findStringByName(Context context, String name) {
        int id = findStringIdByName(context, name);
        // Skipping the read on id 0 avoids getString(0), which would throw
        // Resources.NotFoundException.
        if (id == 0) {
            return "";
        }
        try {
            String value = context.getResources().getString(id);
            return value == null ? "" : value;
        } catch (Exception e) {
            EfunLogUtil.logE("EfunResourceUtil", "read string " + name + " failed", e);
            return "";
        }
    }

    public static int findStringIdByName(Context context, String name) {
        return findIdByName(context, name, "string");
    }

    public static int findViewIdByName(Context context, String name) {
        return findIdByName(context, name, "id");
    }

    public static int findLayoutIdByName(Context context, String name) {
        return findIdByName(context, name, "layout");
    }

    public static int findDrawableIdByName(Context context, String name) {
        return findIdByName(context, name, "drawable");
    }

    public static int findAnimIdByName(Context context, String name) {
        return findIdByName(context, name, "anim");
    }

    public static int findArrayIdByName(Context context, String name) {
        return findIdByName(context, name, "array");
    }
}
