package cn.alletia.nga.shell.pool;

import cn.alletia.nga.shell.net.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * An ad server's answer: HTTP 200 with a JSON object that holds an "ads" array.
 */
public class AdResponse extends Response {
    private final int code;
    private final JSONArray ads;

    private AdResponse(int code, JSONArray ads) {
        this.code = code;
        this.ads = ads;
    }

    /**
     * Null when the status is not 200 or the body is no ad answer.
     */
    public static AdResponse parse(int code, byte[] body) {
        if (code != 200 || body == null) {
            return null;
        }
        try {
            JSONArray ads = new JSONObject(new String(body, StandardCharsets.UTF_8)).optJSONArray("ads");
            return ads == null ? null : new AdResponse(code, ads);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "AdResponse{code=" + code + ", ads=" + ads + "}";
    }
}
