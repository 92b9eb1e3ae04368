package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph API response (no Facebook SDK is linked in this build).
 */
public class GraphResponse {

    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    public GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
