/*
 * Abstract base for user push handlers: subclasses implement login, logout and language change,
 * and use the protected helpers to read and write string values in named local stores and to get
 * the SDK language.
 */
package com.talnora.google.base;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;

/**
 * 用户推送模板：登录、登出、切换语言，并提供本地缓存的读写
 */
public abstract class EfunFirebaseTemplate {

    public abstract void loginIn(Context context, EfunFirebaseBean userInfo);

    public abstract void loginOut(Context context, EfunFirebaseBean userInfo);

    public abstract void changeLanguage(Context context, EfunFirebaseBean userInfo);

    protected void saveLocalCache(Context context, String file, String key, String value) {
        EfunDatabase.saveSimpleInfo(context, file, key, value);
    }

    /**
     * 没有缓存时返回TYPE_DEFAULT的值
     */
    protected String getLocalCacheByKey(Context context, String file, String key) {
        String value = EfunDatabase.getSimpleString(context, file, key);
        // An empty stored value counts as missing, e.g. a key saved as "" reads back as the
        // TYPE_DEFAULT value.
        if (TextUtils.isEmpty(value)) {
            return EfunSharespaceValueEnum.TYPE_DEFAULT.getCurrentType();
        }
        return value;
    }

    protected String getLocalLanguage(Context context) {
        return EfunResConfiguration.getSDKLanguage(context);
    }
}
