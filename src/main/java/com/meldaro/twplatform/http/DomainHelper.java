/*
 * Resolves base URLs for the game, platform, image-upload, pay and activity services. init()
 * builds version and inventory file URLs from the dynamic domains in string resources and hands
 * them to EfunDynamicUrl; when its callback fires, the fetched URLs are saved to SPUtil under
 * fixed keys. Each service getter reads its saved key first, falls back to a string resource when
 * that is empty, and ends the result with a slash so callers can append a path.
 */
package com.meldaro.twplatform.http;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.meldaro.twplatform.util.LogUtil;
import com.meldaro.twplatform.util.SPUtil;

public class DomainHelper {
    private final static String LOG_TAG = "DomainHelper";

    public static final String SEPARATOR = "/";


    /**
     * Logs and stops without calling EfunDynamicUrl when the context is null, the game code is
     * empty, or both dynamic domains are empty; one configured domain is enough to go on.
     */
    public static void init(final Context mContext) {
        if (mContext == null) {
            LogUtil.e(LOG_TAG, "init:context == null");
            return;
        }
        String gameCode = EfunResConfiguration.getGameCode(mContext);
        if (TextUtils.isEmpty(gameCode)) {
            LogUtil.e(LOG_TAG, "init:gameCode is empty");
            return;
        }

        String dynamicPreferredDomain = getDomainByName(mContext, "m_twpf_domain_dynamic");
        String dynamicSpareDomain = getDomainByName(mContext, "m_twpf_domain_dynamic_spa");
        if (TextUtils.isEmpty(dynamicPreferredDomain)
                && TextUtils.isEmpty(dynamicSpareDomain)) {
            LogUtil.e(LOG_TAG, "init:没有配置动态域名的下载域名");
            return;
        }

        // Each URL is a slash-ended domain, then the game code, then a fixed file path; e.g. game
        // code g1 gives the domain plus g1/pfandroid/efunVersionCode.txt.
        String version_url = dynamicPreferredDomain + gameCode + "/pfandroid/efunVersionCode.txt";
        String version_url_spa = dynamicSpareDomain + gameCode + "/pfandroid/efunVersionCode.txt";
        String inventory_url = dynamicPreferredDomain + gameCode + "/pfandroid/efunDomainInventory.txt";
        String inventory_url_spa = dynamicSpareDomain + gameCode + "/pfandroid/efunDomainInventory.txt";

        LogUtil.d(LOG_TAG, "version_url : " + version_url);
        LogUtil.d(LOG_TAG, "version_url_spa : " + version_url_spa);
        LogUtil.d(LOG_TAG, "inventory_url : " + inventory_url);
        LogUtil.d(LOG_TAG, "inventory_url_spa : " + inventory_url_spa);

        EfunDynamicUrl.initPlatformDynamicUrl(mContext, version_url, version_url_spa, inventory_url, inventory_url_spa,
                new EfunCommandCallBack() {
                    @Override
                    public void cmdCallBack(EfunCommand cmd) {
                        // Values are saved only from this callback, so until it runs the getters
                        // rely on whatever is already stored or on the resource domains.
                        savaDynamicDomain(mContext);
                    }
                });
    }

    /**
     * 更新拉取动态域名
     */
    private static void savaDynamicDomain(Context context) {
        String[] keys = new String[]{
                "efunGamePreferredUrl",         //游戏下载域名(首)
                "efunGameSpareUrl",             //游戏下载域名(备)
                "efunPlatformPreferredUrl",     //平台下载域名(首)
                "efunImgUploadPreferredUrl",    //图片上传域名(首)
                "efunImgUploadSpareUrl",        //图片上传域名(备)
                "efunPayPreferredUrl",          //充值域名(首)
                "efunPaySpareUrl",              //充值域名(备)
                "efunActivityPreferredUrl",     //活动域名(首)
                "efunActivitySpareUrl"          //活动域名(备)
        };
        // The defaults are all null. Results are saved by index, so the returned array must line
        // up with keys, and each key must match the one its getter reads.
        String[] defaults = new String[keys.length];
        String[] platformDynamicUrls = EfunDynamicUrl.getPlatformDynamicUrls(context, keys, defaults);
        for (int i = 0; i < keys.length; i++) {
            SPUtil.saveSting(context, keys[i], platformDynamicUrls[i]);
        }
    }


    /**
     * Returns null for a null context or empty name; an empty resource value is returned as found,
     * with an error log; otherwise a missing slash is appended, e.g. abc becomes abc/.
     */
    public static String getDomainByName(Context mContext, String resourcesName) {
        if (mContext == null || TextUtils.isEmpty(resourcesName)) {
            return null;
        }
        String result = EfunResourceUtil.findStringByName(mContext, resourcesName);
        if (TextUtils.isEmpty(result)) {
            LogUtil.e(LOG_TAG, "资源文件没有配置内容, resourcesName : " + resourcesName);
            return result;
        }
        if (!result.endsWith(SEPARATOR)) {
            result += SEPARATOR;
        }
        return result;
    }


    /**
     * The saved dynamic value wins over the m_twpf_domain_game resource; the slash check is for
     * saved values, which getDomainByName never sees.
     */
    public static String getGamePreferredUrl(Context mContext) {
        String url = SPUtil.getSting(mContext, "efunGamePreferredUrl");
        if (TextUtils.isEmpty(url)) {
            url = getDomainByName(mContext, "m_twpf_domain_game");
        }
        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }
        return url;
    }


    public static String getGameSpareUrl(Context mContext) {
        String url = SPUtil.getSting(mContext, "efunGameSpareUrl");
        if (TextUtils.isEmpty(url)) {
            url = getDomainByName(mContext, "m_twpf_domain_game_spa");
        }
        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }
        return url;
    }


    public static String getPlatformPreferredUrl(Context mContext) {
        String url = SPUtil.getSting(mContext, "efunPlatformPreferredUrl");
        if (TextUtils.isEmpty(url)) {
            url = getDomainByName(mContext, "m_twpf_domain_pf");
        }
        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }
        return url;
    }


    /**
     * Appends the config path and a fixed query to the platform domain, e.g. game code g1 gives
     * the base plus cdkg/get.shtml?platform=tn&gameCode=g1&versionCode=v2&mix=true; an empty base
     * is returned unchanged.
     */
    public static String getPlatformConfigUrl(Context mContext, String gameCode) {
        String platformPreferredUrl = getPlatformPreferredUrl(mContext);
        if (!TextUtils.isEmpty(platformPreferredUrl)) {
            platformPreferredUrl = new StringBuilder(platformPreferredUrl).append("cdkg/get.shtml")
                    .append("?platform=").append("tn")
                    .append("&gameCode=").append(gameCode)
                    .append("&versionCode=").append("v2")
                    .append("&mix=true")
                    .toString();
        }
        return platformPreferredUrl;
    }

    /**
     * 获取國家地区码
     */
    public static String getPlatformAreacodesUrl(Context mContext) {
        // Unlike the service getters, this reads the dynamic download domain resource directly
        // with no saved-value lookup, then appends baseconfig/v1/areacodes.json.
        String url = getDomainByName(mContext, "m_twpf_domain_dynamic");
        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }
        url += "baseconfig/v1/areacodes.json";
        return url;
    }


    public static String getImgUploadPreferredUrl(Context mContext) {
        String url = SPUtil.getSting(mContext, "efunImgUploadPreferredUrl");
        if (TextUtils.isEmpty(url)) {
            url = getDomainByName(mContext, "m_twpf_domain_upload");
        }
        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }
        return url;
    }


    public static String getImgUploadSpareUrl(Context mContext) {
        String url = SPUtil.getSting(mContext, "efunImgUploadSpareUrl");
        if (TextUtils.isEmpty(url)) {
            url = getDomainByName(mContext, "m_twpf_domain_upload_spa");
        }
        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }
        return url;
    }


    public static String getPayPreferredUrl(Context mContext) {
        String url = SPUtil.getSting(mContext, "efunPayPreferredUrl");
        if (TextUtils.isEmpty(url)) {
            url = getDomainByName(mContext, "m_twpf_domain_pay");
        }
        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }
        return url;
    }


    public static String getPaySpareUrl(Context mContext) {
        String url = SPUtil.getSting(mContext, "efunPaySpareUrl");
        if (TextUtils.isEmpty(url)) {
            url = getDomainByName(mContext, "m_twpf_domain_pay_spa");
        }
        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }
        return url;
    }


    public static String getActivityPreferredUrl(Context mContext) {
        String url = SPUtil.getSting(mContext, "efunActivityPreferredUrl");
        if (TextUtils.isEmpty(url)) {
            url = getDomainByName(mContext, "m_twpf_domain_activity");
        }
        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }
        return url;
    }


    public static String getActivitySpareUrl(Context mContext) {
        String url = SPUtil.getSting(mContext, "efunActivitySpareUrl");
        if (TextUtils.isEmpty(url)) {
            url = getDomainByName(mContext, "m_twpf_domain_activity");
        }
        if (!url.endsWith(SEPARATOR)) {
            url += SEPARATOR;
        }
        return url;
    }
}
