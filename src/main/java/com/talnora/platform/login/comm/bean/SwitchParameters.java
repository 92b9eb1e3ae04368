/*
 * Parses the unified switch response once, in the constructor, into code, message and the data
 * object, and keeps the raw text. Any failure leaves code at CODE_REQUEST_FAILED. Lookups read one
 * entry of data by type and return its JSON text, and getSwitchApplicationBean wraps the
 * application entry.
 */
package com.talnora.platform.login.comm.bean;

import com.talnora.core.tools.EfunLogUtil;

import org.json.JSONObject;

/**
 * 统一开关的返回：{"code":..., "message":..., "data":{"类型":{...}, ...}}
 */
public class SwitchParameters {

    /**
     * 请求失败（无响应或响应无法解析）时的 code
     */
    public static final String CODE_REQUEST_FAILED = "-1";

    private static final String TYPE_APPLICATION = "application";

    private final String response;
    private String code = CODE_REQUEST_FAILED;
    private String message = "";
    private JSONObject data;

    public SwitchParameters(String response) {
        // A null response is stored as "", so getResponse never returns null. An empty response
        // keeps code "-1" and data null.
        this.response = response == null ? "" : response;
        if (this.response.length() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(this.response);
            // optString turns a numeric code into text, for example 1000 becomes "1000". A missing
            // code stays "-1".
            code = json.optString("code", CODE_REQUEST_FAILED);
            message = json.optString("message", "");
            data = json.optJSONObject("data");
        } catch (Exception e) {
            EfunLogUtil.logE("SwitchParameters", "switch response is not JSON: " + this.response);
            code = CODE_REQUEST_FAILED;
        }
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 整个响应文本
     */
    public String getResponse() {
        return response;
    }

    /**
     * data 中该类型的 JSON 文本，没有时为 ""
     */
    public String getSwitchByKey(String type) {
        // An absent entry, a JSON null, or a null type all yield "".
        if (data == null || type == null || !data.has(type) || data.isNull(type)) {
            return "";
        }
        Object value = data.opt(type);
        // An object entry comes back as its JSON text, for example {"url":"a"}; a string entry
        // comes back as the plain string.
        return value == null ? "" : value.toString();
    }

    /**
     * data.application，没有时为 null
     */
    public SwitchApplicationBean getSwitchApplicationBean() {
        String application = getSwitchByKey(TYPE_APPLICATION);
        // An empty string means there is no application entry, so null is returned instead of an
        // empty bean.
        if (application.length() == 0) {
            return null;
        }
        return new SwitchApplicationBean(application);
    }
}
