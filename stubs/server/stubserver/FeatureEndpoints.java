package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in server's feature endpoints (see StandInServer): the web pages of the ads wall, the
 * announcement and the comment page (/web/, loaded by the EfunAdsWeb dialog) and the FB-domain rank upload
 * (/fb/rank_updateFraction.shtml of EfunUploadDataDefault). The rank upload keeps each role's
 * latest score per score type and answers the role's rank among the roles of its server.
 */
class FeatureEndpoints {

    static final String WEB = "/web/";
    static final String FB = "/fb/";

    /** Page views per page. */
    private static final Map<String, Integer> pageViews = new HashMap<>();
    /** Latest score per "gameCode/serverCode/scoreType" and role id. */
    private static final Map<String, Map<String, Long>> scores = new HashMap<>();

    static void register() {
        synchronized (pageViews) {
            pageViews.clear();
        }
        synchronized (scores) {
            scores.clear();
        }
        StandInServer.route(WEB + "adsWall.shtml", r -> page(r, "Ads wall"));
        StandInServer.route(WEB + "announce.shtml", r -> page(r, "Announcement"));
        StandInServer.route(WEB + "comment.shtml", r -> page(r, "Comment"));
        StandInServer.route(FB + "rank_updateFraction.shtml", FeatureEndpoints::updateFraction);
    }

    /** A plain HTML page naming itself, the query it was asked with and how often it was shown. */
    private static String page(StandInServer.Request r, String title) {
        int views;
        synchronized (pageViews) {
            views = pageViews.merge(r.path, 1, Integer::sum);
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            html.append("<p>").append(escape(p.getKey())).append(": ").append(escape(p.getValue())).append("</p>");
        }
        return html.append("<p>views: ").append(views).append("</p></body></html>").toString();
    }

    /**
     * data is a JSON array of {gameCode, roleName?, roleid, scoreType, score, serverCode,
     * serverName?, userid}; roleName and serverName arrive URL-encoded once more.
     */
    private static String updateFraction(StandInServer.Request r) throws Exception {
        JSONArray data;
        try {
            data = new JSONArray(r.param("data"));
        } catch (Exception e) {
            return StandInServer.json("code", "e1001", "message", "data must be a JSON array");
        }
        if (data.length() == 0) {
            return StandInServer.json("code", "e1001", "message", "data is empty");
        }
        JSONArray ranks = new JSONArray();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            String gameCode = item.optString("gameCode");
            String serverCode = item.optString("serverCode");
            String roleId = item.optString("roleid");
            String scoreType = item.optString("scoreType");
            long score;
            try {
                score = Long.parseLong(item.optString("score"));
            } catch (NumberFormatException e) {
                return StandInServer.json("code", "e1001", "message", "score must be a number: " + item.optString("score"));
            }
            if (gameCode.isEmpty() || serverCode.isEmpty() || roleId.isEmpty() || item.optString("userid").isEmpty()
                    || !("0".equals(scoreType) || "2".equals(scoreType))) {
                return StandInServer.json("code", "e1001", "message", "gameCode, serverCode, roleid, userid and scoreType 0/2 are required");
            }
            String board = gameCode + "/" + serverCode + "/" + scoreType;
            int rank = 1;
            synchronized (scores) {
                Map<String, Long> boardScores = scores.computeIfAbsent(board, k -> new HashMap<>());
                boardScores.put(roleId, score);
                for (long other : boardScores.values()) {
                    if (other > score) {
                        rank++;
                    }
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("roleid", roleId);
            answer.put("roleName", URLDecoder.decode(item.optString("roleName"), StandardCharsets.UTF_8));
            answer.put("scoreType", scoreType);
            answer.put("score", score);
            answer.put("rank", rank);
            ranks.put(answer);
        }
        return StandInServer.json("code", "1000", "message", "success", "language", r.param("language"), "data", ranks);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
