/*
 * Resolves the base URLs for the login, platform, customer-service and payment endpoints. Most
 * getters try the dynamically loaded domain bean first, then fall back to a statically configured
 * value or a string resource. A getter returns an empty string when the context is null or every
 * source is empty. Any non-empty result is made to end with the path separator, so callers can
 * append an interface path directly.
 */
package com.talnora.tc.managers;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.DomainBean;
import com.talnora.core.url.EfunDynamicDomain;

/**
 * 用于获取域名链接的帮助类
 *
 * Name: DomainHelper
 * Description: 用于获取域名链接的帮助类
 */

public class DomainHelper {
    /**
     路径分隔符
     */
    public static final String SEPARATOR = "/";

    /**
     * 获取登录首选域名
     * Description: 获取登录首选域名
     *
     * @param context 上下文
     * @return String 首选域名
     */
    public static String getLoginPreferredUrl(Context context) {
        // A null context gives an empty string and no lookup, so callers must treat "" as no
        // domain available.
        if (context == null) {
            return "";
        }

        String url = "";
        // A null bean is tolerated: url stays empty and the configured fallback below decides the
        // result.
        DomainBean domain = EfunDynamicDomain.getDomain(context);
        if (domain != null) {
            url = domain.getEfunLoginPreferredUrl();
        }
        // TextUtils.isEmpty is true for both null and "", so a bean whose field is null also falls
        // through to the configuration value.
        if (TextUtils.isEmpty(url)) {
            url = EfunResConfiguration.getLoginPreferredUrl(context);
        }
        // Both sources are empty here, so "" is returned without a separator, never a lone "/".
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }
        return url;
    }

    /**
     * 获取登录备用域名
     * Description: 获取登录备用域名
     *
     * @param context 上下文
     * @return String 备用域名
     */
    public static String getLoginSpareUrl(Context context) {
        if (context == null) {
            return "";
        }

        String url = "";
        DomainBean domain = EfunDynamicDomain.getDomain(context);
        if (domain != null) {
            url = domain.getEfunLoginSpareUrl();
        }
        if (TextUtils.isEmpty(url)) {
            url = EfunResConfiguration.getLoginSpareUrl(context);
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }
        return url;
    }

    /**
     * 获取平台首选域名
     * Description: 获取平台首选域名
     *
     * @param context 上下文
     * @return String 首选域名
     */
    public static String getPlatformUrl(Context context) {
        if (context == null) {
            return "";
        }

        String url = "";
        DomainBean domain = EfunDynamicDomain.getDomain(context);
        if (domain != null) {
            url = domain.getEfunPlatformPreferredUrl();
        }
        if (TextUtils.isEmpty(url)) {
            // Unlike the login and pay getters, the fallback here is a string resource looked up
            // by name rather than a configuration getter.
            url = EfunResourceUtil.findStringByName(context, "efunPlatformPreferredUrl");
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }
        return url;
    }

    /**
     * 获取客服地址
     * Description: 获取客服地址
     *
     * @param context 上下文
     * @param customerServiceUrl 优先使用的客服地址
     * @return String 客服地址
     */
    public static String getCustomerServiceUrl(Context context,String customerServiceUrl) {
        if (context == null) {
            return "";
        }

        // A non-empty caller-supplied URL has top priority and skips the bean; only when it is
        // empty is the bean's platform preferred URL tried, then the named string resource.
        String url = customerServiceUrl;
        DomainBean domain = EfunDynamicDomain.getDomain(context);
        if (TextUtils.isEmpty(url) && domain != null) {
            url = domain.getEfunPlatformPreferredUrl();
        }
        if (TextUtils.isEmpty(url)) {
            url = EfunResourceUtil.findStringByName(context, "efunServiceUrl");
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }
        return url;
    }

    /**
     * 获取efun支付首选域名
     * Description: 获取efun支付首选域名
     *
     * @param context 上下文
     * @return String 支付首选域名
     */
    public static String getEfunPayPreferredUrl(Context context) {
        if (context == null) {
            return "";
        }

        String url = "";
        // Same order as the login getters: dynamic bean, then configuration value, then an empty
        // string.
        DomainBean domain = EfunDynamicDomain.getDomain(context);
        if (domain != null) {
            url = domain.getEfunPayPreferredUrl();
        }
        if (TextUtils.isEmpty(url)) {
            url = EfunResConfiguration.getEfunPayPreferredUrl(context);
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }
        return url;
    }

    /**
     * 获取efun支付备用域名
     * Description: 获取efun支付备用域名
     *
     * @param context 上下文
     * @return String 支付备用域名
     */
    public static String getEfunPaySpareUrl(Context context) {
        if (context == null) {
            return "";
        }

        String url = "";
        DomainBean domain = EfunDynamicDomain.getDomain(context);
        if (domain != null) {
            url = domain.getEfunPaySpareUrl();
        }
        if (TextUtils.isEmpty(url)) {
            url = EfunResConfiguration.getEfunPaySpareUrl(context);
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }
        return url;

    }
}
