package com.talnora.core.tools;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * JSON工具
 */
public class EfunJSONUtil {

    public static String map2jsonString(Map<String, String> map) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return jsonObject.toString();
    }
}
