package stubserver;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server's track endpoints (see StandInServer): the ads domain (/ads/: S2S launch
 * and channel-install reports, role events, the SDK event log) and the FB domain (/fb/: role
 * sync of RedPersonHelper). Each keeps what it accepted and answers from that.
 */
class TrackEndpoints {

    static final String ADS = "/ads/";
    static final String FB = "/fb/";

    /** S2S reports accepted, per game code and device (android id + advertising id). */
    private static final Map<String, Integer> launches = new HashMap<>();
    /** Role events accepted by ads_events.shtml, as "serverCode/uid/roleId:parentEvent/childEvent". */
    private static final List<String> roleEvents = Collections.synchronizedList(new ArrayList<String>());
    /** SDK event log rows, as "userId:event". */
    private static final List<String> eventLog = Collections.synchronizedList(new ArrayList<String>());
    /** Roles synchronised, as "gameCode/serverCode/userid". */
    private static final List<String> syncedRoles = Collections.synchronizedList(new ArrayList<String>());

    static void register() {
        launches.clear();
        roleEvents.clear();
        eventLog.clear();
        syncedRoles.clear();
        StandInServer.route(ADS + "ads_statistics.shtml", TrackEndpoints::s2sReport);
        StandInServer.route(ADS + "ads_installThirdplat.shtml", TrackEndpoints::s2sReport);
        StandInServer.route(ADS + "ads_events.shtml", TrackEndpoints::adsEvent);
        StandInServer.route(ADS + "efun_event_log.shtml", TrackEndpoints::eventLog);
        StandInServer.route(FB + "rp_synchronousRoles.shtml", TrackEndpoints::synchronousRoles);
    }

    /** Launch (adsType init), GA (adsType ga) or channel-install report. */
    private static String s2sReport(StandInServer.Request r) {
        if (r.param("gameCode").isEmpty() || r.param("adstartTime").isEmpty() || r.param("adsType").isEmpty()) {
            return StandInServer.json("code", "e1001", "message", "gameCode, adsType and adstartTime are required");
        }
        String key = r.param("gameCode") + "/" + r.param("adsType") + "/" + r.param("androidid") + "/" + r.param("advertising_id");
        int count;
        synchronized (launches) {
            count = launches.merge(key, 1, Integer::sum);
        }
        return StandInServer.json("code", "1000", "message", count == 1 ? "success" : "already reported", "count", count);
    }

    private static String adsEvent(StandInServer.Request r) {
        if (r.param("serverCode").isEmpty() || r.param("childEvent").isEmpty() || r.param("gameCode").isEmpty()) {
            return StandInServer.json("code", "e1001", "message", "gameCode, serverCode and childEvent are required");
        }
        roleEvents.add(r.param("serverCode") + "/" + r.param("uid") + "/" + r.param("roleId") + ":"
                + r.param("parentEvent") + "/" + r.param("childEvent"));
        return StandInServer.json("code", "1000", "message", "success", "count", roleEvents.size());
    }

    private static String eventLog(StandInServer.Request r) {
        if (r.param("event").isEmpty() || r.param("gameCode").isEmpty()) {
            return StandInServer.json("code", "e1001", "message", "gameCode and event are required");
        }
        eventLog.add(r.param("userId") + ":" + r.param("event"));
        return StandInServer.json("code", "1000", "message", "success", "count", eventLog.size());
    }

    /** Checks signature = MD5(appKey + timestamp + gameCode + serverCode + userid). */
    private static String synchronousRoles(StandInServer.Request r) throws Exception {
        String expected = md5(appKey() + r.param("timestamp") + r.param("gameCode") + r.param("serverCode") + r.param("userid"));
        if (r.param("timestamp").isEmpty() || !expected.equals(r.param("signature"))) {
            return StandInServer.json("code", "e1004", "message", "signature error");
        }
        String role = r.param("gameCode") + "/" + r.param("serverCode") + "/" + r.param("userid");
        boolean first = !syncedRoles.contains(role);
        if (first) {
            syncedRoles.add(role);
        }
        return StandInServer.json("code", "1000", "message", first ? "success" : "already synchronized");
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** The app key the build signs with: the string resource efunAppKey. */
    private static String appKey() throws Exception {
        Pattern p = Pattern.compile("<string name=\"efunAppKey\"[^>]*>([^<]*)</string>");
        File[] files = new File("src/main/res/values").listFiles();
        if (files != null) {
            for (File f : files) {
                Matcher m = p.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                if (m.find()) {
                    return m.group(1).trim();
                }
            }
        }
        return "";
    }
}
