/*
 * Holds one check result, set through setters only, and serializes it in toString as a JSON object
 * with six keys. There are no getters, so toString is the only way the data leaves the object.
 */
package com.lannedex.testapp.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交给测试 APP 的一条检查报告，以 JSON 文本发送（toString）。
 */
public class DetailModel {

    private String key;
    private String description;
    private String value;
    private String result;
    private String resultInfo;
    private String remarkJson;

    public void setKey(String key) {
        this.key = key;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public void setRemarkJson(String remarkJson) {
        this.remarkJson = remarkJson;
    }

    @Override
    public String toString() {
        // Each null field is written as an empty string, so every key gets a value even when its
        // setter was never called; a JSONException prints its trace, and the object built so far
        // is still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("key", key == null ? "" : key);
            json.put("description", description == null ? "" : description);
            json.put("value", value == null ? "" : value);
            json.put("result", result == null ? "" : result);
            json.put("resultInfo", resultInfo == null ? "" : resultInfo);
            json.put("remarkJson", remarkJson == null ? "" : remarkJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
