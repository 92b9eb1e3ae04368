package stubserver;

import org.json.JSONArray;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's push endpoints (see StandInServer): the Firebase push backend under
 * efunFirebaseUrl (/push/). It keeps device tokens, topics, the global notice state, guild states
 * and the language per (gameCode, userId), all in memory. Every request needs userId and
 * gameCode; signature and adjAdId are ignored.
 */
public class PushEndpoints {

    static final String PREFIX = "/push/firebase/";

    /** gameCode|userId → device tokens. */
    public static final Map<String, Set<String>> TOKENS = new ConcurrentHashMap<>();
    /** gameCode|userId → topics joined. */
    public static final Map<String, Set<String>> TOPICS = new ConcurrentHashMap<>();
    /** gameCode|userId → global notice state. */
    public static final Map<String, Boolean> NOTICE = new ConcurrentHashMap<>();
    /** gameCode|userId → language. */
    public static final Map<String, String> LANGUAGES = new ConcurrentHashMap<>();
    /** gameCode|userId|serverCode|roleId → {guildId, "open"|"close"}. */
    public static final Map<String, String[]> GUILDS = new ConcurrentHashMap<>();

    static void register() {
        TOKENS.clear();
        TOPICS.clear();
        NOTICE.clear();
        LANGUAGES.clear();
        GUILDS.clear();

        StandInServer.route(PREFIX + "userIdToken.shtml", r -> {
            String missing = missing(r, "deviceToken");
            if (missing != null) {
                return missing;
            }
            Set<String> tokens = TOKENS.computeIfAbsent(user(r), k -> ConcurrentHashMap.newKeySet());
            if ("add".equals(r.param("action"))) {
                tokens.add(r.param("deviceToken"));
            } else if ("remove".equals(r.param("action"))) {
                tokens.remove(r.param("deviceToken"));
            } else {
                return StandInServer.json("code", "1002", "message", "unknown action");
            }
            return ok();
        });

        StandInServer.route(PREFIX + "retrieveTopicMessgae.shtml", r -> {
            String missing = missing(r);
            if (missing != null) {
                return missing;
            }
            Boolean notice = NOTICE.get(user(r));
            Set<String> topics = TOPICS.get(user(r));
            return StandInServer.json("code", "1000", "message", "success",
                    "noticeState", String.valueOf(notice == null || notice),
                    "topics", new JSONArray(topics == null ? new TreeSet<String>() : new TreeSet<>(topics)));
        });

        StandInServer.route(PREFIX + "userGuild.shtml", r -> {
            String missing = missing(r, "roleId", "serverCode");
            if (missing != null) {
                return missing;
            }
            String role = user(r) + "|" + r.param("serverCode") + "|" + r.param("roleId");
            if (r.param("guildId").isEmpty()) {
                // query form: the role's guild record, if any
                String[] guild = GUILDS.get(role);
                if (guild == null) {
                    return ok();
                }
                return StandInServer.json("code", "1000", "message", "success", "guildId", guild[0], "state", guild[1]);
            }
            String action = r.param("action");
            if (!"open".equals(action) && !"close".equals(action)) {
                return StandInServer.json("code", "1002", "message", "unknown action");
            }
            GUILDS.put(role, new String[]{r.param("guildId"), action});
            return ok();
        });

        StandInServer.route(PREFIX + "updateLanguage.shtml", r -> {
            String missing = missing(r, "language");
            if (missing != null) {
                return missing;
            }
            LANGUAGES.put(user(r), r.param("language"));
            return ok();
        });

        StandInServer.route(PREFIX + "topiceSwitch.shtml", r -> {
            String missing = missing(r);
            if (missing != null) {
                return missing;
            }
            if ("notice".equals(r.param("topiceType"))) {
                NOTICE.put(user(r), "true".equals(r.param("topiceState")));
            } else if ("topice".equals(r.param("topiceType")) && !r.param("topiceName").isEmpty()) {
                TOPICS.computeIfAbsent(user(r), k -> ConcurrentHashMap.newKeySet()).add(r.param("topiceName"));
            } else {
                return StandInServer.json("code", "1002", "message", "unknown topiceType or no topiceName");
            }
            return ok();
        });
    }

    /** The key the server keeps a user's push data under. */
    public static String user(String gameCode, String userId) {
        return gameCode + "|" + userId;
    }

    private static String user(StandInServer.Request r) {
        return user(r.param("gameCode"), r.param("userId"));
    }

    /** A "1001" answer naming the first missing parameter, or null when all are there. */
    private static String missing(StandInServer.Request r, String... more) {
        String[] required = new String[more.length + 2];
        required[0] = "userId";
        required[1] = "gameCode";
        System.arraycopy(more, 0, required, 2, more.length);
        for (String name : required) {
            if (r.param(name).isEmpty()) {
                return StandInServer.json("code", "1001", "message", name + " is required");
            }
        }
        return null;
    }

    private static String ok() {
        return StandInServer.json("code", "1000", "message", "success");
    }
}
