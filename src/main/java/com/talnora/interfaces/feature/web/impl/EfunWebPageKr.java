/*
 * Opens pages by page type, using browser Custom Tabs instead of an in-app WebView for plain and
 * configured URLs. DEFAULT opens the given URL directly. OFFICIAL_WEBSITE and ACTIVITIES first
 * fetch the "application" switch, read the URL from its rawdata JSON, append platform, login and
 * role parameters, and then open it. POP_WINDOW shows the permission dialog, while ANNOUNCE,
 * ADWALL and WEB_COMMENT open the ads wall or the comment view. A Custom Tab reports no close
 * event, so a launch sets mCustomTabsOpened, and the next onResume clears it and fires onFinish.
 * The callback is held in a field that each openWebView call replaces, and the close handlers read
 * that field only when they fire.
 */
package com.talnora.interfaces.feature.web.impl;

import android.app.Activity;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.adswall.EfunAdsWall;
import com.talnora.interfaces.feature.appcomment.EfunAppComment;
import com.talnora.interfaces.feature.web.IEfunWebPage;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.permission.popup.PermissionDialog;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.bean.SwitchApplicationBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.callback.OnCommentViewListener;
import com.talnora.sdk.entrance.entity.EfunAdsWallEntity;
import com.talnora.sdk.entrance.entity.EfunAppCommentEntity;
import com.talnora.sdk.entrance.entity.EfunGetURLBySwitchEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;
import com.talnora.web.ads.inter.EfunAdsWeb;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunWebPageKr extends EfunBaseProduct implements IEfunWebPage {
    private static final String tag = "EfunWebPageKr";

    /**
     * Replaced on every openWebView call, and the handlers read the field when they fire; if a
     * second page opens before the first closes, the first close notifies the second caller's
     * callback.
     */
    private EfunWebviewCallback webviewCallback;
    /**
     * True from a Custom Tab launch until the next onResume; it is the only signal that the tab
     * was closed.
     */
    private boolean mCustomTabsOpened = false;

    @Override
    public void openWebView(final Activity activity, final EfunWebPageEntity efunWebPageEntity) {
        webviewCallback = efunWebPageEntity.getCallback();
        // Types are compared with ==, so a null type matches no branch and the call does nothing,
        // with no exception and no callback.
        if (EfunWebPageEntity.EfunWebPageType.DEFAULT == efunWebPageEntity.getWebPageType()) {
            String url = efunWebPageEntity.getWebUrl();
            // A null or empty URL finishes at once, so the caller is not left waiting for a tab
            // that never opens.
            if (TextUtils.isEmpty(url)) {
                EfunLogUtil.logI(tag, "打开的url为空");
                if (null != webviewCallback) {
                    webviewCallback.onFinish();
                }
                return;
            }

            // Set before launching so that the onResume after the user leaves the tab fires
            // onFinish.
            mCustomTabsOpened = true;
            EfunLogUtil.logI(tag, "打开的url = " + url);
            EfunLogUtil.logI(tag, "mCustomTabsOpened = " + mCustomTabsOpened);

            // enableUrlBarHiding lets the tab's toolbar scroll out of view as the user scrolls
            // down the page.
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .enableUrlBarHiding()
                    .build();
            customTabsIntent.launchUrl(activity, Uri.parse(url));

        } else if (EfunWebPageEntity.EfunWebPageType.POP_WINDOW == efunWebPageEntity.getWebPageType()) {
            //打开权限弹窗
            PermissionDialog.popupPermissionDialog(activity, new EfunPermissionPopupCallback() {
                // The dialog's own finish is passed straight through to the caller.
                @Override
                public void onFinish() {
                    if (null != webviewCallback) {
                        webviewCallback.onFinish();
                    }
                }
            });

        } else if (EfunWebPageEntity.EfunWebPageType.OFFICIAL_WEBSITE == efunWebPageEntity.getWebPageType() ||
                EfunWebPageEntity.EfunWebPageType.ACTIVITIES == efunWebPageEntity.getWebPageType()) {
            //通过Application开关拿到打开的url

            EfunSwitchHelper.switchInitByTypeNames(activity, "application", new OnEfunSwitchCallBack() {
                // Runs when the switch lookup completes; every missing-data exit below calls
                // onFinish before returning.
                @Override
                public void switchCallBack(SwitchParameters switchParameters) {
                    SwitchApplicationBean switchApplicationBean = switchParameters.getSwitchApplicationBean();
                    if (null == switchApplicationBean) {
                        EfunLogUtil.logI(tag, "application统一开关返回SwitchApplicationBean为空");
                        if (null != webviewCallback) {
                            webviewCallback.onFinish();
                        }
                        return;
                    }

                    // A null or empty rawdata ends the flow here, since there is no JSON to read a
                    // URL from.
                    String rawDate = switchApplicationBean.getRawdata();
                    if (TextUtils.isEmpty(rawDate)) {
                        EfunLogUtil.logI(tag, "SwitchApplicationBean返回rawdata为空");
                        if (null != webviewCallback) {
                            webviewCallback.onFinish();
                        }
                        return;
                    }

                    EfunLogUtil.logI(tag, "rawDate ： " + rawDate);

                    try {
                        // Malformed rawdata throws JSONException, which the catch below turns into
                        // onFinish.
                        JSONObject jsonObject = new JSONObject(rawDate);
                        String key = "";
                        // efunWebPageEntity is final and captured, so this reads the type from the
                        // original call even though the lookup completes later.
                        if (EfunWebPageEntity.EfunWebPageType.OFFICIAL_WEBSITE == efunWebPageEntity.getWebPageType()) {
                            key = "officialWebsite";

                        } else if (EfunWebPageEntity.EfunWebPageType.ACTIVITIES == efunWebPageEntity.getWebPageType()) {
                            key = "activityUrl";
                        } else {
                            EfunLogUtil.logI(tag, "没有找到OFFICIAL_WEBSITE或ACTIVITIES以外的配置");
                            return;
                        }

                        // optJSONObject gives null both when the key is missing and when its value
                        // is not an object; both cases end here.
                        JSONObject object = jsonObject.optJSONObject(key);
                        if (null == object) {
                            EfunLogUtil.logI(tag, key + "的JsonObject为空");
                            if (null != webviewCallback) {
                                webviewCallback.onFinish();
                            }
                            return;
                        }

                        // optString returns "" for a missing key, so a missing url and an empty
                        // one both take the isEmpty exit below.
                        String url = object.optString("url");
                        if (TextUtils.isEmpty(url)) {
                            EfunLogUtil.logI(tag, "url为空");
                            if (null != webviewCallback) {
                                webviewCallback.onFinish();
                            }
                            return;
                        }

                        // referral holds the role id and cp_code the server code; they are sent as
                        // roleid and serverCode.
                        String referral = efunWebPageEntity.getRoleId();
                        String cp_code = efunWebPageEntity.getServerCode();
                        String gameCode = EfunResConfiguration.getGameCode(activity);
                        String platform;
                        // The platform value is "qkr" when isViolation is true and "kr" otherwise.
                        if (EfunConfigUtil.isViolation(activity)) {
                            platform = "qkr";

                        } else {
                            platform = "kr";
                        }

                        String uid = "";
                        String sign = "";
                        String timestamp = "";

                        // Without a stored login, loginParameters is null and uid, sign and
                        // timestamp stay "", so the URL carries "&uid=&sign=&timestamp=".
                        String loginReponse = EfunLoginHelper.fetchLoginReponse(activity);
                        LoginParameters loginParameters = EfunLoginHelper.paresLoginResult(loginReponse);
                        if (loginParameters != null) {
                            timestamp = loginParameters.getTimestamp() + "";
                            sign = loginParameters.getSign();
                            uid = loginParameters.getUserId() + "";
                        }

                        url = url + "&platform=" + platform + "&fromType=sdk&uid=" + uid + "&sign=" + sign +
                                "&timestamp=" + timestamp + "&gameCode=" + gameCode + "&serverCode=" + cp_code +
                                "&roleid=" + referral;

                        mCustomTabsOpened = true;
                        // 日志中隐藏sign
                        EfunLogUtil.logI(tag, "拼接后url = " + url.replace("&sign=" + sign + "&", "&sign=***&"));
                        EfunLogUtil.logI(tag, "mCustomTabsOpened = " + mCustomTabsOpened);

                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                                .enableUrlBarHiding()
                                .build();
                        customTabsIntent.launchUrl(activity, Uri.parse(url));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (null != webviewCallback) {
                            webviewCallback.onFinish();
                        }
                    }
                }
            });

        } else if (EfunWebPageEntity.EfunWebPageType.ANNOUNCE == efunWebPageEntity.getWebPageType()) {
            float[] scale = efunWebPageEntity.getScreenRatio();
            // ANNOUNCE passes true and ADWALL below passes false; the close handlers of both feed
            // the shared callback field.
            final EfunAdsWallEntity efunAdsWallEntity = EfunAdsWallEntity.getAdsWallDefault(true, scale[0], scale[1], new EfunAdsWeb.CloseCallBack() {
                @Override
                public void webViewClosed() {
                    if (null != webviewCallback) {
                        webviewCallback.onFinish();
                    }
                }
            });
            new EfunAdsWall().openAdsWall(activity, efunAdsWallEntity);
        } else if (EfunWebPageEntity.EfunWebPageType.ADWALL == efunWebPageEntity.getWebPageType()) {
            float[] scale = efunWebPageEntity.getScreenRatio();
            final EfunAdsWallEntity efunAdsWallEntity = EfunAdsWallEntity.getAdsWallDefault(false, scale[0], scale[1], new EfunAdsWeb.CloseCallBack() {
                @Override
                public void webViewClosed() {
                    if (null != webviewCallback) {
                        webviewCallback.onFinish();
                    }
                }
            });
            new EfunAdsWall().openAdsWall(activity, efunAdsWallEntity);
        } else if (EfunWebPageEntity.EfunWebPageType.WEB_COMMENT == efunWebPageEntity.getWebPageType()) {
            String roleId = efunWebPageEntity.getRoleId();
            String roleName = efunWebPageEntity.getRoleName();
            String serverCode = efunWebPageEntity.getServerCode();
            String roleLevel = efunWebPageEntity.getRoleLevel();

            // Unlike EfunWebPageDefault, no custom key/value pair is attached to the comment
            // entity.
            EfunAppCommentEntity efunAppCommentEntity = new EfunAppCommentEntity(roleId, roleName, serverCode, roleLevel);
            efunAppCommentEntity.setOnCommentViewListener(new OnCommentViewListener() {
                @Override
                public void onClose() {
                    if (null != webviewCallback) {
                        webviewCallback.onFinish();
                    }
                }
            });
            new EfunAppComment().showCommentView(activity, efunAppCommentEntity);
        }
    }

    @Override
    public void getUrlWidthSwitch(Activity activity, EfunGetURLBySwitchEntity efunGetURLBySwitchEntity) {

    }

    @Override
    public void onResume(Activity activity) {
        // The parent's onResume runs before the flag check.
        super.onResume(activity);
        // 从CustomTabs返回时通知回调
        if(mCustomTabsOpened) {
            // Any resume after a launch counts as the tab closing. The flag is cleared before
            // onFinish, so later resumes without a new launch do not fire it again.
            EfunLogUtil.logI(tag, "从customtab中返回");
            mCustomTabsOpened = false;
            if (null != webviewCallback) {
                webviewCallback.onFinish();
            }
        }
    }
}
