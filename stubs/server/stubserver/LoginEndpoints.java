/*
 * register wipes every map, restarts user ids at 100001, reopens guest login and activation, and
 * routes each path to its handler. Login, registration and third-party or device login each end in
 * session, which stores a one-use session token. verifySessionToken removes that token and issues
 * the access token and sign kept per user, so each new verification replaces that user's earlier
 * ones. signedIn and userInfoById accept a request only when its accessToken is the one kept for
 * its userId, and getTips and closeTips only when sign is the kept sign. authCode and resetCode
 * store verify codes under purpose|name|target, where a later issue for the same key replaces the
 * earlier code, and bindTarget or changeByCode removes a code once it accepts it.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The stand-in server's login endpoints (see StandInServer): the account server of the TW
 * sign-in screens, under /login/, and the two login-related platform calls (phone areas, VIP
 * tips) under /platform/.
 *
 * It keeps, in memory from the start of the server: users (name and password for platform
 * accounts, phone, email, bound third-party ids), third-party and device ids with the user they
 * log in as, the verify codes and captchas it issued, session and access tokens, activated
 * devices and VIP tips. Every answer is computed from that: an unknown account, a wrong password or
 * a wrong code is refused. Nothing is mailed or texted: the log line shows the SMS or mail a
 * real server would send; tests read issued codes with {@link #issuedCode}.
 */
public class LoginEndpoints {

    static final String LOGIN = "/login/";
    static final String PLATFORM = "/platform/";
    /** Failed passwords after which a login needs the captcha. */
    static final int CAPTCHA_AFTER_FAILS = 3;
    /** Guest (device) logins after which the guest is reminded to bind, and then must bind. */
    static final int GUEST_NOTICE_LOGINS = 3;
    static final int GUEST_BIND_LOGINS = 5;

    /** One user: a platform account (name set) or a third-party/guest user (name null). */
    static class User {
        long userId;
        String name;
        String password;
        String email = "";
        String phone = "";
        int failedLogins;
        String captcha;
        int logins;
        final Set<String> thirdKeys = new HashSet<>();
    }

    static class Session {
        long userId;
        String event;
    }

    static class Tip {
        String id;
        long userId;
        boolean imgFlag;
        List<String> lines;
        boolean closed;
    }

    private static final SecureRandom random = new SecureRandom();
    private static final Map<Long, User> users = new ConcurrentHashMap<>();
    private static final Map<String, User> accounts = new ConcurrentHashMap<>();
    /** "platform:thirdId" → the user that id logs in as. */
    private static final Map<String, User> thirds = new ConcurrentHashMap<>();
    private static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private static final Map<Long, String> accessTokens = new ConcurrentHashMap<>();
    private static final Map<Long, String> signs = new ConcurrentHashMap<>();
    /** "purpose|userName|target" → code. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Set<String> activatedDevices = ConcurrentHashMap.newKeySet();
    private static final Map<String, Tip> tips = new ConcurrentHashMap<>();
    /** userId → its alias (inherit code), made once. */
    private static final Map<Long, String> aliases = new ConcurrentHashMap<>();
    private static long nextUserId;
    private static volatile boolean guestLoginOpen;
    private static volatile String activationState;

    static void register() {
        users.clear();
        accounts.clear();
        thirds.clear();
        sessions.clear();
        accessTokens.clear();
        signs.clear();
        codes.clear();
        activatedDevices.clear();
        tips.clear();
        aliases.clear();
        nextUserId = 100001;
        guestLoginOpen = true;
        activationState = "open";

        StandInServer.route(LOGIN + "user/login.shtml", LoginEndpoints::login);
        StandInServer.route(LOGIN + "user/register.shtml", LoginEndpoints::register);
        StandInServer.route(LOGIN + "user/thirdPlateLogin.shtml", LoginEndpoints::thirdLogin);
        StandInServer.route(LOGIN + "user/verifySessionToken.shtml", LoginEndpoints::verifySessionToken);
        StandInServer.route(LOGIN + "thirdPlate/thirdHasBindEfun.shtml", LoginEndpoints::checkBind);
        StandInServer.route(LOGIN + "thirdPlate/thirdAccountBindEfun.shtml", LoginEndpoints::bindAccount);
        StandInServer.route(LOGIN + "thirdPlate/unBindThirdAccount.shtml", LoginEndpoints::unbindThird);
        StandInServer.route(LOGIN + "user/createAlias.shtml", LoginEndpoints::createAlias);
        StandInServer.route(LOGIN + "user/userInfo.shtml", LoginEndpoints::userInfoById);
        StandInServer.route(LOGIN + "user/userInfo/getByUserName.shtml", LoginEndpoints::userInfoByName);
        StandInServer.route(LOGIN + "userAssist/bindCount.shtml", LoginEndpoints::bindCount);
        StandInServer.route(LOGIN + "verifyCode/authEmail/get.shtml", r -> authCode(r, "email"));
        StandInServer.route(LOGIN + "verifyCode/authPhone/get.shtml", r -> authCode(r, "phone"));
        StandInServer.route(LOGIN + "userAssist/bindEmail.shtml", r -> bindTarget(r, "email"));
        StandInServer.route(LOGIN + "userAssist/bindPhone.shtml", r -> bindTarget(r, "phone"));
        StandInServer.route(LOGIN + "verifyCode/updatePassword/get.shtml", LoginEndpoints::resetCode);
        StandInServer.route(LOGIN + "user/password/changeByVerifyCode.shtml", LoginEndpoints::changeByCode);
        StandInServer.route(LOGIN + "user/password/change.shtml", LoginEndpoints::changePassword);
        StandInServer.route(LOGIN + "verifyCode/imageVerifyCode/get.shtml", LoginEndpoints::captcha);
        StandInServer.route(LOGIN + "standard_checkIsBound.shtml", LoginEndpoints::checkIsBound);
        StandInServer.route(LOGIN + "standard_preheatUsers.shtml", LoginEndpoints::preheat);
        StandInServer.route(LOGIN + "assist_loadUserExpandMsg.shtml", LoginEndpoints::userIcon);
        StandInServer.route(LOGIN + "icon.png", LoginEndpoints::iconImage);
        StandInServer.route(PLATFORM + "area/listHotAndAllArea.shtml", LoginEndpoints::areas);
        StandInServer.route(PLATFORM + "getTipsMessage.shtml", LoginEndpoints::getTips);
        StandInServer.route(PLATFORM + "closeTipsMessage.shtml", LoginEndpoints::closeTips);
    }

    // ------------------------------------------------------------------ settings and read-outs

    /** Creates a platform account (as a registration would) and returns its user id. */
    public static synchronized long addAccount(String name, String password) {
        User u = newUser();
        u.name = name;
        u.password = password;
        accounts.put(name.toLowerCase(), u);
        return u.userId;
    }

    /** The account's current password, phone and email ("" when unknown). */
    public static String passwordOf(String name) {
        User u = accounts.get(name.toLowerCase());
        return u == null ? "" : u.password;
    }

    public static String phoneOf(String name) {
        User u = accounts.get(name.toLowerCase());
        return u == null ? "" : u.phone;
    }

    public static String emailOf(String name) {
        User u = accounts.get(name.toLowerCase());
        return u == null ? "" : u.email;
    }

    public static void setPhone(String name, String phone) {
        accounts.get(name.toLowerCase()).phone = phone;
    }

    /** The account a third-party or device id is bound to, or null. */
    public static String boundAccount(String platform, String thirdId) {
        User u = thirds.get(platform + ":" + thirdId);
        return u == null ? null : u.name;
    }

    /** The last verify code issued for a purpose ("email", "phone", "reset") to a user and address. */
    public static String issuedCode(String purpose, String userName, String target) {
        return codes.get(purpose + "|" + userName.toLowerCase() + "|" + target);
    }

    /** The captcha text last drawn for an account. */
    public static String captchaOf(String name) {
        User u = accounts.get(name.toLowerCase());
        return u == null ? null : u.captcha;
    }

    /** "open": no code needed; "required": devices need a code; "closed": the event is over. */
    public static void setActivationState(String state) {
        activationState = state;
    }

    public static boolean isActivated(String equipmentCode) {
        return activatedDevices.contains(equipmentCode);
    }

    public static void setGuestLoginOpen(boolean open) {
        guestLoginOpen = open;
    }

    /** Adds a text tip (or an image tip when imgFlag, lines being image URLs) for a user; returns its id. */
    public static String addVipTip(long userId, boolean imgFlag, String... lines) {
        Tip tip = new Tip();
        tip.id = "tip" + (tips.size() + 1);
        tip.userId = userId;
        tip.imgFlag = imgFlag;
        tip.lines = new ArrayList<>(java.util.Arrays.asList(lines));
        tips.put(tip.id, tip);
        return tip.id;
    }

    public static boolean isTipClosed(String id) {
        Tip tip = tips.get(id);
        return tip != null && tip.closed;
    }

    // ------------------------------------------------------------------ accounts and logins

    private static String login(StandInServer.Request r) throws Exception {
        String game = checkGame(r);
        if (game != null) {
            return game;
        }
        String name = r.param("userName");
        if (name.isEmpty() || r.param("userPass").isEmpty()) {
            return fail("e1002", "userName and userPass are required");
        }
        User u = accounts.get(name.toLowerCase());
        if (u == null) {
            return fail("eaa013", "帳號不存在");
        }
        synchronized (u) {
            if (u.failedLogins >= CAPTCHA_AFTER_FAILS
                    && (u.captcha == null || !u.captcha.equalsIgnoreCase(r.param("picVCode")))) {
                return fail("eaa058", "請輸入圖形驗證碼");
            }
            if (!u.password.equals(r.param("userPass"))) {
                u.failedLogins++;
                u.captcha = null;
                return fail("e1001", "密碼錯誤");
            }
            u.failedLogins = 0;
            u.captcha = null;
            u.logins++;
        }
        return session(u, "login", "");
    }

    private static String register(StandInServer.Request r) throws Exception {
        String game = checkGame(r);
        if (game != null) {
            return game;
        }
        String name = r.param("userName");
        String pass = r.param("userPass");
        String invalid = checkNewAccount(name, pass);
        if (invalid != null) {
            return invalid;
        }
        synchronized (LoginEndpoints.class) {
            if (accounts.containsKey(name.toLowerCase())) {
                return fail("eaa022", "帳號已存在");
            }
            addAccount(name, pass);
        }
        return session(accounts.get(name.toLowerCase()), "register", "");
    }

    private static String thirdLogin(StandInServer.Request r) throws Exception {
        String game = checkGame(r);
        if (game != null) {
            return game;
        }
        String platform = r.param("thirdPlatform");
        String thirdId = r.param("thirdId");
        if (platform.isEmpty() || thirdId.isEmpty()) {
            return fail("e1002", "thirdPlatform and thirdId are required");
        }
        String key = platform + ":" + thirdId;
        String event = "login";
        User u;
        synchronized (LoginEndpoints.class) {
            u = thirds.get(key);
            if (u == null) {
                if ("mac".equals(platform) && !guestLoginOpen) {
                    return status("eaa037", "免註冊登入暫停使用，請使用其他方式登入");
                }
                u = newUser();
                u.thirdKeys.add(key);
                thirds.put(key, u);
                event = "register";
            }
        }
        if ("mac".equals(platform) && u.name == null) {
            // 设备(访客)帐号：未绑定平台帐号时按登录次数提醒或要求绑定
            if (!guestLoginOpen) {
                return status("eaa037", "免註冊登入暫停使用，請使用其他方式登入");
            }
            if (u.logins >= GUEST_BIND_LOGINS) {
                return status("eaa036", "免註冊帳號需綁定平台帳號後才能繼續登入");
            }
            u.logins++;
            return session(u, event, u.logins > GUEST_NOTICE_LOGINS ? "eaa035" : "eaa064",
                    u.logins > GUEST_NOTICE_LOGINS ? "建議綁定平台帳號以保存遊戲進度" : "");
        }
        u.logins++;
        return session(u, event, "mac".equals(platform) ? "eaa064" : "", "");
    }

    private static String verifySessionToken(StandInServer.Request r) throws Exception {
        String game = checkGame(r);
        if (game != null) {
            return game;
        }
        Session s = sessions.remove(r.param("sessionToken"));
        if (s == null) {
            return fail("e1001", "sessionToken invalid");
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        String accessToken = token();
        String sign = md5(appKey() + s.userId + timestamp + gameCode());
        accessTokens.put(s.userId, accessToken);
        signs.put(s.userId, sign + "|" + timestamp);
        JSONObject data = new JSONObject();
        data.put("userId", s.userId);
        data.put("event", s.event);
        data.put("expired", String.valueOf(System.currentTimeMillis() + 24L * 3600 * 1000));
        data.put("accessToken", accessToken);
        data.put("sign", sign);
        data.put("timestamp", timestamp);
        return StandInServer.json("code", "e1000", "message", "success", "data", data);
    }

    private static String checkBind(StandInServer.Request r) throws Exception {
        User u = thirds.get(r.param("thirdPlatform") + ":" + r.param("thirdId"));
        JSONObject data = new JSONObject();
        data.put("isBind", u != null && u.name != null);
        data.put("userName", u == null || u.name == null ? "" : u.name);
        return StandInServer.json("code", "e1000", "message", "success", "data", data);
    }

    private static String bindAccount(StandInServer.Request r) throws Exception {
        String platform = r.param("thirdPlatform");
        String thirdId = r.param("thirdId");
        String name = r.param("userName");
        String pass = r.param("userPass");
        if (platform.isEmpty() || thirdId.isEmpty() || name.isEmpty() || pass.isEmpty()) {
            return fail("e1002", "thirdPlatform, thirdId, userName and userPass are required");
        }
        String key = platform + ":" + thirdId;
        synchronized (LoginEndpoints.class) {
            User third = thirds.get(key);
            if (third != null && third.name != null) {
                return fail("e1001", "此帳號已綁定 " + third.name);
            }
            User account = accounts.get(name.toLowerCase());
            if (account != null) {
                if (!account.password.equals(pass)) {
                    return fail("e1001", "密碼錯誤");
                }
                account.thirdKeys.add(key);
                thirds.put(key, account);
            } else {
                String invalid = checkNewAccount(name, pass);
                if (invalid != null) {
                    return invalid;
                }
                // 新帐号沿用该第三方(访客)用户，保留其游戏进度
                User u = third != null ? third : newUser();
                u.name = name;
                u.password = pass;
                u.thirdKeys.add(key);
                accounts.put(name.toLowerCase(), u);
                thirds.put(key, u);
            }
        }
        return StandInServer.json("code", "e1000", "message", "綁定成功");
    }

    /** Removes the third-party bindings that thirdAccountBindEfun made for the signed-in account. */
    private static String unbindThird(StandInServer.Request r) throws Exception {
        User u = signedIn(r);
        if (u == null) {
            return fail("e1001", "accessToken invalid");
        }
        synchronized (LoginEndpoints.class) {
            if (u.name == null || u.thirdKeys.isEmpty()) {
                return fail("eaa071", "此帳號未綁定第三方帳號");
            }
            thirds.keySet().removeAll(u.thirdKeys);
            u.thirdKeys.clear();
        }
        return StandInServer.json("code", "e1000", "message", "已解除 " + u.name + " 的第三方綁定");
    }

    private static String createAlias(StandInServer.Request r) throws Exception {
        User u = signedIn(r);
        if (u == null) {
            return fail("e1001", "accessToken invalid");
        }
        String alias = aliases.computeIfAbsent(u.userId, id -> token().substring(0, 10).toUpperCase());
        return StandInServer.json("code", "e1000", "message", "success", "data", new JSONObject().put("aliasCode", alias));
    }

    /** The user of the request's userId when its accessToken is that user's, else null. */
    private static User signedIn(StandInServer.Request r) {
        try {
            long userId = Long.parseLong(r.param("userId"));
            return r.param("accessToken").equals(accessTokens.get(userId)) ? users.get(userId) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String userInfoById(StandInServer.Request r) throws Exception {
        long userId;
        try {
            userId = Long.parseLong(r.param("userId"));
        } catch (NumberFormatException e) {
            return fail("e1002", "userId is required");
        }
        User u = users.get(userId);
        if (u == null || !r.param("accessToken").equals(accessTokens.get(userId))) {
            return fail("e1001", "accessToken invalid");
        }
        return StandInServer.json("code", "e1000", "message", "success", "data", userData(u).put("userId", String.valueOf(userId)));
    }

    private static String userInfoByName(StandInServer.Request r) throws Exception {
        User u = accounts.get(r.param("userName").toLowerCase());
        if (u == null) {
            return fail("eaa013", "帳號不存在");
        }
        return StandInServer.json("code", "e1000", "message", "success", "data", userData(u));
    }

    private static JSONObject userData(User u) throws Exception {
        JSONObject data = new JSONObject();
        data.put("userName", u.name == null ? "" : u.name);
        data.put("email", u.email);
        data.put("telephone", u.phone);
        data.put("isBindEfun", u.name != null);
        return data;
    }

    private static String bindCount(StandInServer.Request r) throws Exception {
        int phones = 0;
        int emails = 0;
        for (User u : accounts.values()) {
            if (!r.param("phone").isEmpty() && r.param("phone").equals(u.phone)) {
                phones++;
            }
            if (!r.param("email").isEmpty() && r.param("email").equalsIgnoreCase(u.email)) {
                emails++;
            }
        }
        JSONObject data = new JSONObject();
        data.put("phoneCount", phones);
        data.put("emailCount", emails);
        return StandInServer.json("code", "e1000", "message", "success", "data", data);
    }

    /** Issues a code for binding the address to the account. */
    private static String authCode(StandInServer.Request r, String way) throws Exception {
        User u = accounts.get(r.param("userName").toLowerCase());
        if (u == null) {
            return fail("eaa013", "帳號不存在");
        }
        String target = r.param(way);
        if (target.isEmpty()) {
            return fail("e1002", way + " is required");
        }
        sendCode(r, way + "|" + u.name.toLowerCase() + "|" + target, target);
        return StandInServer.json("code", "e1000", "message", "驗證碼已發送");
    }

    /** Keeps a new code under key and notes the SMS or mail that would carry it to target. */
    private static void sendCode(StandInServer.Request r, String key, String target) {
        String code = digits(6);
        codes.put(key, code);
        r.sent = (target.contains("@") ? "mail to " : "sms to ") + target + ": code " + code;
    }

    private static String bindTarget(StandInServer.Request r, String way) throws Exception {
        User u = accounts.get(r.param("userName").toLowerCase());
        if (u == null) {
            return fail("eaa013", "帳號不存在");
        }
        if (!u.password.equals(r.param("userPass"))) {
            return fail("e1001", "密碼錯誤");
        }
        String target = r.param(way);
        String key = way + "|" + u.name.toLowerCase() + "|" + target;
        String code = codes.get(key);
        if (code == null || !code.equals(r.param("verifyCode"))) {
            return fail("e1001", "驗證碼錯誤");
        }
        codes.remove(key);
        if ("phone".equals(way)) {
            u.phone = target;
        } else {
            u.email = target;
        }
        return StandInServer.json("code", "e1000", "message", "綁定成功");
    }

    private static String resetCode(StandInServer.Request r) throws Exception {
        User u = accounts.get(r.param("userName").toLowerCase());
        if (u == null) {
            return fail("eaa013", "帳號不存在");
        }
        String way = r.param("sendWay");
        String target = "phone".equals(way) ? u.phone : "email".equals(way) ? u.email : "";
        if (target.isEmpty()) {
            return fail("e1001", "帳號未綁定" + way);
        }
        sendCode(r, "reset|" + u.name.toLowerCase() + "|" + target, target);
        return StandInServer.json("code", "e1000", "message", "驗證碼已發送");
    }

    private static String changeByCode(StandInServer.Request r) throws Exception {
        User u = accounts.get(r.param("userName").toLowerCase());
        if (u == null) {
            return fail("eaa013", "帳號不存在");
        }
        String code = r.param("verifyCode");
        String matched = null;
        for (String target : new String[]{u.phone, u.email}) {
            String key = "reset|" + u.name.toLowerCase() + "|" + target;
            if (!target.isEmpty() && code.equals(codes.get(key))) {
                matched = key;
            }
        }
        if (matched == null) {
            return fail("e1001", "驗證碼錯誤");
        }
        String invalid = checkPassword(r.param("newUserPass"));
        if (invalid != null) {
            return invalid;
        }
        codes.remove(matched);
        u.password = r.param("newUserPass");
        u.failedLogins = 0;
        return StandInServer.json("code", "e1000", "message", "密碼已重設");
    }

    private static String changePassword(StandInServer.Request r) throws Exception {
        User u = accounts.get(r.param("userName").toLowerCase());
        if (u == null) {
            return fail("eaa013", "帳號不存在");
        }
        if (!u.password.equals(r.param("userPass"))) {
            return fail("e1001", "舊密碼錯誤");
        }
        String invalid = checkPassword(r.param("newUserPass"));
        if (invalid != null) {
            return invalid;
        }
        u.password = r.param("newUserPass");
        return StandInServer.json("code", "e1000", "message", "密碼已修改");
    }

    /** Draws a new captcha for the account and answers the PNG. */
    private static String captcha(StandInServer.Request r) throws Exception {
        User u = accounts.get(r.param("userName").toLowerCase());
        if (u == null) {
            return fail("eaa013", "帳號不存在");
        }
        String text = digits(4);
        u.captcha = text;
        return StandInServer.binary(png(text, new Color(0xee, 0xee, 0xee)));
    }

    // ------------------------------------------------------------------ activation, icon

    private static String checkIsBound(StandInServer.Request r) throws Exception {
        String game = checkGame(r);
        if (game != null) {
            return game;
        }
        switch (activationState) {
            case "required":
                return StandInServer.json("code", "1001", "message", "需要活動碼");
            case "closed":
                return StandInServer.json("code", "2000", "message", "活動已結束");
            default:
                return StandInServer.json("code", "1000", "message", "不需要活動碼");
        }
    }

    private static String preheat(StandInServer.Request r) throws Exception {
        String code = r.param("activaTion");
        String device = r.param("equipmentCode");
        String expected = md5(appKey() + r.param("timestamp") + code + device + r.param("gameCode") + r.param("codeType"));
        if (!expected.equals(r.param("signature")) || !gameCode().equals(r.param("gameCode"))) {
            return StandInServer.json("code", "1002", "message", "簽名錯誤");
        }
        if (activatedDevices.contains(device)) {
            return StandInServer.json("code", "1006", "message", "此裝置已啟用");
        }
        // 随机码：登记该设备；活动码：本服务器未发出任何活动码
        if (!"1".equals(r.param("codeType")) || !code.matches("[0-9]{10}")) {
            return StandInServer.json("code", "1001", "message", "無效的活動碼");
        }
        activatedDevices.add(device);
        return StandInServer.json("code", "1000", "message", "啟用成功");
    }

    private static String userIcon(StandInServer.Request r) throws Exception {
        String userId = r.param("userId");
        String expected = md5(appKey() + r.param("timestamp") + userId + r.param("gameCode"));
        if (!expected.equals(r.param("signature"))) {
            return fail("e1001", "signature error");
        }
        User u;
        try {
            u = users.get(Long.parseLong(userId));
        } catch (NumberFormatException e) {
            u = null;
        }
        if (u == null) {
            return fail("eaa013", "帳號不存在");
        }
        return StandInServer.json("code", "e1000", "message", "success",
                "icon", StandInServer.BASE + LOGIN + "icon.png?userId=" + userId);
    }

    private static String iconImage(StandInServer.Request r) throws Exception {
        int hash = r.param("userId").hashCode();
        return StandInServer.binary(png("", new Color(0x40 + (hash & 0x7f), 0x40 + ((hash >> 8) & 0x7f), 0xc0)));
    }

    // ------------------------------------------------------------------ platform: areas, tips

    private static String areas(StandInServer.Request r) throws Exception {
        JSONArray hot = new JSONArray();
        hot.put(area("886", "TW", "[0]{0,1}9[0-9]{8}$", "台灣 +886"));
        hot.put(area("852", "HK", "^[4-9][0-9]{7}$", "香港 +852"));
        hot.put(area("853", "MO", "^6[0-9]{7}$", "澳門 +853"));
        JSONObject data = new JSONObject().put("area", new JSONObject().put("hot", hot));
        return StandInServer.json("code", "e1000", "message", "success", "data", data);
    }

    private static JSONObject area(String code, String key, String pattern, String name) throws Exception {
        return new JSONObject().put("areaCode", code).put("areaKey", key).put("pattern", pattern).put("areaName", name);
    }

    private static String getTips(StandInServer.Request r) throws Exception {
        String uid = r.param("uid");
        if (!signOk(uid, r.param("sign"))) {
            return fail("e1001", "sign invalid");
        }
        for (Tip tip : tips.values()) {
            if (String.valueOf(tip.userId).equals(uid) && !tip.closed) {
                JSONObject data = new JSONObject();
                data.put("id", tip.id);
                data.put("imgFlag", tip.imgFlag);
                data.put(tip.imgFlag ? "image" : "tips", new JSONArray(tip.lines));
                return StandInServer.json("code", "e1000", "message", "success", "data", data);
            }
        }
        return StandInServer.json("code", "e1000", "message", "no tips");
    }

    private static String closeTips(StandInServer.Request r) throws Exception {
        Tip tip = tips.get(r.param("id"));
        if (tip == null || !String.valueOf(tip.userId).equals(r.param("uid")) || !signOk(r.param("uid"), r.param("sign"))) {
            return fail("e1001", "unknown tip");
        }
        tip.closed = true;
        return StandInServer.json("code", "e1000", "message", "success");
    }

    // ------------------------------------------------------------------ helpers

    private static synchronized User newUser() {
        User u = new User();
        u.userId = nextUserId++;
        users.put(u.userId, u);
        return u;
    }

    private static String session(User u, String event, String status) throws Exception {
        return session(u, event, status, "");
    }

    private static String session(User u, String event, String status, String message) throws Exception {
        String token = token();
        Session s = new Session();
        s.userId = u.userId;
        s.event = event;
        sessions.put(token, s);
        JSONObject data = new JSONObject();
        data.put("sessionToken", token);
        data.put("event", event);
        data.put("status", status);
        return StandInServer.json("code", "e1000", "message", message.isEmpty() ? "success" : message, "data", data);
    }

    /** A device-login answer that gives no session (the app shows the message). */
    private static String status(String status, String message) throws Exception {
        return StandInServer.json("code", "e1000", "message", message, "data", new JSONObject().put("status", status));
    }

    private static String checkNewAccount(String name, String pass) throws Exception {
        if (!name.matches("^[a-zA-Z]\\w{5,17}$") || name.toLowerCase().matches("^(efun|yh)[\\w\\W]{1,46}$")) {
            return fail("e1002", "帳號格式不正確");
        }
        return checkPassword(pass);
    }

    private static String checkPassword(String pass) throws Exception {
        if (pass.length() < 6 || pass.length() > 18) {
            return fail("e1002", "密碼須為6-18位");
        }
        return null;
    }

    private static boolean signOk(String uid, String sign) {
        String kept;
        try {
            kept = signs.get(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            return false;
        }
        return kept != null && kept.startsWith(sign + "|") && !sign.isEmpty();
    }

    private static String checkGame(StandInServer.Request r) throws Exception {
        if (!gameCode().equals(r.param("gameCode"))) {
            return fail("e1001", "unknown game " + r.param("gameCode"));
        }
        return null;
    }

    private static String fail(String code, String message) {
        return StandInServer.json("code", code, "message", message);
    }

    private static String gameCode() throws java.io.IOException {
        return CoreEndpoints.resourceString("efunGameCode");
    }

    private static String appKey() throws java.io.IOException {
        return CoreEndpoints.resourceString("efunAppKey");
    }

    private static String token() {
        return new BigInteger(130, random).toString(32);
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    private static byte[] png(String text, Color background) throws Exception {
        BufferedImage img = new BufferedImage(96, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, 96, 36);
        if (!text.isEmpty()) {
            g.setColor(Color.DARK_GRAY);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
            g.drawString(text, 18, 28);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
