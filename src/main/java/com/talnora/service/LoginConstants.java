/*
 * Holds only string constants, grouped into static nested classes by role: result codes, send
 * ways, event names, status names, verification-code purposes, request parameter keys, one header
 * name and relative endpoint paths. Nothing here has behaviour or state. Every value is a public
 * static final String, reached through its nested class, for example
 * LoginConstants.Params.USER_ID.
 */
package com.talnora.service;

public class LoginConstants {

    /**
     * Result codes are strings, not numbers, so compare them with equals on the exact text. Four
     * start with e1 and four with eaa, and because of the letters, parsing one as an integer
     * throws.
     */
    public static class ResponseCode {

        /**
         * SUCCESS to WORKER_EXCEPTION take the consecutive values e1000 to e1003. A new code must
         * not reuse any of the eight values in this class, or two outcomes can no longer be told
         * apart.
         */
        public static final String SUCCESS = "e1000";

        public static final String FAILED = "e1001";

        public static final String PARAM_EXCEPTION = "e1002";

        public static final String WORKER_EXCEPTION = "e1003";

        /**
         * 账号不存在
         */
        public static final String ACCOUNT_NOT_EXISTED = "eaa013";

        /**
         * 账号注销中
         */
        public static final String IN_LOGOUT = "eaa015";

        public static final String ACCOUNT_EXISTED = "eaa022";

        public static final String NEED_CAPTCHA = "eaa058";
    }

    /**
     * EMAIL and PHONE here carry the same text as Params.EMAIL and Params.PHONE. In a request map,
     * a value from this class can therefore look like a key while meaning something else.
     */
    public static class SendWay {
        public static final String PHONE = "phone";
        public static final String EMAIL = "email";
    }

    /**
     * Event names are lower-case; VerifyCodePurpose holds upper-case strings for the same words.
     */
    public static class Event {

        public static final String LOGIN = "login";

        public static final String REGISTER = "register";
    }

    /**
     * Each status value is exactly its own field name, so a value found in data can be searched
     * for as a name. Renaming one side without the other breaks that match.
     */
    public static class Status {
        public static final String MAC_ALREADY_HAS_ACCOUNT = "MAC_ALREADY_HAS_ACCOUNT";
        public static final String MAC_FORBID_LOGIN = "MAC_FORBID_LOGIN";
        public static final String MAC_WARN_LOGIN = "MAC_WARN_LOGIN";
    }

    /**
     * These are upper-case, so VerifyCodePurpose.LOGIN is "LOGIN" while Event.LOGIN is "login".
     * String.equals is case-sensitive, so the two never compare equal and must not be swapped.
     */
    public static class VerifyCodePurpose {
        public static final String LOGIN = "LOGIN";
        public static final String REGISTER = "REGISTER";
    }


    /**
     * Each value is its field name in camel case, for example ACCESS_TOKEN becomes accessToken,
     * and VERSION_NAME is the one exception. All values are distinct, so none collide when used as
     * keys in one map.
     */
    public static class Params {

        public static final String ACCESS_TOKEN = "accessToken";

        public static final String ADVERTISER = "advertiser";

        public static final String ADVERTISING_ID = "advertisingId";

        public static final String APPS = "apps";

        public static final String APP_PLATFORM_CODE = "appPlatformCode";

        public static final String DATA = "data";

        public static final String DEVICE_TYPE = "deviceType";

        public static final String EID = "eid";

        public static final String IPS = "ips";

        public static final String PACKAGE_NAME = "packageName";

        public static final String PRODUCT_ID = "productId";

        public static final String PUB_SIGN = "pubSign";

        public static final String REFERRER = "referrer";

        public static final String SIGNATURE = "signature";

        public static final String SYSTEM_ISO_CODE = "systemIsoCode";

        public static final String SYSTEM_LANGUAGE = "systemLanguage";

        public static final String SYSTEM_VERSION = "systemVersion";

        public static final String TIMESTAMP = "timestamp";

        public static final String IS_USE_VPN = "isUseVpn";

        public static final String NEW_USER_PASS = "newUserPass";

        public static final String ALIAS_CODE = "aliasCode";

        /**
         * 用户id
         */
        public static final String USER_ID = "userId";

        /**
         * 用户名
         */
        public static final String USER_NAME = "userName";

        /**
         * 用户密码
         */
        public static final String USER_PASS = "userPass";

        /**
         * 邮箱
         */
        public static final String EMAIL = "email";

        public static final String PHONE = "phone";

        public static final String VERIFY_CODE = "verifyCode";

        public static final String LANGUAGE = "language";

        public static final String THIRD_PLATFORM = "thirdPlatform";

        public static final String THIRD_ID = "thirdId";

        /**
         * 年龄
         */
        public static final String AGE = "age";

        public static final String GAME_CODE = "gameCode";

        public static final String PARENT_GAME_CODE = "parentGameCode";

        /**
         * Named VERSION_NAME, but its value is gameVersion, not versionName, matching the
         * gameVersion field of MetadataBean. Use the constant rather than a literal worked out
         * from its name.
         */
        public static final String VERSION_NAME = "gameVersion";

        public static final String VERSION_CODE = "versionCode";

        public static final String UNION_ID = "unionId";

        public static final String PARTNER = "partner";

        public static final String VERIFY_CODE_PURPOSE = "verifyCodePurpose";

        public static final String PIC_V_CODE = "picVCode";

        public static final String SEND_WAY = "sendWay";

        /**
         * Same spelling as the undoCancelToken field of the nested LoginSessionToken class in the
         * login entity package.
         */
        public static final String UNDO_CANCEL_TOKEN = "undoCancelToken";
    }

    /**
     * Standard HTTP header name; HTTP matches header names without regard to case, and this is the
     * usual spelling.
     */
    public static class Header {
        public static final String ACCEPT_LANGUAGE = "Accept-Language";
    }

    /**
     * Every path is relative, with no host and no leading slash, and ends in .shtml. When a path
     * is built by plain string joining, the base must end in a slash: a base ending in api/ plus
     * user/login.shtml gives api/user/login.shtml, while a base ending in api gives
     * apiuser/login.shtml.
     */
    public static class Url {

        /**
         * 登录
         */
        public static final String LOGIN = "user/login.shtml";

        /**
         * 注册
         */
        public static final String REGISTER = "user/register.shtml";

        /**
         * 根据用户id查询用户信息
         */
        public static final String GET_USER_INFO_BY_USERID = "user/userInfo.shtml";

        /**
         * 修改密碼
         */
        public static final String CHANGE_PASSWORD = "user/password/change.shtml";

        /**
         * Constant names say CAPTCHA where the paths say verifyCode, as here and in GET_CAPTCHA,
         * so search by the path text when tracing an endpoint.
         */
        public static final String CHANGE_PASSWORD_BY_CAPTCHA = "user/password/changeByVerifyCode.shtml";

        /**
         * 以郵箱重設密碼
         */
        public static final String RESET_PASSWORD_BY_EMAIL = "user/password/retrieveByEmail.shtml";

        /**
         * 以手機重設密碼
         */
        public static final String RESET_PASSWORD_BY_PHONE = "user/password/retrieveByPhone.shtml";

        /**
         * 以用戶名和密碼綁定賬號資訊
         */
        public static final String BIND_USER_INFO_BY_USER_NAME_AND_PASSWORD = "userAssist/bindUserInfoByUserNameAndPassword.shtml";

        /**
         * 注銷賬號
         */
        public static final String CANCEL = "user/cancel.shtml";

        /**
         * 取消注銷賬號
         */
        public static final String UNDO_CANCEL = "user/undoCancel.shtml";

        /**
         * 以驗證碼確認用戶
         */
        public static final String CONFIRM_BY_VERIFY_CODE = "user/confirmByVerifyCode.shtml";

        /**
         * 重新綁定用戶的郵箱
         */
        public static final String REBIND_EMAIL = "userAssist/rebindEmail.shtml";

        /**
         * 重新綁定用戶的手機號碼
         */
        public static final String REBIND_PHONE = "userAssist/rebindPhone.shtml";

        /**
         * 綁定郵箱
         */
        public static final String BIND_EMAIL = "userAssist/bindEmail.shtml";

        /**
         * 綁定手機
         */
        public static final String BIND_PHONE = "userAssist/bindPhone.shtml";

        /**
         * 查詢綁定次數
         */
        public static final String BIND_COUNT = "userAssist/bindCount.shtml";

        public static final String EMAIL_PHONE_MESSAGE = "userAssist/emailPhoneMessage.shtml";

        /**
         * 查询第三方账号是否已绑定Efun账号
         */
        public static final String CHECK_BIND = "thirdPlate/thirdHasBindEfun.shtml";

        /**
         * 第三方账号绑定Efun账号
         */
        public static final String BIND_ACCOUNT = "thirdPlate/thirdAccountBindEfun.shtml";

        /**
         * 第三方账号登录
         */
        public static final String THIRD_LOGIN = "user/thirdPlateLogin.shtml";

        /**
         * 绑定第三方账号
         */
        public static final String BIND_THIRD_PLATFORM = "thirdPlate/bindThirdAccount.shtml";

        /**
         * 解除绑定第三方账号
         */
        public static final String UNBIND_THIRD_PLATFORM = "thirdPlate/unBindThirdAccount.shtml";

        /**
         * 创建别名
         */
        public static final String CREATE_ALIAS = "user/createAlias.shtml";

        /**
         * 通过别名登录
         */
        public static final String ALIAS_LOGIN = "user/aliasLogin.shtml";

        /**
         * 根据用户名查询用户信息
         */
        public static final String GET_USER_INFO_BY_USERNAME = "user/userInfo/getByUserName.shtml";

        /**
         * 删除用户信息
         */
        public static final String DELETE_USER = "user/deleteUser.shtml";

        public static final String BIND_USER_AGE_RANGE = "user/userAge/bindUserAgeRange.shtml";

        public static final String GET_AGE_RANGE_AND_MONTHLY_CONSUMPTION = "user/userAge/getAgeRangeAndMonthlyConsumption.shtml";

        /**
         * 检查用户名是否可用
         */
        public static final String CHECK_USER_NAME = "user/checkUserName.shtml";


        //region 验证码接口
        /**
         * 获得图形验证码
         */
        public static final String GET_CAPTCHA = "verifyCode/imageVerifyCode/get.shtml";
        /**
         * 获得邮箱验证码
         */
        public static final String GET_EMAIL_CAPTCHA = "verifyCode/getByEmail.shtml";
        /**
         * 获得手机验证码
         */
        public static final String GET_PHONE_CAPTCHA = "verifyCode/getByPhone.shtml";

        /**
         * From here on each path is verifyCode, then a purpose segment, then get.shtml, as
         * GET_CAPTCHA is; the email and phone getters above do not follow this form. The purpose
         * segments are camel case, not the upper-case VerifyCodePurpose values.
         */
        public static final String REGISTER_VERIFY_CODE = "verifyCode/register/get.shtml";
        public static final String UPDATE_PHONE_VERIFY_CODE = "verifyCode/updatePhone/get.shtml";
        public static final String UPDATE_EMAIL_VERIFY_CODE = "verifyCode/updateEmail/get.shtml";
        public static final String UPDATE_PASSWORD_VERIFY_CODE = "verifyCode/updatePassword/get.shtml";
        public static final String CONFIRM_USER_VERIFY_CODE = "verifyCode/confirmUser/get.shtml";
        public static final String AUTH_PHONE_VERIFY_CODE = "verifyCode/authPhone/get.shtml";
        public static final String AUTH_EMAIL_VERIFY_CODE = "verifyCode/authEmail/get.shtml";
        //endregion
    }
}
