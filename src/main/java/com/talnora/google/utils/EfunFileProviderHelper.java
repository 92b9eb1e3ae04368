package com.talnora.google.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;

import java.io.File;

public class EfunFileProviderHelper {

    /**
     * 获取文件的Uri，Android 7.0及以上使用fileProvider<br>
     * 官方解释：
     *         FileProvider is a special subclass of ContentProvider that facilitates secure
     *         sharing of files associated with an app by creating a content://
     *         Uri for a file instead of a file:/// Uri.
     */
    public static Uri getContentUri(Context context, String picPath) {
        // Returns null for a null or empty path; callers must handle a null Uri.
        if (TextUtils.isEmpty(picPath)) {
            EfunLogUtil.logE("16842961picPath is null, return");
            return null;
        }
        Uri uri;
        // Below Android 7.0 a file Uri is used; from 7.0 on, file Uris shared with other apps are
        // refused, so a content Uri is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(new File(picPath));
        } else {
            File file = new File(picPath);
            // The authority must match a FileProvider declared in the manifest as package name
            // plus ".fileprovider", or getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        if (uri != null)
            EfunLogUtil.logD("EfunFileProviderHelper", "uriForFile --> " + uri);
        else
            EfunLogUtil.logD("EfunFileProviderHelper", "uriForFile --> null");
        return uri;
    }

}
