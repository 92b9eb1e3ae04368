package stubserver;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server's core endpoints (see StandInServer): the unified switch.
 *
 * The switch answers, for each type the request names, the object configured for that type.
 * The configuration is read at start from stubs/server/stubserver/switch.json (one object per
 * type) and kept in memory; {@link #configureSwitch} changes it while the server runs.
 */
public class CoreEndpoints {

    /** Path of the switch endpoint: efunLoginSwitchUrl + EfunSwitchHelper.SWITCH_INTERFACE. */
    public static final String SWITCH_PATH = "/switch/unifySwitch/getSwitchByTypes.shtml";
    static final String SWITCH_SETTINGS = "stubs/server/stubserver/switch.json";

    private static final Map<String, String> switchTypes = new ConcurrentHashMap<>();

    static void register() {
        loadSwitchSettings();
        StandInServer.route(SWITCH_PATH, CoreEndpoints::unifySwitch);
    }

    /** Sets the object answered for one switch type (JSON text); null removes the type. */
    public static void configureSwitch(String type, String json) {
        if (json == null) {
            switchTypes.remove(type);
        } else {
            switchTypes.put(type, json);
        }
    }

    /** The switch configuration as read from the settings file. */
    public static void loadSwitchSettings() {
        switchTypes.clear();
        File file = new File(SWITCH_SETTINGS);
        if (!file.isFile()) {
            return;
        }
        JSONObject settings;
        try {
            settings = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("bad switch settings " + file, e);
        }
        for (java.util.Iterator<String> it = settings.keys(); it.hasNext(); ) {
            String type = it.next();
            switchTypes.put(type, String.valueOf(settings.opt(type)));
        }
    }

    /**
     * gameCode must be this build's game code and typeNames must name at least one type;
     * data holds each requested type that is configured.
     */
    private static String unifySwitch(StandInServer.Request r) throws Exception {
        if (r.param("gameCode").isEmpty() || r.param("typeNames").trim().isEmpty()) {
            return StandInServer.json("code", "e1002", "message", "gameCode and typeNames are required");
        }
        if (!r.param("gameCode").equals(resourceString("efunGameCode"))) {
            return StandInServer.json("code", "e1001", "message", "unknown game " + r.param("gameCode"));
        }
        JSONObject data = new JSONObject();
        for (String type : r.param("typeNames").split(",")) {
            String config = switchTypes.get(type.trim());
            if (config != null) {
                data.put(type.trim(), new JSONObject(config));
            }
        }
        return StandInServer.json("code", "e1000", "message", "success", "data", data);
    }

    /** A string resource of the build, read from src/main/res/values (e.g. efunGameCode). */
    public static String resourceString(String name) throws java.io.IOException {
        Pattern p = Pattern.compile("<string name=\"" + Pattern.quote(name) + "\"[^>]*>([^<]*)</string>");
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
