/*
 * Resolves the app's domain settings at startup. A cached bean is read through DomainFile, a
 * version file is downloaded from a main and a secondary URL, and a content file is downloaded
 * only when the version code differs from the cached one. The static domainBean is shared by the
 * init path, the getters and isDataEncrypt. Each init branch reports outcomes through DomainTrack
 * events and, where set, passes the stored content string to the Callback.
 */
package com.talnora.core.url;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.platform.login.comm.jnibridge.JCC;
import com.google.gson.Gson;

import java.nio.charset.Charset;

public class EfunDynamicDomain {
    /**
     * Holds the cached bean, or null. Getters load it lazily, and it is replaced after a
     * successful content download.
     */
    private static DomainBean domainBean;
    private final static Charset utf8Charset = Charset.forName("UTF-8");
    private final static String pathSeparator = "/";
    /**
     * Static, so it is kept across init calls. A later init with a different callback replaces it.
     */
    private static com.talnora.core.url.EfunDynamicDomain.Callback resultCallback;
    private static final String logTag = "Domain";

    public static void init(Context context) {
        EfunLogUtil.logD(logTag, "init");
        domainBean = DomainFile.getDomainBean(context);
        EfunLogUtil.logD(logTag, "local DomainBean : " + domainBean);
        initVersionFile(context);
    }

    /**
     * The callback is stored before init runs, so it is in place when the asynchronous downloads
     * report back.
     */
    public static void init(Context context, com.talnora.core.url.EfunDynamicDomain.Callback resultCallback) {
        EfunDynamicDomain.resultCallback = resultCallback;
        init(context);
    }

    /**
     * Passes the stored content read through DomainFile, not the in-memory bean, so the caller
     * sees the file as saved.
     */
    private static void callback(Context context){
        if(resultCallback != null){
            resultCallback.result(DomainFile.getDomainContent(context));
        }
    }

    /**
     * Builds both version URLs. Either may be empty if the region, game code or decoded domain is
     * missing.
     */
    private static void initVersionFile(final Context context)
    {
        final String versionUrlD = getVersionUrl(context, true);
        final String versionUrlS = getVersionUrl(context, false);

        // With neither URL usable there is nothing to fetch, so the caller is notified with
        // whatever content is already stored.
        if(TextUtils.isEmpty(versionUrlD) && TextUtils.isEmpty(versionUrlS)){
            callback(context);
            return;
        }

        // Both URLs are passed, with the main one first. A null or empty result counts as a
        // failure and falls back to the stored content.
        new DownloadTask(new DownloadTask.Callback() {
            @Override
            public void result(byte[] content) {
                if (content != null && content.length > 0) {

                    EfunLogUtil.logD(logTag, "version : " +new String(content, utf8Charset));

                    initDynamicDomain(context, content);
                } else {
                    DomainTrack.updata("initCdnVerFail");
                    callback(context);
                }
            }
        }).execute(versionUrlD, versionUrlS);
    }

    /**
     * The new version file is saved only with content that matches it, so a failed content download
     * keeps the old version, which the cached content was encrypted with.
     */
    private static void initDynamicDomain(final Context context, final byte[] versionContent){
        // Parse errors are swallowed, leaving version null, which counts as a failed version check
        // below.
        DomainVersion version = null;
        try {
            version = new Gson().fromJson(new String(versionContent, utf8Charset), DomainVersion.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (version != null && !TextUtils.isEmpty(version.getEfunVersionCode())) {
            DomainTrack.updata("initCdnVerSuc");
        } else {
            DomainTrack.updata("initCdnVerFail");
        }

        // The content is reused only when both version codes exist and are equal. A missing cache
        // or version always leads to a content download.
        if (domainBean != null
                && version != null
                && !TextUtils.isEmpty(version.getEfunVersionCode())
                && version.getEfunVersionCode().equals(domainBean.getEfunVersionCode())) {
            EfunLogUtil.logD(logTag, "init finish : local");
            // Saving again is harmless because the code matches the cached content.
            DomainFile.saveVersionfile(context, versionContent);
            callback(context);
            return;
        }

        final String contentUrlD = getContentUrl(context, true);
        final String contentUrlS = getContentUrl(context, false);

        if(TextUtils.isEmpty(contentUrlD) && TextUtils.isEmpty(contentUrlS)){
            callback(context);
            return;
        }

        new DownloadTask(new DownloadTask.Callback() {
            @Override
            public void result(byte[] content) {
                if (content != null && content.length > 0) {

                    // Both files are saved before the bean is reloaded, so getDomainBean reads the
                    // new pair and not the old one.
                    DomainFile.saveVersionfile(context, versionContent);
                    DomainFile.saveContentfile(context, content);

                    EfunLogUtil.logD(logTag, "init finish : Download");

                    domainBean = DomainFile.getDomainBean(context);
                    EfunLogUtil.logD(logTag, "Download DomainBean : " + domainBean);

                    // A bean with no preferred login URL is tracked as a failed entity even though
                    // it was saved.
                    if(domainBean != null
                            && !TextUtils.isEmpty(domainBean.getEfunLoginPreferredUrl())){
                        DomainTrack.updata("initCdnEntitySuc");
                    }else{
                        DomainTrack.updata("initCdnEntityFail");
                    }
                }else{
                    DomainTrack.updata("initCdnEntityFail");
                }
                // Runs after both the success and failure branches, so the caller is notified once
                // per download result.
                callback(context);
            }
        }).execute(contentUrlD, contentUrlS);
    }

    /**
     * Defaults to true. It returns false only when the bean's flag trims and upper-cases to
     * exactly "N", so " n " gives false while "NO", empty or a missing bean give true.
     */
    public static boolean isDataEncrypt()
    {
        if(domainBean == null){
            return true;
        }
        if(TextUtils.isEmpty(domainBean.getDataEncrypt())
                || !"N".equals(domainBean.getDataEncrypt().trim().toUpperCase())){
            return true;
        }
        return false;
    }

    public static DomainVersion getVersion(Context context){
        return DomainFile.getVersion(context);
    }

    /**
     * Loads lazily when init has not yet filled the cache. A null result is retried on the next
     * call.
     */
    public static DomainBean getDomain(Context context){
        if(domainBean == null){
            domainBean = DomainFile.getDomainBean(context);
            EfunLogUtil.logD(logTag, "DomainBean : " + domainBean);
        }
        return domainBean;
    }

    public static String getDomainContent(Context context)
    {
        return DomainFile.getDomainContent(context);
    }

    /**
     * Joins the domain, which ends in a slash, the game code and a decoded path. For domain "d/"
     * and game code "g" it returns "d/g" followed by the path. It returns "" when any part is
     * empty.
     */
    private static String getVersionUrl(Context context, boolean isMainUrl)
    {
        String domain = getDomain(context, isMainUrl);
        if(TextUtils.isEmpty(domain)){
            return "";
        }

        String gameCode = EfunResConfiguration.getGameCode(context);
        if(TextUtils.isEmpty(gameCode)){
            return "";
        }

        byte[] bufferByteVF = {76,50,100,118,98,50,100,115,90,83,57,108,90,110,86,117,
                               86,109,86,121,99,50,108,118,98,107,78,118,90,71,85,117,
                               100,72,104,48,10};
        // The byte array is Base64 text, decoded to a UTF-8 path appended after the game code.
        String url = new String(Base64.decode(bufferByteVF, Base64.DEFAULT), utf8Charset);
        if(TextUtils.isEmpty(url)){
            return "";
        }
        return (domain + gameCode + url);
    }

    /**
     * Same assembly as getVersionUrl, but with a different fixed path, so both files share one
     * domain and game code.
     */
    private static String getContentUrl(Context context, boolean isMainUrl)
    {
        String domain = getDomain(context, isMainUrl);
        if(TextUtils.isEmpty(domain)){
            return "";
        }

        String gameCode = EfunResConfiguration.getGameCode(context);
        if(TextUtils.isEmpty(gameCode)){
            return "";
        }

        byte[] bufferByteCF = {76,50,100,118,98,50,100,115,90,83,57,108,90,110,86,117,
                               82,71,57,116,89,87,108,117,83,87,53,50,90,87,53,48,
                               98,51,74,53,76,110,82,52,100,65,61,61,10};
        String url = new String(Base64.decode(bufferByteCF, Base64.DEFAULT), utf8Charset);
        if(TextUtils.isEmpty(url)){
            return "";
        }
        return (domain + gameCode + url);
    }

    //获取地址
    private static String getDomain(Context context,boolean isMainUrl)
    {
        // Null, not "", signals an unusable domain. The URL builders treat both the same through
        // TextUtils.isEmpty.
        if(context == null){
            return null;
        }

        String efunRegion = EfunResourceUtil.findStringByName(context, "efunRegion");

        if(TextUtils.isEmpty(efunRegion)){
            return null;
        }

        // An absent resource falls back to "NO" so the lookup below always receives a value.
        String EFUN_VIOLATION = EfunResourceUtil.findStringByName(context, "EFUN_VIOLATION");

        if(TextUtils.isEmpty(EFUN_VIOLATION)){
            EFUN_VIOLATION = "NO";
        }

        byte[] buffer;

        // The flag chooses between the main and the secondary source. Both return Base64 bytes,
        // decoded the same way below.
        if(isMainUrl){
            buffer = JCC.getDD(efunRegion,EFUN_VIOLATION);
        }else{
            buffer = JCC.getDS(efunRegion,EFUN_VIOLATION);
        }

        if(buffer == null || buffer.length == 0){
            return null;
        }

        byte[] bDecode = Base64.decode(buffer, Base64.DEFAULT);
        String decodeString = new String(bDecode, utf8Charset);
        if(!TextUtils.isEmpty(decodeString)){
            // A trailing slash is added when missing, so joining the game code always gives a path
            // segment. For example, "d" becomes "d/".
            if(!decodeString.endsWith(pathSeparator)){
                decodeString = decodeString + pathSeparator;
            }
        }
        return decodeString;
    }

    /**
     * Receives the stored content string, which may be empty or null when nothing has been saved.
     */
    public interface Callback{
        void result(String result);
    }
}
