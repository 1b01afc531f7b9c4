package com.lanrenia.sdk.analy.data.model;

import org.json.JSONObject;

/**
 * A reply that carries no data, only code and message.
 */
public class EmptyInfo extends BaseModel {

    /**
     * Never returns null: a body that is not a JSON object gives code -1 with the body as message.
     */
    public static BaseModel parse(String json) {
        EmptyInfo info = new EmptyInfo();
        try {
            JSONObject object = new JSONObject(json);
            info.code = object.optInt("code", -1);
            info.message = object.optString("message");
        } catch (Exception e) {
            info.code = -1;
            info.message = json;
        }
        return info;
    }
}
