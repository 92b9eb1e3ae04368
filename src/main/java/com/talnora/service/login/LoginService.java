/*
 * Wraps the account endpoints of the login server as static methods. Each method packs its
 * arguments into a string map under LoginConstants keys and passes the map, with an endpoint path,
 * to request(). request() returns an EfunHttpRequest.Builder, and the calling method attaches a
 * result type and callback, then builds and executes it. request() takes the preferred and spare
 * base URLs from the dynamic domain when it supplies them and from resource configuration
 * otherwise, and makes sure each URL ends in a slash. It also adds a language header plus
 * game-code and language parameters, then copies the caller's non-null values. Results are typed
 * either by a Class object or, for generic envelopes, by a Gson TypeToken. No state is kept
 * between calls; the Context is simply passed through each time.
 */
package com.talnora.service.login;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.url.DomainBean;
import com.talnora.core.url.EfunDynamicDomain;
import com.talnora.service.LoginConstants;
import com.talnora.service.login.entity.AliasBean;
import com.talnora.service.login.entity.BindCountBean;
import com.talnora.service.login.entity.BindMessageBean;
import com.talnora.service.login.entity.BindMessageExBean;
import com.talnora.service.login.entity.CheckBindBean;
import com.talnora.service.login.entity.EfunBaseEntity;
import com.talnora.service.login.entity.EfunLoginBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录服务器的帐号接口。每个方法都是异步请求，结果在主线程回调。
 */
public class LoginService {

    /**
     * withSeparator appends this when a base URL does not already end with it, so that the
     * endpoint path joins the base URL after a slash.
     */
    private static final String SEPARATOR = "/";

    /**
     * Sends the name, the password, both verification codes and the advertiser and partner tags.
     * Any argument that is null is left out of the request by request().
     */
    public static void login(Context ctx, String userName, String userPass, String picVCode, String verifyCode,
                             String advertiser, String partner, EfunHttpRequestCallback<EfunLoginBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(LoginConstants.Params.USER_NAME, userName);
        params.put(LoginConstants.Params.USER_PASS, userPass);
        params.put(LoginConstants.Params.PIC_V_CODE, picVCode);
        params.put(LoginConstants.Params.VERIFY_CODE, verifyCode);
        params.put(LoginConstants.Params.ADVERTISER, advertiser);
        params.put(LoginConstants.Params.PARTNER, partner);
        // EfunLoginBean is not generic, so its Class object is enough here. The generic envelopes
        // further down need a TypeToken instead.
        request(ctx, LoginConstants.Url.LOGIN, params).callback(EfunLoginBean.class, callback).build().execute();
    }

    /**
     * Takes the same values as login without VERIFY_CODE and sends them to the register path.
     */
    public static void register(Context ctx, String userName, String userPass, String picVCode,
                                String advertiser, String partner, EfunHttpRequestCallback<EfunLoginBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(LoginConstants.Params.USER_NAME, userName);
        params.put(LoginConstants.Params.USER_PASS, userPass);
        params.put(LoginConstants.Params.PIC_V_CODE, picVCode);
        params.put(LoginConstants.Params.ADVERTISER, advertiser);
        params.put(LoginConstants.Params.PARTNER, partner);
        request(ctx, LoginConstants.Url.REGISTER, params).callback(EfunLoginBean.class, callback).build().execute();
    }

    /**
     * @param fbTokenForBusiness fb登录时的 token for business，其他平台为空
     * @param fbBusinessId       fb登录时的 business id，其他平台为空
     */
    public static void thirdLogin(Context ctx, String thirdPlatform, String thirdId, String fbTokenForBusiness,
                                  String fbBusinessId, String advertiser, String partner,
                                  EfunHttpRequestCallback<EfunLoginBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(LoginConstants.Params.THIRD_PLATFORM, thirdPlatform);
        params.put(LoginConstants.Params.THIRD_ID, thirdId);
        // The Facebook business token and id travel under the generic ACCESS_TOKEN and UNION_ID
        // keys. For other platforms an empty string is still sent, while a null is dropped
        // entirely.
        params.put(LoginConstants.Params.ACCESS_TOKEN, fbTokenForBusiness);
        params.put(LoginConstants.Params.UNION_ID, fbBusinessId);
        params.put(LoginConstants.Params.ADVERTISER, advertiser);
        params.put(LoginConstants.Params.PARTNER, partner);
        request(ctx, LoginConstants.Url.THIRD_LOGIN, params).callback(EfunLoginBean.class, callback).build().execute();
    }

    /**
     * Uses the same THIRD_ID, THIRD_PLATFORM, ACCESS_TOKEN and UNION_ID keys as thirdLogin, but
     * sends no advertiser.
     */
    public static void checkBind(Context ctx, String thirdId, String thirdPlatform, String accessToken, String unionId,
                                 String partner, EfunHttpRequestCallback<EfunBaseEntity<CheckBindBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(LoginConstants.Params.THIRD_ID, thirdId);
        params.put(LoginConstants.Params.THIRD_PLATFORM, thirdPlatform);
        params.put(LoginConstants.Params.ACCESS_TOKEN, accessToken);
        params.put(LoginConstants.Params.UNION_ID, unionId);
        params.put(LoginConstants.Params.PARTNER, partner);
        // The anonymous TypeToken subclass keeps the full type EfunBaseEntity<CheckBindBean> at
        // runtime, which a plain class literal loses to erasure. That full type is what gets
        // passed to callbackByType.
        Type type = new TypeToken<EfunBaseEntity<CheckBindBean>>() {
        }.getType();
        request(ctx, LoginConstants.Url.CHECK_BIND, params).callbackByType(type, callback).build().execute();
    }

    /**
     * Identifies the user by id plus access token, unlike getUserInfoByUsername, which sends the
     * name alone.
     */
    public static void getUserInfoByUserId(Context ctx, String userId, String accessToken,
                                           EfunHttpRequestCallback<EfunBaseEntity<BindMessageExBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(LoginConstants.Params.USER_ID, userId);
        params.put(LoginConstants.Params.ACCESS_TOKEN, accessToken);
        Type type = new TypeToken<EfunBaseEntity<BindMessageExBean>>() {
        }.getType();
        request(ctx, LoginConstants.Url.GET_USER_INFO_BY_USERID, params).callbackByType(type, callback).build().execute();
    }

    public static void getUserInfoByUsername(Context ctx, String userName,
                                             EfunHttpRequestCallback<EfunBaseEntity<BindMessageBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(LoginConstants.Params.USER_NAME, userName);
        Type type = new TypeToken<EfunBaseEntity<BindMessageBean>>() {
        }.getType();
        request(ctx, LoginConstants.Url.GET_USER_INFO_BY_USERNAME, params).callbackByType(type, callback).build().execute();
    }

    /**
     * Either phone or email may be null; a null one is simply not sent.
     */
    public static void checkBindCount(Context ctx, String phone, String email,
                                      EfunHttpRequestCallback<EfunBaseEntity<BindCountBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(LoginConstants.Params.PHONE, phone);
        params.put(LoginConstants.Params.EMAIL, email);
        Type type = new TypeToken<EfunBaseEntity<BindCountBean>>() {
        }.getType();
        request(ctx, LoginConstants.Url.BIND_COUNT, params).callbackByType(type, callback).build().execute();
    }

    /**
     * Pairs the email with the user name; both are dropped if null, like every other parameter.
     */
    public static void authEmailVerifyCode(Context ctx, String email, String userName,
                                           EfunHttpRequestCallback<EfunBaseEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(LoginConstants.Params.EMAIL, email);
        params.put(LoginConstants.Params.USER_NAME, userName);
        // Passes the raw EfunBaseEntity class, so no type argument is supplied and the data
        // field's declared type is just Object.
        request(ctx, LoginConstants.Url.AUTH_EMAIL_VERIFY_CODE, params).callback(EfunBaseEntity.class, callback).build().execute();
    }

    /**
     * Phone counterpart of authEmailVerifyCode, with the same pairing with the user name and the
     * same raw result type.
     */
    public static void authPhoneVerifyCode(Context ctx, String phone, String userName,
                                           EfunHttpRequestCallback<EfunBaseEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(LoginConstants.Params.PHONE, phone);
        params.put(LoginConstants.Params.USER_NAME, userName);
        request(ctx, LoginConstants.Url.AUTH_PHONE_VERIFY_CODE, params).callback(EfunBaseEntity.class, callback).build().execute();
    }

    /**
     * Sends the account's name and current password together with the new phone and its
     * verification code.
     */
    public static void bindPhone(Context ctx, String userName, String userPass, String phone, String verifyCode,
                                 EfunHttpRequestCallback<EfunBaseEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(LoginConstants.Params.USER_NAME, userName);
        params.put(LoginConstants.Params.USER_PASS, userPass);
        params.put(LoginConstants.Params.PHONE, phone);
        params.put(LoginConstants.Params.VERIFY_CODE, verifyCode);
        request(ctx, LoginConstants.Url.BIND_PHONE, params).callback(EfunBaseEntity.class, callback).build().execute();
    }

    /**
     * Email counterpart of bindPhone, sending the same four kinds of value.
     */
    public static void bindEmail(Context ctx, String userName, String userPass, String email, String verifyCode,
                                 EfunHttpRequestCallback<EfunBaseEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(LoginConstants.Params.USER_NAME, userName);
        params.put(LoginConstants.Params.USER_PASS, userPass);
        params.put(LoginConstants.Params.EMAIL, email);
        params.put(LoginConstants.Params.VERIFY_CODE, verifyCode);
        request(ctx, LoginConstants.Url.BIND_EMAIL, params).callback(EfunBaseEntity.class, callback).build().execute();
    }

    /**
     * @param sendWay "email" 或 "phone"
     */
    public static void updatePasswordVerifyCode(Context ctx, String userName, String sendWay,
                                                EfunHttpRequestCallback<EfunBaseEntity> callback) {
        // sendWay is forwarded unchecked, so a value other than the two documented ones reaches
        // the server as given.
        Map<String, String> params = new HashMap<>();
        params.put(LoginConstants.Params.USER_NAME, userName);
        params.put(LoginConstants.Params.SEND_WAY, sendWay);
        request(ctx, LoginConstants.Url.UPDATE_PASSWORD_VERIFY_CODE, params).callback(EfunBaseEntity.class, callback).build().execute();
    }

    /**
     * Resets the password without the current one, sending the verification code in its place;
     * compare changePassword, which sends userPass instead.
     */
    public static void changePasswordByCaptcha(Context ctx, String userName, String newUserPass, String verifyCode,
                                               EfunHttpRequestCallback<EfunBaseEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(LoginConstants.Params.USER_NAME, userName);
        params.put(LoginConstants.Params.NEW_USER_PASS, newUserPass);
        params.put(LoginConstants.Params.VERIFY_CODE, verifyCode);
        request(ctx, LoginConstants.Url.CHANGE_PASSWORD_BY_CAPTCHA, params).callback(EfunBaseEntity.class, callback).build().execute();
    }

    /**
     * Sends the current password alongside the new one, with no verification code.
     */
    public static void changePassword(Context ctx, String userName, String userPass, String newUserPass,
                                      EfunHttpRequestCallback<EfunBaseEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(LoginConstants.Params.USER_NAME, userName);
        params.put(LoginConstants.Params.USER_PASS, userPass);
        params.put(LoginConstants.Params.NEW_USER_PASS, newUserPass);
        request(ctx, LoginConstants.Url.CHANGE_PASSWORD, params).callback(EfunBaseEntity.class, callback).build().execute();
    }

    /**
     * 第三方帐号(含免注册)绑定平台帐号
     */
    public static void bindAccount(Context ctx, String thirdId, String accessToken, String unionId, String userPass,
                                   String userName, String thirdPlatform, String partner, String advertiser,
                                   String email, String phone, String verifyCode,
                                   EfunHttpRequestCallback<EfunBaseEntity> callback) {
        // Puts eleven values under separate keys. In this signature userPass comes before
        // userName, the reverse of every other method here, so check argument positions when
        // calling.
        Map<String, String> params = new HashMap<>();
        params.put(LoginConstants.Params.THIRD_ID, thirdId);
        params.put(LoginConstants.Params.ACCESS_TOKEN, accessToken);
        params.put(LoginConstants.Params.UNION_ID, unionId);
        params.put(LoginConstants.Params.USER_PASS, userPass);
        params.put(LoginConstants.Params.USER_NAME, userName);
        params.put(LoginConstants.Params.THIRD_PLATFORM, thirdPlatform);
        params.put(LoginConstants.Params.PARTNER, partner);
        params.put(LoginConstants.Params.ADVERTISER, advertiser);
        params.put(LoginConstants.Params.EMAIL, email);
        params.put(LoginConstants.Params.PHONE, phone);
        params.put(LoginConstants.Params.VERIFY_CODE, verifyCode);
        request(ctx, LoginConstants.Url.BIND_ACCOUNT, params).callback(EfunBaseEntity.class, callback).build().execute();
    }

    /**
     * 解除该用户(第三方帐号绑定平台帐号时)的第三方绑定
     */
    public static void unbindThirdAccount(Context ctx, String userId, String accessToken,
                                          EfunHttpRequestCallback<EfunBaseEntity> callback) {
        // Identifies the user only by id and access token.
        Map<String, String> params = new HashMap<>();
        params.put(LoginConstants.Params.USER_ID, userId);
        params.put(LoginConstants.Params.ACCESS_TOKEN, accessToken);
        request(ctx, LoginConstants.Url.UNBIND_THIRD_PLATFORM, params).callback(EfunBaseEntity.class, callback).build().execute();
    }

    /**
     * 该用户的别名(继承码)，每个用户只生成一次
     */
    public static void createAlias(Context ctx, String userId, String accessToken,
                                   EfunHttpRequestCallback<EfunBaseEntity<AliasBean>> callback) {
        // Sends the same id-and-token pair as unbindThirdAccount, but types the reply's data
        // through a TypeToken as AliasBean.
        Map<String, String> params = new HashMap<>();
        params.put(LoginConstants.Params.USER_ID, userId);
        params.put(LoginConstants.Params.ACCESS_TOKEN, accessToken);
        Type type = new TypeToken<EfunBaseEntity<AliasBean>>() {
        }.getType();
        request(ctx, LoginConstants.Url.CREATE_ALIAS, params).callbackByType(type, callback).build().execute();
    }

    /**
     * 图形验证码(登录失败过多时需要)，返回图片数据
     */
    public static void getCaptcha(Context ctx, String userName, EfunHttpRequestCallback<byte[]> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(LoginConstants.Params.USER_NAME, userName);
        // TypeToken<byte[]> yields the plain array type byte[], which is passed to callbackByType
        // in the same way as the generic types above.
        Type type = new TypeToken<byte[]>() {
        }.getType();
        request(ctx, LoginConstants.Url.GET_CAPTCHA, params).callbackByType(type, callback).build().execute();
    }

    /**
     * Returns a builder that has not been executed, so each caller can attach its own result type
     * and callback before calling build() and execute(); nothing in this method sends a request.
     */
    private static EfunHttpRequest.Builder request(Context ctx, String path, Map<String, String> params) {
        // Starts both URLs empty so that a missing domain and an empty domain value both fall
        // through to the configured URLs below.
        String preferred = "";
        String spare = "";
        // The dynamic domain may be null, in which case both URLs come from configuration.
        DomainBean domain = EfunDynamicDomain.getDomain(ctx);
        if (domain != null) {
            preferred = domain.getEfunLoginPreferredUrl();
            spare = domain.getEfunLoginSpareUrl();
        }
        // Each URL falls back on its own. For example, a domain that supplies only the preferred
        // URL keeps it and takes just the spare URL from EfunResConfiguration.
        if (TextUtils.isEmpty(preferred)) {
            preferred = EfunResConfiguration.getLoginPreferredUrl(ctx);
        }
        if (TextUtils.isEmpty(spare)) {
            spare = EfunResConfiguration.getLoginSpareUrl(ctx);
        }
        // Every request carries the language header and the game-code and language parameters,
        // added before the caller's entries. The header uses getNewSDKLanguage, while the
        // parameter uses getSDKLanguage.
        EfunHttpRequest.Builder builder = new EfunHttpRequest.Builder()
                .url(withSeparator(preferred), withSeparator(spare), path)
                .context(ctx)
                .header(LoginConstants.Header.ACCEPT_LANGUAGE, EfunResConfiguration.getNewSDKLanguage(ctx))
                .param(LoginConstants.Params.GAME_CODE, EfunResConfiguration.getGameCode(ctx))
                .param(LoginConstants.Params.LANGUAGE, EfunResConfiguration.getSDKLanguage(ctx));
        // HashMap iteration order is unspecified, so the caller's parameters are added to the
        // builder in no fixed order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // 空值不发送
            if (entry.getValue() != null) {
                // Only null is filtered out; an empty string still becomes a parameter.
                builder.param(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    /**
     * Example: "base" becomes "base/", "base/" is returned unchanged, and null or "" comes back as
     * it was.
     */
    private static String withSeparator(String url) {
        // TextUtils.isEmpty treats null and "" alike, so an unresolved URL reaches the builder
        // without a slash added.
        if (TextUtils.isEmpty(url) || url.endsWith(SEPARATOR)) {
            return url;
        }
        return url + SEPARATOR;
    }
}
