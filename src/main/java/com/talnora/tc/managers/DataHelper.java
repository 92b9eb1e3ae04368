/*
 * Saves login, account, support and UI settings under SPUtil string and boolean keys with no
 * in-memory cache, so every getter reads storage again. Login flows record the last login's type,
 * third-party id, sign and timestamp through a saveAutoLoginInfo overload or saveAutoLoginType.
 * Later, isAutoLogin consumes the one-shot IS_AUTO_LOGIN flag and checks that the data the chosen
 * platform needs is present. Recent username/password pairs live as one JSON array under
 * RECENTLY_ACCOUNT_INFO, with each text field passed through EfunCipher, newest first and at most
 * three. getLastAccount, getLastPassword and the EFUN auto-login check all read its first entry.
 */
package com.talnora.tc.managers;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.bean.AccountInfoEntity;
import com.talnora.tc.bean.LoginBean;
import com.talnora.tc.network.been.ServiceSwitchEntity;
import com.talnora.tc.util.ResourceUtil;
import com.talnora.tc.util.SPUtil;
import com.facebook.internal.ImageRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与SharedPreferences交互的帮助类
 */

public class DataHelper {

    /**
     * 公告网址
     */
    private static final String ANNOUNCEMENT_URL = "ANNOUNCEMENT_URL";

    /**
     * 协议窗已显示
     */
    private static final String PROTOCOL_DIALOG_DISPLAY = "PROTOCOL_DIALOG_DISPLAY";

    /**
     * 协议跳转网址
     */
    private static final String PROTOCOL_URL = "PROTOCOL_URL";

    /**
     * 第三方登录方式
     */
    private static final String THIRD_LOGIN_TYPE = "Third_Login_Type";


    /**
     * 最后一次登录的用户的平台类型
     */
    private static final String AUTO_LOGIN_TYPE = "AUTO_LOGIN_TYPE";

    /**
     * 最后一次登录的用户平台id
     */
    private static final String AUTO_LOGIN_THIRDPLATEID = "AUTO_LOGIN_THIRDPLATEID";

    /**
     * 最后一次登录的用户的头像地址
     */
    private static final String AUTO_LOGIN_ICON = "AUTO_LOGIN_ICON";

    /**
     * 用户上次登录的userID
     */
    private static final String LOGIN_USERID = "LOGIN_USERID";

    /**
     * 用户的 sign
     */
    private static final String LOGIN_SIGN = "LOGIN_SIGN";

    /**
     * 用户的 timestamp
     */
    private static final String LOGIN_TIMESTAMP = "LOGIN_TIMESTAMP";

    /**
     * 用户的 accessToken
     */

    private static final String LOGIN_ACCESSTOKEN = "LOGIN_ACCESS_TOKEN";

    /**
     * 控制自动登录的弹窗是否弹出，为"1"时不弹出
     */
    private static final String AUTO_LOGIN_POPUP = "AUTO_LOGIN_POPUP";

    /**
     * 客服数据
     */
    private static final String SERVICE_SUBJECT = "SERVICE_SUBJECT";
    /**
     * The three SERVICE keys are written together by saveCustomServiceInfo and read together by
     * getCustomServiceInfo.
     */
    private static final String SERVICE_RECEIVER = "SERVICE_RECEIVER";
    private static final String SERVICE_URL = "SERVICE_URL";

    /**
     * ——————————————————————————————————————————————————————Google Facebook登录相关——————————————————————————————————————————————————————————————
     */
    private static final String FACEBOOK_ACCOUNT_NAME = "FACEBOOK_ACCOUNT_NAME";
    private static final String GOOGLE_ACCOUNT_NAME = "GOOGLE_ACCOUNT_NAME";
    private static final String EAPP_ACCOUNT_NAME = "EAPP_ACCOUNT_NAME";
    private static final String EAPP_LOGIN_TYPE = "EAPP_LOGIN_TYPE";

    /**
     * 存储最近登录过的三个账号
     */
    private static final String RECENTLY_ACCOUNT_INFO = "RECENTLY_ACCOUNT_INFO";

    //———————————————————————————————————————————————————————————————跟广告相关————————————————————————————————————————————————————————————————

    /**
     * 获取广告合作商
     */
    public static String getAdvertisersName(Context context) {
        // The key is written as a literal here rather than as one of the constants above.
        return SPUtil.get(context, "ADS_ADVERTISERS_NAME");

    }

    /**
     * 获取渠道名称
     */
    public static String getPartnerName(Context context) {
        return SPUtil.get(context, "ADS_PARTNER_NAME");
    }


    public static String getAnnouncementUrl(Context context) {
        return SPUtil.get(context, ANNOUNCEMENT_URL);
    }

    public static void saveAnnouncementUrl(Context context, String url) {
        SPUtil.save(context, ANNOUNCEMENT_URL, url);
    }

    public static boolean getProtocolDialogDisplay(Context context) {
        return SPUtil.getBooleen(context, PROTOCOL_DIALOG_DISPLAY);
    }

    public static void setProtocolDialogDisplay(Context context, boolean display) {
        SPUtil.saveBooleen(context, PROTOCOL_DIALOG_DISPLAY, display);
    }

    public static String getProtocolUrl(Context context) {
        return SPUtil.get(context, PROTOCOL_URL);
    }

    public static void saveProtocolUrl(Context context, String url) {
        SPUtil.save(context, PROTOCOL_URL, url);
    }


    /**
     * 保存选择的第三方登录方式
     *
     * @param context
     * @param type
     */
    public static void saveThirdLoginType(Context context, String type) {
        // This key is separate from AUTO_LOGIN_TYPE, so saving here does not change what
        // isAutoLogin or getAutoLoginIcon read.
        SPUtil.save(context, THIRD_LOGIN_TYPE, type);
    }

    public static String getThirdLoginType(Context context) {
        return SPUtil.get(context, THIRD_LOGIN_TYPE);
    }

    // ===========================================================================================

    /**
     * 获取上次登录的账号
     */
    public static String getLastAccount(Context context) {
        // Returns the newest entry's account, or an empty string when the recent list is empty or
        // unparseable, because getLastAccountInfo returns null in both cases.
        AccountInfoEntity lastAccountInfo = getLastAccountInfo(context);
        if (lastAccountInfo == null) {
            return "";
        } else {
            return lastAccountInfo.getAccount();
        }
    }

    /**
     * 获取上次登录的密码
     */
    public static String getLastPassword(Context context) {
        // The password returned is the decrypted text produced by getRecentlyAccountInfo, or an
        // empty string when no entry exists.
        AccountInfoEntity lastAccountInfo = getLastAccountInfo(context);
        if (lastAccountInfo == null) {
            return "";
        } else {
            return lastAccountInfo.getPassword();
        }
    }

    /**
     * 保存自动登录的信息
     *
     * @param context
     * @param params
     */
    public static void saveAutoLoginInfo(Context context, LoginParameters params) {
        // 为空时清空本地存储自动登录的信息
        if (params == null) {
            // A null argument counts as logged out: every auto-login field is blanked and
            // IS_AUTO_LOGIN is set to false.
            clearAutoLoginInfo(context);
            return;
        }

        // Unlike the LoginBean overload, this one stores type, third-party id and icon, but not
        // the user id or access token.
        SPUtil.save(context, AUTO_LOGIN_TYPE, params.getLoginType());
        SPUtil.save(context, AUTO_LOGIN_THIRDPLATEID, params.getThirdPlateId());
        SPUtil.save(context, AUTO_LOGIN_ICON, params.getUserIconUrl());
        SPUtil.save(context, LOGIN_SIGN, params.getSign());
        SPUtil.save(context, LOGIN_TIMESTAMP, String.valueOf(params.getTimestamp()));

        // Arms the one-shot flag that isAutoLogin reads and then clears.
        SPUtil.saveBooleen(context, IS_AUTO_LOGIN, true);
    }

    /**
     * 保存自动登录的信息
     *
     * @param context
     * @param params
     */
    public static void saveAutoLoginInfo(Context context, LoginBean params) {
        // 为空时清空本地存储自动登录的信息
        if (params == null || params.getData() == null) {
            // A bean with no data is treated the same as a null bean.
            clearAutoLoginInfo(context);
            return;
        }

        // This overload writes sign, timestamp, user id and access token but leaves
        // AUTO_LOGIN_TYPE and the third-party id unchanged, so a type recorded earlier by
        // saveAutoLoginType stays in effect.
        SPUtil.save(context, LOGIN_SIGN, params.getData().getSign());
        SPUtil.save(context, LOGIN_TIMESTAMP, params.getData().getTimestamp());
        SPUtil.save(context, LOGIN_USERID, params.getData().getUserId());
        SPUtil.save(context, LOGIN_ACCESSTOKEN, params.getData().getAccessToken());

        SPUtil.saveBooleen(context, IS_AUTO_LOGIN, true);
    }

    /**
     * Records type and id but disarms IS_AUTO_LOGIN, so order matters: calling this after
     * saveAutoLoginInfo makes the next isAutoLogin return false until saveAutoLoginInfo runs
     * again.
     */
    public static void saveAutoLoginType(Context context, String loginType, String thirdPlateId) {
        SPUtil.save(context, AUTO_LOGIN_TYPE, loginType);
        SPUtil.save(context, AUTO_LOGIN_THIRDPLATEID, thirdPlateId);
        SPUtil.saveBooleen(context, IS_AUTO_LOGIN, false);
    }

    /**
     * 清空自动登录信息
     */
    public static void clearAutoLoginInfo(Context context) {
        // Fields are blanked with empty strings rather than removed; LOGIN_USERID and
        // LOGIN_ACCESSTOKEN, written by the LoginBean overload, are not touched here.
        SPUtil.save(context, AUTO_LOGIN_TYPE, "");
        SPUtil.save(context, AUTO_LOGIN_THIRDPLATEID, "");
        SPUtil.save(context, AUTO_LOGIN_ICON, "");
        SPUtil.save(context, LOGIN_SIGN, "");
        SPUtil.save(context, LOGIN_TIMESTAMP, "");
        SPUtil.saveBooleen(context, IS_AUTO_LOGIN, false);
    }

    /**
     * 是否为自动登录，读取后标记会被清除
     */
    public static boolean isAutoLogin(Context context) {
        SPUtil.getBooleen(context, IS_AUTO_LOGIN);
        // The flag is cleared as soon as it is found set, before any data check, so a second call
        // returns false even when the first one failed only because data was missing.
        if (SPUtil.getBooleen(context, IS_AUTO_LOGIN)) {
            SPUtil.saveBooleen(context, IS_AUTO_LOGIN, false);
            // An empty type means no platform was recorded; otherwise the type selects which
            // stored data must be present.
            if (TextUtils.isEmpty(SPUtil.get(context, AUTO_LOGIN_TYPE))) {
                return false;
            }
            String type = SPUtil.get(context, AUTO_LOGIN_TYPE);
            // EFUN requires the newest recent-account entry to exist with both a non-empty account
            // and a non-empty password.
            if (Constants.Platform.EFUN.equals(type)) {
                //本地帐号需要存在以及不为空
                AccountInfoEntity accountInfo = getLastAccountInfo(context);
                if (accountInfo == null) {
                    return false;
                } else if (TextUtils.isEmpty(accountInfo.getAccount())) {
                    return false;
                } else if (TextUtils.isEmpty(accountInfo.getPassword())) {
                    return false;
                } else
                    return true;
            } else if (Constants.Platform.FB.equals(type)) {
                // 第三方用户ID不能为空
                if (TextUtils.isEmpty(SPUtil.get(context, AUTO_LOGIN_THIRDPLATEID))) {
                    // FB needs three non-empty values: the stored third-party id, the value saved
                    // under a key equal to that id (for id 123, whatever is stored under key 123),
                    // and the saved Facebook account name.
                    return false;
                }
                //本地需存有以该用户ID为键的数据
                if (TextUtils.isEmpty(SPUtil.get(context, SPUtil.get(context, AUTO_LOGIN_THIRDPLATEID)))) {
                    return false;
                }
                //Facebook存有用户
                if (TextUtils.isEmpty(getFacebookAccountName(context))) {
                    return false;
                }
                return true;
            } else if (Constants.Platform.GOOGLE.equals(type)) {
                // GOOGLE needs a non-empty third-party id and a saved Google account name.
                if (TextUtils.isEmpty(SPUtil.get(context, AUTO_LOGIN_THIRDPLATEID))) {
                    return false;
                }
                //本地需记录过谷歌账号名
                if (TextUtils.isEmpty(getGoogleAccountName(context))) {
                    return false;
                }

                return true;
            } else if (Constants.Platform.BAHA.equals(type)) {
                // 第三方用户ID不能为空
                if (TextUtils.isEmpty(SPUtil.get(context, AUTO_LOGIN_THIRDPLATEID))) {
                    // BAHA and MAC need only a non-empty third-party id.
                    return false;
                }
                return true;
            } else if (Constants.Platform.MAC.equals(type)) {
                // 第三方用户ID不能为空
                if (TextUtils.isEmpty(SPUtil.get(context, AUTO_LOGIN_THIRDPLATEID))) {
                    return false;
                }
                return true;
            }
        }
        // Reached when the flag was not set or the stored type matches none of the five Platform
        // values.
        return false;

    }

    public static String getAutoLoginType(Context context) {
        return SPUtil.get(context, AUTO_LOGIN_TYPE);
    }

    /**
     * 根据平台id保存图片地址
     */
    public static void savaIconUrlbyId(Context context, String id, String iconUrl) {
        // Icons are keyed as AUTO_LOGIN_ICON followed by the id, so id 42 writes key
        // AUTO_LOGIN_ICON42; an empty id or url skips the write, so an existing icon is not
        // blanked.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(iconUrl)) {
            SPUtil.save(context, AUTO_LOGIN_ICON + id, iconUrl);
        }
    }

    /**
     * Picks an icon by stored login type: FB builds a 96×96 profile-picture URI from the
     * third-party id, GOOGLE reads the per-id icon with a resource fallback, BAHA and MAC use
     * fixed resource strings, and EFUN reads the icon saved under the user id.
     */
    public static String getAutoLoginIcon(Context context) {
        //自动登录渠道类型
        String autoLoginType = getAutoLoginType(context);
        String autoLoginThirdplateid = getAutoLoginThirdplateid(context);
        String loginUserId = getLoginUserId(context);
        String loginIconUrl = null;

        if (Constants.Platform.FB.equals(autoLoginType)) {//Facebook登录
            // An exception while building the URI is printed and leaves loginIconUrl null, so the
            // default below applies.
            try {
                if (!TextUtils.isEmpty(autoLoginThirdplateid)) {
                    loginIconUrl = String.valueOf(ImageRequest.getProfilePictureUri(autoLoginThirdplateid, 96, 96));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (Constants.Platform.GOOGLE.equals(autoLoginType)) {//谷歌登录
            if (!TextUtils.isEmpty(autoLoginThirdplateid)) {
                // This reads the key written by savaIconUrlbyId for the same id; the Google
                // resource string is used only when nothing was saved.
                loginIconUrl = SPUtil.get(context, AUTO_LOGIN_ICON + autoLoginThirdplateid);
                if (TextUtils.isEmpty(loginIconUrl)) {
                    loginIconUrl = ResourceUtil.getString(context, "e_twui4_google_icon");
                }
            }

        }
        if (Constants.Platform.BAHA.equals(autoLoginType)) {//巴哈登录
            loginIconUrl = ResourceUtil.getString(context, "e_twui4_baha_icon");
        }
        if (Constants.Platform.MAC.equals(autoLoginType)) {
            loginIconUrl = ResourceUtil.getString(context, "e_twui4_mac_icon");
        }
        if (Constants.Platform.EFUN.equals(autoLoginType)) {//Efun登录
            // EFUN keys its icon by LOGIN_USERID, which only the LoginBean overload of
            // saveAutoLoginInfo writes, not by the third-party id.
            if (!TextUtils.isEmpty(loginUserId)) {
                loginIconUrl = SPUtil.get(context, AUTO_LOGIN_ICON + loginUserId);
            }

        }
        //到此其他登陆的IconUrl 为空 需要设默认值
        if (TextUtils.isEmpty(loginIconUrl)) {
            // Unknown types, missing ids, and an FB or EFUN lookup that produced nothing all end
            // here with the default icon resource.
            loginIconUrl = ResourceUtil.getString(context, "e_twui4_default_icon");
        }
        return loginIconUrl;


    }


    public static String getLoginUserId(Context context) {
        return SPUtil.get(context, LOGIN_USERID);
    }

    public static String getLoginAccessToken(Context context) {
        return SPUtil.get(context, LOGIN_ACCESSTOKEN);
    }


    public static String getAutoLoginThirdplateid(Context context) {
        return SPUtil.get(context, AUTO_LOGIN_THIRDPLATEID);
    }

    /**
     * 获取facebook记录的用户名
     */
    public static String getFacebookAccountName(Context context) {
        return SPUtil.get(context, FACEBOOK_ACCOUNT_NAME);
    }

    /**
     * 获取google记录的用户名
     */
    public static String getGoogleAccountName(Context context) {
        return SPUtil.get(context, GOOGLE_ACCOUNT_NAME);
    }

    /**
     * 获取3.0的用户名
     */
    public static String getEappAccountName(Context context) {
        return SPUtil.get(context, EAPP_ACCOUNT_NAME);
    }

    /**
     * 获取3.0的登录类型
     */
    public static String getEappLoginType(Context context) {
        return SPUtil.get(context, EAPP_LOGIN_TYPE);
    }


    /**
     * 保存facebook记录的用户名
     */
    public static void saveFacebookAccountName(Context context, String facebookName) {
        SPUtil.save(context, FACEBOOK_ACCOUNT_NAME, facebookName);
    }

    /**
     * 保存google记录的用户名
     */
    public static void saveGoogleAccountName(Context context, String googleName) {
        SPUtil.save(context, GOOGLE_ACCOUNT_NAME, googleName);
    }

    /**
     * 保存3.0的用户名
     */
    public static void saveEappAccountName(Context context, String eappName) {
        SPUtil.save(context, EAPP_ACCOUNT_NAME, eappName);
    }

    /**
     * 保存3.0的登录类型
     */
    public static void saveEappLoginType(Context context, String type) {
        SPUtil.save(context, EAPP_LOGIN_TYPE, type);
    }


    /**
     * Reads the same key as getAutoLoginType.
     */
    public static String getLoginType(Context context) {
        return SPUtil.get(context, AUTO_LOGIN_TYPE);
    }

    public static String getLoginSign(Context context) {
        return SPUtil.get(context, LOGIN_SIGN);
    }

    public static String getLoginTimeStamp(Context context) {
        return SPUtil.get(context, LOGIN_TIMESTAMP);
    }


    /**
     * 管理界面，官方账号，可为null
     */
    private static final String MANAGE_OFFICIAL_WEBSITE = "MANAGE_OFFICIAL_WEBSITE";
    /**
     * Declared here but used above by the saveAutoLoginInfo overloads, saveAutoLoginType,
     * clearAutoLoginInfo and isAutoLogin.
     */
    private static final String IS_AUTO_LOGIN = "IS_AUTO_LOGIN";
    private static final String MANAGE_BAHA_WEBSITE = "MANAGE_BAHA_WEBSITE";  //巴哈
    private static final String MANAGE_FACEBOOK_WEBSITE = "MANAGE_FACEBOOK_WEBSITE"; //facebook
    /**
     * 是否需要记住用户名密码，已不再使用
     */
    private static final String IS_NEED_REMENBER_ACCOUNT = "IS_NEED_REMEMBER_ACCOUNT";


    public static String getManageOfficialWebsite(Context context) {
        return SPUtil.get(context, MANAGE_OFFICIAL_WEBSITE);
    }

    public static String getManageBahaWebsite(Context context) {
        return SPUtil.get(context, MANAGE_BAHA_WEBSITE);
    }

    public static String getManageFacebookWebsite(Context context) {
        return SPUtil.get(context, MANAGE_FACEBOOK_WEBSITE);
    }

    /**
     * 保存官方账号的管理界面网址
     */
    public static void saveManageOfficialWebsite(Context context, String manageOfficialWebsite) {
        SPUtil.save(context, MANAGE_OFFICIAL_WEBSITE, manageOfficialWebsite);
    }

    /**
     * 保存巴哈账号的管理界面网址
     */
    public static void saveManageBahaWebsite(Context context, String manageOfficialWebsite) {
        SPUtil.save(context, MANAGE_BAHA_WEBSITE, manageOfficialWebsite);
    }

    /**
     * 保存facebook账号的管理界面网址
     */
    public static void saveManageFacebookWebsite(Context context, String manageOfficialWebsite) {
        SPUtil.save(context, MANAGE_FACEBOOK_WEBSITE, manageOfficialWebsite);
    }


    /**
     * 保存是否需要弹出自动登录的弹窗
     * 会给null值，因此这里使用string
     */
    public static void saveAutoLoginPopup(Context context, String type) {
        // Stored as a string so a null value can be passed; isAutoLoginPopup treats only "1"
        // specially.
        SPUtil.save(context, AUTO_LOGIN_POPUP, type);
    }

    /**
     * 保存客服信息
     */
    public static void saveCustomServiceInfo(Context context, ServiceSwitchEntity info) {
        // info must not be null; each of its three fields is written under its own key.
        SPUtil.save(context, SERVICE_URL, info.getUrl());
        SPUtil.save(context, SERVICE_RECEIVER, info.getEmail());
        SPUtil.save(context, SERVICE_SUBJECT, info.getEmailSubject());

    }

    /**
     * 获取客服信息
     */
    public static ServiceSwitchEntity getCustomServiceInfo(Context context) {
        // A new entity is returned even when nothing was saved, with each field set to whatever
        // SPUtil returns for a missing key.
        ServiceSwitchEntity info = new ServiceSwitchEntity();
        info.setEmail(SPUtil.get(context, SERVICE_RECEIVER));
        info.setEmailSubject(SPUtil.get(context, SERVICE_SUBJECT));
        info.setUrl(SPUtil.get(context, SERVICE_URL));
        return info;
    }

    /**
     * 获取是否需要弹出自动登陆的弹窗
     */
    public static boolean isAutoLoginPopup(Context context) {
        // Only the exact value "1" suppresses the popup; null, empty or any other value returns
        // true.
        if (!"1".equals(SPUtil.get(context, AUTO_LOGIN_POPUP))) {
            return true;
        }

        return false;
    }


    //============================================================
    //----------------------------------------------------------------
    //-----------------------获取最近登录的用户信息------------------------
    //----------------------------------------------------------------
    //============================================================


    /**
     * 保存用户登录帐号信息
     *
     * @param context
     * @param account
     * @param password
     */
    public static void saveAccountInfo(Context context
            , String account, String password, boolean rememberPwd) {
        // Moves the account to the front: a matching entry is removed first, so saving the same
        // account again updates its password and rememberPwd without creating a duplicate.
        List<AccountInfoEntity> arrAccountInfos = getRecentlyAccountInfo(context);
        for (AccountInfoEntity searchInfo : arrAccountInfos) {
            if (searchInfo.getAccount().equals(account)) {
                arrAccountInfos.remove(searchInfo);
                // Breaking right after remove keeps the for-each iterator from advancing over the
                // changed list, which would throw ConcurrentModificationException; only the first
                // match is removed.
                break;
            }
        }
        // 保持最多只有3个
        if (arrAccountInfos.size() >= 3) {
            // After any duplicate is removed, dropping index 2 before inserting at 0 keeps the
            // list at three: [A,B,C] saving D gives [D,A,B], while saving B gives [B,A,C] because
            // B was removed first.
            arrAccountInfos.remove(2);
        }
        arrAccountInfos.add(0, new AccountInfoEntity(account, password, rememberPwd));
        // The whole list is encoded and written back in one value.
        SPUtil.save(context, RECENTLY_ACCOUNT_INFO, accountInfo2JsonString(arrAccountInfos));
    }

    /**
     * 删除用户登录帐号信息
     *
     * @param context
     * @param account
     */
    public static void deleteAccountInfo(Context context, String account) {
        List<AccountInfoEntity> arrAccountInfos = getRecentlyAccountInfo(context);
        for (AccountInfoEntity searchInfo : arrAccountInfos) {
            if (searchInfo.getAccount().equals(account)) {
                // The same remove-then-break pattern as saveAccountInfo applies; when no entry
                // matches, the unchanged list is still written back.
                arrAccountInfos.remove(searchInfo);
                break;
            }
        }
        // Deleting the only entry stores an empty string, which getRecentlyAccountInfo reads back
        // as an empty list.
        SPUtil.save(context, RECENTLY_ACCOUNT_INFO, accountInfo2JsonString(arrAccountInfos));
    }

    /**
     * 获取最后登录的一条帐号信息
     *
     * @param context
     * @return
     */
    public static AccountInfoEntity getLastAccountInfo(Context context) {
        List<AccountInfoEntity> arrAccountInfos = getRecentlyAccountInfo(context);
        // getRecentlyAccountInfo does not return null, so in practice only an empty list gives
        // null here; index 0 is the newest entry because saveAccountInfo inserts at the front.
        if (arrAccountInfos == null || arrAccountInfos.isEmpty()) {
            return null;
        }
        return arrAccountInfos.get(0);
    }

    /**
     * 获取最近登录过的多条帐号信息
     *
     * @param context
     * @return
     */
    public static List<AccountInfoEntity> getRecentlyAccountInfo(Context context) {
        List<AccountInfoEntity> arrAccountInfos = new ArrayList<AccountInfoEntity>();
        String accountInfo = SPUtil.get(context, RECENTLY_ACCOUNT_INFO);
        if (TextUtils.isEmpty(accountInfo)) {
            // A missing or empty stored value yields an empty, mutable list, which the save and
            // delete methods then modify.
            return arrAccountInfos;
        }
        try {
            JSONArray accountInfoArray = new JSONArray(accountInfo);
            for (int i = 0; i < accountInfoArray.length(); i++) {
                // Elements that are not JSON objects are skipped rather than failing the whole
                // list.
                JSONObject infoJO = accountInfoArray.optJSONObject(i);
                if (infoJO == null) {
                    continue;
                }
                AccountInfoEntity infoEntity = new AccountInfoEntity();
                // optString gives an empty string for a missing field, and that text is what gets
                // decrypted.
                infoEntity.setAccount(EfunCipher.decryptEfunData(infoJO.optString("account")));
                infoEntity.setPassword(EfunCipher.decryptEfunData(infoJO.optString("password")));
                infoEntity.setRememberPwd(infoJO.optBoolean("rememberPwd"));
                arrAccountInfos.add(infoEntity);
            }
        } catch (JSONException e) {
            // Only the JSONArray constructor can throw here, so a stored value that is not a JSON
            // array yields an empty list.
            e.printStackTrace();
        }
        return arrAccountInfos;
    }

    private static String accountInfo2JsonString(List<AccountInfoEntity> arrAccountInfos) {
        if (arrAccountInfos == null || arrAccountInfos.size() == 0) {
            // An empty list is saved as an empty string, which matches the isEmpty check in
            // getRecentlyAccountInfo.
            return "";
        }
        JSONArray accountInfoJA = new JSONArray();
        try {
            for (AccountInfoEntity infoEntity : arrAccountInfos) {
                JSONObject infoJO = new JSONObject();
                // account and password are stored encrypted with EfunCipher, while rememberPwd is
                // stored as a plain JSON boolean.
                infoJO.put("account", EfunCipher.encryptEfunData(infoEntity.getAccount()));
                infoJO.put("password", EfunCipher.encryptEfunData(infoEntity.getPassword()));
                infoJO.put("rememberPwd", infoEntity.isRememberPwd());
                accountInfoJA.put(infoJO);
            }
        } catch (JSONException e) {
            // If a put fails, the entries already added are kept and the partial array is still
            // returned.
            e.printStackTrace();
        }
        return accountInfoJA.toString();
    }


}
