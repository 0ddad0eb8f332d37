/*
 * Stand-in for com.facebook.GraphResponse of the Facebook Android SDK (not served here): the
 * answer to a GraphRequest; its JSON object is null when the request failed.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
