package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's in-game platform endpoints (see StandInServer): the platform domains
 * (m_twpf_domain_*: /platform/game/, /pf/, /upload/, /pay/, /activity/, /dynamic/), the pages the
 * menus link to (/platform/page/) and the customer-service page (efunServiceUrl: /cs/).
 * <p>
 * It keeps members (by uid) with their bindings, icon and points, the session tokens it issued,
 * the verify codes it sent, the gift stock with the serials handed out, the questions with their
 * replies and the uploaded images. Answers are computed from that state. The static methods at the
 * end stand for the operator's side (support agent, top-up) and let tests read codes.
 */
public class PlatformEndpoints {

    static final String GAME = "/platform/game/";
    static final String PF = "/platform/pf/";
    static final String UPLOAD = "/platform/upload/";
    static final String PAY = "/platform/pay/";
    static final String ACTIVITY = "/platform/activity/";
    static final String DYNAMIC = "/platform/dynamic/";
    static final String PAGE = "/platform/page/";
    static final String CS = "/cs/";

    /** Points from which a member counts as VIP (online customer service). */
    public static final int VIP_POINTS = 1000;
    private static final int DEFAULT_PAGE_SIZE = 10;

    static class Member {
        String uid;
        String loginType = "";
        String username;
        String password;
        String areaCode = "";
        String phone = "";
        String email = "";
        String icon = "";
        boolean bindPhoneGiftTaken;
        int points;
        /** serverCode -> (roleId -> role name) */
        final Map<String, Map<String, String>> roles = new LinkedHashMap<>();
    }

    static class Gift {
        String goodsType;
        String name;
        String desc;
        int remaining;
        long created;
    }

    static class Claim {
        String goodsType;
        String serial;
        boolean seen;
    }

    static class Question {
        String tgppid;
        String uid;
        String type;
        String title;
        String content;
        String phone;
        String email;
        String filePath;
        String serverCode;
        String roleId;
        String roleName;
        long created;
        long modified;
        boolean closed;
        final List<Reply> replies = new ArrayList<>();
    }

    static class Reply {
        String tcspid;
        String from;
        String content;
        long created;
        String score = "";
        boolean read;
    }

    private static final Map<String, Member> members = new LinkedHashMap<>();
    private static final Map<String, String> tokens = new LinkedHashMap<>();
    /** "uid|phone|areaValue-number" or "uid|email|address" -> code */
    private static final Map<String, String> codes = new LinkedHashMap<>();
    private static final List<Gift> gifts = new ArrayList<>();
    private static final Map<String, List<Claim>> claims = new LinkedHashMap<>();
    private static final List<Question> questions = new ArrayList<>();
    /** image URL -> JPEG bytes */
    private static final Map<String, byte[]> images = new LinkedHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static int nextId = 1;

    static synchronized void register() {
        members.clear();
        tokens.clear();
        codes.clear();
        claims.clear();
        questions.clear();
        images.clear();
        gifts.clear();
        long now = System.currentTimeMillis();
        gifts.add(gift("newbie", "新手禮包", "金幣 x1000", 100, now - 86400000L));
        gifts.add(gift("daily", "每日禮包", "體力 x50", 50, now - 3600000L));
        gifts.add(gift("limited", "限量禮包", "稀有坐騎", 1, now));

        StandInServer.route(GAME + "game_openFloatButton.shtml", PlatformEndpoints::openFloatButton);
        StandInServer.route(GAME + "gameServerRole_findGameServerRole.shtml", PlatformEndpoints::findGameServerRole);
        StandInServer.route(PF + "v2/member_getMemberInfo.shtml", PlatformEndpoints::memberInfo);
        StandInServer.route(PF + "cdkg/get.shtml", PlatformEndpoints::switchConfig);
        StandInServer.route(PF + "tn/goods/list", PlatformEndpoints::goodsList);
        StandInServer.route(PF + "v3/goods/award.shtml", PlatformEndpoints::bindPhoneAward);
        StandInServer.route(PF + "v2/cs_checkReplyCount.shtml", PlatformEndpoints::checkReplyCount);
        StandInServer.route(PF + "v2/cs_create.shtml", PlatformEndpoints::csCreate);
        StandInServer.route(PF + "v2/cs_getNewOldQuestionList.shtml", PlatformEndpoints::questionList);
        StandInServer.route(PF + "v2/cs_getDetailById.shtml", PlatformEndpoints::questionDetail);
        StandInServer.route(PF + "v2/csreply_create.shtml", PlatformEndpoints::replyCreate);
        StandInServer.route(PF + "v2/csreply_csReplyScore.shtml", PlatformEndpoints::replyScore);
        StandInServer.route(PF + "v2/user_sendVcodeToEmail.shtml", PlatformEndpoints::sendEmailCode);
        StandInServer.route(PF + "v2/user_bindEmailByVcode.shtml", PlatformEndpoints::bindEmail);
        StandInServer.route(PF + "v2/user_sendVcodeToPhone.shtml", PlatformEndpoints::sendPhoneCode);
        StandInServer.route(PF + "v2/user_bindPhone.shtml", PlatformEndpoints::bindPhone);
        StandInServer.route(PF + "v2/user_bindAccount.shtml", PlatformEndpoints::bindAccount);
        StandInServer.route(PF + "v2/member_updateIcon.shtml", PlatformEndpoints::updateIcon);
        StandInServer.route(PF + "v2/gift_appGetGifts.shtml", PlatformEndpoints::appGetGifts);
        StandInServer.route(PF + "v2/gift_getGiftSerial.shtml", PlatformEndpoints::getGiftSerial);
        StandInServer.route(PF + "v2/gift_myGifts.shtml", PlatformEndpoints::myGifts);
        StandInServer.route(PF + "v2/gift_handleGiftStatus.shtml", PlatformEndpoints::handleGiftStatus);
        StandInServer.route(PF + "v2/gift_getMaxCreatedTime.shtml", PlatformEndpoints::maxCreatedTime);
        StandInServer.route(PF + "v2/msg_getUnreadCount.shtml", PlatformEndpoints::unreadCount);
        StandInServer.route(UPLOAD + "image_uploadByChar.shtml", PlatformEndpoints::uploadImage);
        StandInServer.route(PAY + "point_surplus.shtml", PlatformEndpoints::pointSurplus);
        StandInServer.route(ACTIVITY + "act_getActivityList.shtml", PlatformEndpoints::activityList);
        StandInServer.route(DYNAMIC + "baseconfig/v1/areacodes.json", PlatformEndpoints::areaCodes);
        StandInServer.route(CS + "cs_gameService.shtml", PlatformEndpoints::servicePage);
        for (String page : new String[]{"shop", "shop_points", "sysinfo", "news", "news_update", "faq", "online",
                "activity", "gift", "act_login", "act_topup"}) {
            final String name = page;
            StandInServer.route(PAGE + page + ".html", r -> page(name, r));
        }
    }

    private static Gift gift(String type, String name, String desc, int remaining, long created) {
        Gift g = new Gift();
        g.goodsType = type;
        g.name = name;
        g.desc = desc;
        g.remaining = remaining;
        g.created = created;
        return g;
    }

    // ---------------------------------------------------------------- session

    private static String answer(String code, String message) {
        return StandInServer.json("code", code, "message", message);
    }

    /** The member a uid/sign/timestamp request speaks for, or null when a part is missing. */
    private static Member signed(String uid, StandInServer.Request r, String signKey) {
        if (uid.isEmpty() || r.param(signKey).isEmpty() || r.param("timestamp").isEmpty()) {
            return null;
        }
        Member m = members.get(uid);
        if (m == null) {
            m = new Member();
            m.uid = uid;
            members.put(uid, m);
        }
        return m;
    }

    private static Member byToken(StandInServer.Request r) {
        String uid = tokens.get(r.param("token"));
        return uid == null ? null : members.get(uid);
    }

    private static final String NOT_SIGNED = "{\"code\":\"1001\",\"message\":\"簽名驗證失敗\"}";
    private static final String BAD_TOKEN = "{\"code\":\"1003\",\"message\":\"登入已失效\"}";

    private static synchronized String openFloatButton(StandInServer.Request r) throws Exception {
        Member m = signed(r.param("userId"), r, "sign");
        if (m == null || r.param("gameCode").isEmpty()) {
            return NOT_SIGNED;
        }
        JSONArray buttons = new JSONArray();
        for (String type : new String[]{"newsandactivity", "activity", "person", "cs", "gift", "fhide"}) {
            buttons.put(new JSONObject().put("type", type).put("name", type).put("fullHidden", "0"));
        }
        return new JSONObject().put("code", "1").put("message", "success").put("buttons", buttons).toString();
    }

    private static synchronized String memberInfo(StandInServer.Request r) throws Exception {
        Member m = signed(r.param("uid"), r, "sign");
        if (m == null) {
            return NOT_SIGNED;
        }
        if (!r.param("loginType").isEmpty()) {
            m.loginType = r.param("loginType");
        }
        role(m, r.param("serverCode"), r.param("roleId"), null);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, m.uid);

        JSONObject userInfo = new JSONObject()
                .put("uid", m.uid)
                .put("username", m.username == null ? "" : m.username)
                .put("icon", m.icon)
                .put("sex", "1")
                .put("wechat", "")
                .put("phoneInfo", new JSONObject().put("phone", m.phone).put("areaCode", m.areaCode)
                        .put("isAuthPhone", !m.phone.isEmpty()))
                .put("emailInfo", new JSONObject().put("email", m.email).put("isAuthEmail", !m.email.isEmpty()))
                .put("statusInfo", new JSONObject().put("isBindEfunAccount", isBound(m)));
        JSONObject memberInfo = new JSONObject()
                .put("memberStatusInfo", new JSONObject().put("isVip", m.points >= VIP_POINTS)
                        .put("getBindPhoneGift", m.bindPhoneGiftTaken))
                .put("dailyLoginInfo", new JSONObject().put("signinDays", 0).put("isSignin", false))
                .put("memberLevelInfo", new JSONObject().put("goldValue", m.points));
        JSONObject result = new JSONObject()
                .put("token", token)
                .put("sign", r.param("sign"))
                .put("timestamp", r.param("timestamp"))
                .put("userInfo", userInfo)
                .put("memberInfo", memberInfo);
        return new JSONObject().put("code", "1000").put("message", "success").put("result", result).toString();
    }

    /** A guest (mac) login has an account only once it bound one here. */
    private static boolean isBound(Member m) {
        return !"mac".equals(m.loginType) || m.username != null;
    }

    private static void role(Member m, String serverCode, String roleId, String roleName) {
        if (serverCode.isEmpty() || roleId.isEmpty()) {
            return;
        }
        Map<String, String> onServer = m.roles.computeIfAbsent(serverCode, k -> new LinkedHashMap<>());
        if (roleName != null && !roleName.isEmpty()) {
            onServer.put(roleId, roleName);
        } else if (!onServer.containsKey(roleId)) {
            onServer.put(roleId, roleId);
        }
    }

    private static synchronized String findGameServerRole(StandInServer.Request r) throws Exception {
        Member m = signed(r.param("userid"), r, "sign");
        if (m == null) {
            return NOT_SIGNED;
        }
        JSONArray list = new JSONArray();
        Map<String, String> onServer = m.roles.get(r.param("serverCode"));
        if (onServer != null) {
            for (Map.Entry<String, String> e : onServer.entrySet()) {
                list.put(new JSONObject().put("roleid", e.getKey()).put("name", e.getValue()));
            }
        }
        return new JSONObject().put("code", "1000")
                .put("gameName", "Kingdom (" + r.param("gameCode") + ")")
                .put("serverName", "S" + r.param("serverCode"))
                .put("list", list).toString();
    }

    // ---------------------------------------------------------------- config

    private static String page(String name) {
        return StandInServer.BASE + PAGE + name + ".html";
    }

    private static JSONObject sub(String id, String name, String url, boolean vis, boolean process) throws Exception {
        return new JSONObject().put("id", id).put("name", name).put("url", url == null ? "" : url)
                .put("vis", vis).put("process", process);
    }

    private static String switchConfig(StandInServer.Request r) throws Exception {
        if (r.param("gameCode").isEmpty()) {
            return StandInServer.json("code", "e1001", "message", "gameCode is empty");
        }
        JSONArray menus = new JSONArray();
        JSONObject shop = sub("1-1", "商城", page("shop"), true, false)
                .put("subList", new JSONArray()
                        .put(sub("", "禮包", page("shop"), true, false))
                        .put(sub("", "點數", page("shop_points"), true, false)));
        menus.put(new JSONObject().put("id", "1").put("name", "個人").put("url", "").put("subList", new JSONArray()
                .put(shop)
                .put(sub("1-2", "系統消息", page("sysinfo"), true, false))
                .put(sub("1-3", "簽到", "", false, false))
                .put(sub("1-4", "禮包中心", "", true, false))
                .put(sub("1-5", "我的序號", "", true, false))));
        menus.put(new JSONObject().put("id", "2").put("name", "公告").put("url", "").put("subList", new JSONArray()
                .put(sub("2-1", "最新公告", page("news"), true, false))
                .put(sub("2-2", "更新說明", page("news_update"), true, false))));
        JSONObject ask = sub("3-2", "我要提問", "", true, false)
                .put("subList", new JSONArray().put(sub("", "遊戲問題", "", true, false)));
        menus.put(new JSONObject().put("id", "3").put("name", "客服").put("url", "").put("subList", new JSONArray()
                .put(sub("3-1", "常見問題", page("faq"), true, false))
                .put(ask)
                .put(sub("3-3", "線上客服", page("online"), true, false))));
        menus.put(new JSONObject().put("id", "4").put("name", "活動").put("url", page("activity")));
        menus.put(new JSONObject().put("id", "5").put("name", "禮包").put("url", page("gift")));
        JSONObject data = new JSONObject().put("dVis", false).put("menuInfo", menus);
        return new JSONObject().put("code", "e1000").put("data", data).toString();
    }

    private static String areaCodes(StandInServer.Request r) throws Exception {
        return new JSONArray()
                .put(new JSONObject().put("text", "台灣 +886").put("value", "886").put("pattern", "^09\\d{8}$"))
                .put(new JSONObject().put("text", "香港 +852").put("value", "852").put("pattern", "^[5689]\\d{7}$"))
                .put(new JSONObject().put("text", "澳門 +853").put("value", "853").put("pattern", "^6\\d{7}$"))
                .toString();
    }

    private static String activityList(StandInServer.Request r) throws Exception {
        if (r.param("gameCode").isEmpty()) {
            return answer("1001", "gameCode is empty");
        }
        JSONArray result = new JSONArray()
                .put(new JSONObject().put("activityName", "登入送禮").put("activityUrl", page("act_login")))
                .put(new JSONObject().put("activityName", "儲值回饋").put("activityUrl", page("act_topup")));
        return new JSONObject().put("code", "1000").put("result", result).toString();
    }

    private static String page(String name, StandInServer.Request r) {
        return "<html><head><title>" + name + "</title></head><body><h3>" + name + "</h3><p>"
                + escape(r.params.toString()) + "</p></body></html>";
    }

    private static String servicePage(StandInServer.Request r) {
        if (r.param("uid").isEmpty()) {
            return "<html><body>uid missing</body></html>";
        }
        return "<html><head><title>customer service</title></head><body><h3>客服中心</h3><p>uid " + escape(r.param("uid"))
                + ", role " + escape(r.param("roleName")) + " @ " + escape(r.param("serverCode"))
                + "</p><script>var info = window.EFUN_JS_ANDROID_SERVICE ? EFUN_JS_ANDROID_SERVICE.gameInfo() : '';</script>"
                + "<button onclick=\"EFUN_JS_ANDROID_SERVICE.close()\">close</button></body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- bindings

    private static String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private static synchronized String sendEmailCode(StandInServer.Request r) {
        Member m = byToken(r);
        if (m == null) {
            return BAD_TOKEN;
        }
        String email = r.param("email");
        if (!email.matches("^[\\w.-]+@[\\w-]+(\\.[\\w-]+)+$")) {
            return answer("1002", "信箱格式錯誤");
        }
        String code = newCode();
        codes.put(m.uid + "|email|" + email, code);
        r.sent = "mail to " + email + ": code " + code;
        return answer("1000", "驗證碼已發送至 " + email);
    }

    private static synchronized String bindEmail(StandInServer.Request r) {
        Member m = byToken(r);
        if (m == null) {
            return BAD_TOKEN;
        }
        String key = m.uid + "|email|" + r.param("email");
        String code = codes.get(key);
        if (code == null || !code.equals(r.param("vcode"))) {
            return answer("1004", "驗證碼錯誤");
        }
        codes.remove(key);
        m.email = r.param("email");
        return answer("1000", "信箱綁定成功");
    }

    private static synchronized String sendPhoneCode(StandInServer.Request r) {
        Member m = byToken(r);
        if (m == null) {
            return BAD_TOKEN;
        }
        String phone = r.param("phone");
        if (!phone.matches("^\\d+-\\d+$")) {
            return answer("1002", "手機號碼格式錯誤");
        }
        String code = newCode();
        codes.put(m.uid + "|phone|" + phone, code);
        r.sent = "sms to " + phone + ": code " + code;
        return answer("1000", "驗證碼已發送至 " + phone);
    }

    private static synchronized String bindPhone(StandInServer.Request r) throws Exception {
        Member m = byToken(r);
        if (m == null) {
            return BAD_TOKEN;
        }
        String phone = r.param("phone");
        String key = m.uid + "|phone|" + phone;
        String code = codes.get(key);
        if (code == null || !code.equals(r.param("vcode"))) {
            return answer("1004", "驗證碼錯誤");
        }
        codes.remove(key);
        int dash = phone.indexOf('-');
        m.areaCode = phone.substring(0, dash);
        m.phone = phone.substring(dash + 1);
        return new JSONObject().put("code", "1000").put("message", "手機綁定成功")
                .put("result", new JSONObject().put("phone", m.phone)).toString();
    }

    private static synchronized String bindAccount(StandInServer.Request r) {
        Member m = members.get(r.param("uid"));
        if (m == null) {
            return answer("1005", "用戶不存在");
        }
        if (isBound(m)) {
            return answer("1006", "已綁定帳號");
        }
        String username = r.param("username");
        String password = r.param("password");
        if (!username.matches("^[A-Za-z].{5,17}$") || password.length() < 6 || password.length() > 16) {
            return answer("1002", "帳號或密碼格式錯誤");
        }
        if (boundAccount(username) != null) {
            return answer("1007", "帳號已存在");
        }
        m.username = username;
        m.password = password;
        return answer("1000", "帳號綁定成功");
    }

    private static synchronized String updateIcon(StandInServer.Request r) {
        Member m = byToken(r);
        if (m == null) {
            return BAD_TOKEN;
        }
        if (!images.containsKey(r.param("icon"))) {
            return answer("1008", "圖片不存在");
        }
        m.icon = r.param("icon");
        return answer("1000", "頭像更新成功");
    }

    private static synchronized String uploadImage(StandInServer.Request r) throws Exception {
        if (signed(r.param("userid"), r, "signature") == null) {
            return NOT_SIGNED;
        }
        String hex = r.param("imgStr");
        if (hex.isEmpty() || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]+")) {
            return answer("1009", "圖片內容錯誤");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        // JPEG files start with FF D8
        if (bytes.length < 2 || (bytes[0] & 0xFF) != 0xFF || (bytes[1] & 0xFF) != 0xD8) {
            return answer("1009", "圖片格式錯誤");
        }
        String url = StandInServer.BASE + UPLOAD + "img/" + r.param("imgName") + "." + r.param("suffix");
        images.put(url, bytes);
        return new JSONObject().put("code", "1000").put("message", "上傳成功").put("imgUrl", url).toString();
    }

    private static synchronized String pointSurplus(StandInServer.Request r) throws Exception {
        Member m = signed(r.param("userId"), r, "sign");
        if (m == null) {
            return NOT_SIGNED;
        }
        return new JSONObject().put("code", "1000").put("sumPoint", String.valueOf(m.points)).toString();
    }

    private static synchronized String bindPhoneAward(StandInServer.Request r) {
        Member m = signed(r.param("uid"), r, "sign");
        if (m == null) {
            return NOT_SIGNED;
        }
        role(m, r.param("serverCode"), r.param("roleId"), r.param("roleName"));
        if (m.phone.isEmpty()) {
            return answer("e1003", "請先綁定手機");
        }
        if (m.bindPhoneGiftTaken) {
            return answer("e1002", "禮包已領取");
        }
        m.bindPhoneGiftTaken = true;
        return answer("e1000", "綁定手機禮包已發放至角色");
    }

    // ---------------------------------------------------------------- gifts

    private static List<Claim> claimsOf(Member m) {
        return claims.computeIfAbsent(m.uid, k -> new ArrayList<>());
    }

    private static Claim claimOf(Member m, String goodsType) {
        for (Claim c : claimsOf(m)) {
            if (c.goodsType.equals(goodsType)) {
                return c;
            }
        }
        return null;
    }

    private static Gift giftOf(String goodsType) {
        for (Gift g : gifts) {
            if (g.goodsType.equals(goodsType)) {
                return g;
            }
        }
        return null;
    }

    private static int intParam(StandInServer.Request r, String name, int def) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static synchronized String goodsList(StandInServer.Request r) throws Exception {
        Member m = signed(r.param("uid"), r, "sign");
        if (m == null) {
            return NOT_SIGNED;
        }
        role(m, r.param("serverCode"), r.param("roleId"), null);
        boolean unclaimed = false;
        for (Gift g : gifts) {
            unclaimed |= g.remaining > 0 && claimOf(m, g.goodsType) == null;
        }
        return new JSONObject().put("code", "e1000").put("isRedPot", unclaimed).toString();
    }

    private static synchronized String appGetGifts(StandInServer.Request r) throws Exception {
        Member m = byToken(r);
        JSONArray result = new JSONArray();
        int size = intParam(r, "pageSize", DEFAULT_PAGE_SIZE);
        int page = intParam(r, "currentPage", 0);
        if (m == null) {
            return new JSONObject().put("code", "1003").put("pageIndex", 0).put("totalPage", 0).put("result", result).toString();
        }
        for (int i = page * size; i < Math.min(gifts.size(), (page + 1) * size); i++) {
            Gift g = gifts.get(i);
            result.put(new JSONObject().put("category", "gift").put("gameCode", "").put("goodsType", g.goodsType)
                    .put("goodsTypeName", g.name).put("awardDesc", g.desc)
                    .put("remainGifts", String.valueOf(g.remaining)).put("total", g.remaining)
                    .put("userHasGot", claimOf(m, g.goodsType) == null ? 0 : 1));
        }
        int totalPage = (gifts.size() + size - 1) / size;
        return new JSONObject().put("code", "1000").put("pageIndex", page + 1).put("totalPage", totalPage)
                .put("result", result).toString();
    }

    private static synchronized String getGiftSerial(StandInServer.Request r) throws Exception {
        Member m = byToken(r);
        if (m == null) {
            return BAD_TOKEN;
        }
        Gift g = giftOf(r.param("goodsType"));
        if (g == null) {
            return answer("1010", "禮包不存在");
        }
        if (claimOf(m, g.goodsType) != null) {
            return answer("1011", "您已領取過此禮包");
        }
        if (g.remaining <= 0) {
            return answer("1012", "禮包已領完");
        }
        g.remaining--;
        Claim c = new Claim();
        c.goodsType = g.goodsType;
        c.serial = g.goodsType.toUpperCase() + "-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        claimsOf(m).add(c);
        return new JSONObject().put("code", "1000").put("message", "領取成功").put("serial", c.serial).toString();
    }

    private static synchronized String myGifts(StandInServer.Request r) throws Exception {
        Member m = byToken(r);
        JSONArray result = new JSONArray();
        if (m == null) {
            return new JSONObject().put("code", "1003").put("result", result).toString();
        }
        List<Claim> mine = claimsOf(m);
        int size = intParam(r, "pageSize", DEFAULT_PAGE_SIZE);
        int page = intParam(r, "currentPage", 0);
        for (int i = page * size; i < Math.min(mine.size(), (page + 1) * size); i++) {
            Claim c = mine.get(i);
            c.seen = true;
            Gift g = giftOf(c.goodsType);
            result.put(new JSONObject().put("serial", c.serial).put("goodsName", g.name).put("awardDesc", g.desc));
        }
        int totalPage = (mine.size() + size - 1) / size;
        return new JSONObject().put("code", "1000").put("pageIndex", page + 1).put("totalPage", totalPage)
                .put("result", result).toString();
    }

    private static synchronized String handleGiftStatus(StandInServer.Request r) throws Exception {
        Member m = byToken(r);
        if (m == null) {
            return BAD_TOKEN;
        }
        int unseen = 0;
        for (Claim c : claimsOf(m)) {
            unseen += c.seen ? 0 : 1;
        }
        return new JSONObject().put("code", "1000").put("result", unseen).toString();
    }

    private static synchronized String maxCreatedTime(StandInServer.Request r) throws Exception {
        long max = 0;
        for (Gift g : gifts) {
            max = Math.max(max, g.created);
        }
        return new JSONObject().put("code", "1000").put("result", max).toString();
    }

    private static synchronized String unreadCount(StandInServer.Request r) throws Exception {
        Member m = byToken(r);
        if (m == null) {
            return BAD_TOKEN;
        }
        return new JSONObject().put("code", "1000").put("result",
                new JSONObject().put("event", 0).put("guide", 0).put("notice", 0)).toString();
    }

    // ---------------------------------------------------------------- customer service

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static Question questionOf(Member m, String tgppid) {
        for (Question q : questions) {
            if (q.tgppid.equals(tgppid) && q.uid.equals(m.uid)) {
                return q;
            }
        }
        return null;
    }

    private static synchronized String checkReplyCount(StandInServer.Request r) throws Exception {
        Member m = byToken(r);
        if (m == null) {
            return BAD_TOKEN;
        }
        int count = 0;
        for (Question q : questions) {
            if (!q.uid.equals(m.uid)) {
                continue;
            }
            for (Reply reply : q.replies) {
                count += "cs".equals(reply.from) && !reply.read ? 1 : 0;
            }
        }
        return new JSONObject().put("code", "1000").put("count", count).toString();
    }

    private static synchronized String csCreate(StandInServer.Request r) {
        Member m = byToken(r);
        if (m == null) {
            return BAD_TOKEN;
        }
        if (r.param("theQuestions").isEmpty() || r.param("questionType").isEmpty()
                || r.param("serverCode").isEmpty() || r.param("roleId").isEmpty()) {
            return answer("1013", "問題資料不完整");
        }
        String phone = r.param("phone");
        boolean hasPhone = phone.matches("^\\d+-\\d+$");
        if (!hasPhone && r.param("email").isEmpty()) {
            return answer("1014", "請留下聯絡方式");
        }
        Question q = new Question();
        q.tgppid = String.valueOf(nextId++);
        q.uid = m.uid;
        q.type = r.param("questionType");
        q.title = r.param("questionTitle");
        q.content = r.param("theQuestions");
        q.phone = hasPhone ? phone : "";
        q.email = r.param("email");
        q.filePath = r.param("filePath");
        q.serverCode = r.param("serverCode");
        q.roleId = r.param("roleId");
        q.roleName = r.param("roleName");
        q.created = System.currentTimeMillis();
        q.modified = q.created;
        questions.add(q);
        return answer("1000", "問題已提交，單號 " + q.tgppid);
    }

    private static synchronized String questionList(StandInServer.Request r) throws Exception {
        Member m = byToken(r);
        if (m == null) {
            return BAD_TOKEN;
        }
        boolean old = "1".equals(r.param("isOld"));
        List<Question> mine = new ArrayList<>();
        for (Question q : questions) {
            if (q.uid.equals(m.uid) && q.closed == old) {
                mine.add(q);
            }
        }
        mine.sort((a, b) -> Long.compare(b.modified, a.modified));
        int size = intParam(r, "pageSize", DEFAULT_PAGE_SIZE);
        int page = intParam(r, "currentPage", 0);
        JSONArray result = new JSONArray();
        for (int i = page * size; i < Math.min(mine.size(), (page + 1) * size); i++) {
            Question q = mine.get(i);
            result.put(new JSONObject().put("tgppid", q.tgppid).put("questionsTitle", q.title)
                    .put("modifiedTime", format(q.modified)));
        }
        return new JSONObject().put("code", "1000").put("result", result).toString();
    }

    private static synchronized String questionDetail(StandInServer.Request r) throws Exception {
        Member m = byToken(r);
        if (m == null) {
            return BAD_TOKEN;
        }
        Question q = questionOf(m, r.param("tgppid"));
        if (q == null) {
            return answer("1015", "問題不存在");
        }
        JSONArray replies = new JSONArray();
        for (Reply reply : q.replies) {
            reply.read = true;
            replies.put(new JSONObject().put("tcspid", reply.tcspid).put("replyFrom", reply.from)
                    .put("replyContent", reply.content).put("createdTime", format(reply.created))
                    .put("score", reply.score));
        }
        JSONObject result = new JSONObject().put("theQuestions", q.content).put("createdTime", format(q.created))
                .put("replies", replies);
        return new JSONObject().put("code", "1000").put("message", "success").put("result", result).toString();
    }

    private static synchronized String replyCreate(StandInServer.Request r) {
        Member m = byToken(r);
        if (m == null) {
            return BAD_TOKEN;
        }
        Question q = questionOf(m, r.param("tgppid"));
        if (q == null) {
            return answer("1015", "問題不存在");
        }
        if (r.param("replyContent").isEmpty()) {
            return answer("1013", "請輸入內容");
        }
        addReply(q, "user", r.param("replyContent"));
        return answer("1000", "追問已送出");
    }

    private static synchronized String replyScore(StandInServer.Request r) {
        Member m = byToken(r);
        if (m == null) {
            return BAD_TOKEN;
        }
        int score = intParam(r, "score", 0);
        if (score < 1 || score > 5) {
            return answer("1016", "評分錯誤");
        }
        for (Question q : questions) {
            if (!q.uid.equals(m.uid)) {
                continue;
            }
            for (Reply reply : q.replies) {
                if (reply.tcspid.equals(r.param("tcspid")) && "cs".equals(reply.from)) {
                    if (!reply.score.isEmpty()) {
                        return answer("1017", "已評分");
                    }
                    reply.score = String.valueOf(score);
                    // a scored answer closes the question: it moves to the history list
                    q.closed = true;
                    q.modified = System.currentTimeMillis();
                    return answer("1000", "感謝您的評分");
                }
            }
        }
        return answer("1015", "回覆不存在");
    }

    private static Reply addReply(Question q, String from, String content) {
        Reply reply = new Reply();
        reply.tcspid = String.valueOf(nextId++);
        reply.from = from;
        reply.content = content;
        reply.created = System.currentTimeMillis();
        q.replies.add(reply);
        q.modified = reply.created;
        return reply;
    }

    // ---------------------------------------------------------------- operator side and test reads

    /** A support agent answers a player's question; returns the reply id, or null for no such question. */
    public static synchronized String csAnswer(String tgppid, String content) {
        for (Question q : questions) {
            if (q.tgppid.equals(tgppid)) {
                return addReply(q, "cs", content).tcspid;
            }
        }
        return null;
    }

    /** The ids of a member's questions, oldest first. */
    public static synchronized List<String> questionIds(String uid) {
        List<String> ids = new ArrayList<>();
        for (Question q : questions) {
            if (q.uid.equals(uid)) {
                ids.add(q.tgppid);
            }
        }
        return ids;
    }

    /** A top-up credited to a member: platform points, VIP from {@link #VIP_POINTS}. */
    public static synchronized void addPoints(String uid, int points) {
        Member m = members.get(uid);
        if (m == null) {
            m = new Member();
            m.uid = uid;
            members.put(uid, m);
        }
        m.points += points;
    }

    /** The verify code last sent to a phone ("area-number") or email address, or null. */
    public static synchronized String sentCode(String uid, String address) {
        String code = codes.get(uid + "|phone|" + address);
        return code != null ? code : codes.get(uid + "|email|" + address);
    }

    /** A member's bound phone ("area-number"), email and icon, or null for an unknown uid. */
    public static synchronized String[] binding(String uid) {
        Member m = members.get(uid);
        return m == null ? null : new String[]{m.phone.isEmpty() ? "" : m.areaCode + "-" + m.phone, m.email, m.icon};
    }

    /** {uid, password} of the account bound to a guest login under this name, or null. */
    public static synchronized String[] boundAccount(String username) {
        for (Member m : members.values()) {
            if (username.equals(m.username)) {
                return new String[]{m.uid, m.password};
            }
        }
        return null;
    }

    /** The bytes of an uploaded image, or null. */
    public static synchronized byte[] image(String url) {
        return images.get(url);
    }
}
