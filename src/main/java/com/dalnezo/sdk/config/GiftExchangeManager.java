/*
 * Redeems a gift exchange code by posting it with a user id to the gift server and reporting the
 * outcome through a GiftExchangeCallback. exchangeGift rejects an empty code, or an earlier
 * successful exchange, on the caller's thread. Otherwise it sends a signed Volley POST on a new
 * queue. The response handler unwraps a JSON envelope, URL-decodes its data into a second JSON
 * object, and treats result 1002 as success, which stores a flag that blocks later attempts. Every
 * transport, parse or decode failure reaches the callback as code 1003 with an empty message.
 */
package com.dalnezo.sdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.dalnezo.core.model.ApiResponse;
import com.dalnezo.log.DisplayUtil;
import com.dalnezo.log.Logger;
import com.dalnezo.log.PrefsHelper;
import com.dalnezo.log.SdkUtils;
import com.dalnezo.log.SignUtil;
import com.dalnezo.sdk.internal.InternalConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包兑换接口
 */

public class GiftExchangeManager {
    private static final String TAG = "GiftExchangeManager";

    /**
     * 兑换礼包
     */
    private static final String EXCHANGE_URL = "https://gift.example/adview-api/giftExchange/exchange";

    /**
     * The system property "dalnezo.gift.url" points the gift server elsewhere, e.g. at a test server.
     */
    private static final String GIFT_HOST = "https://gift.example";

    /**
     * Single instance created when the class loads; the class has no instance fields.
     */
    private static final GiftExchangeManager INSTANCE = new GiftExchangeManager();

    private GiftExchangeManager() {

    }

    public static GiftExchangeManager getInstance() {
        return INSTANCE;
    }

    public void exchangeGift(final Context context, final String cpType, String exchangeCode, final GiftExchangeCallback cb) {
        // TextUtils.isEmpty treats null like "", so both fail at once with 1003 before any network
        // work.
        if (TextUtils.isEmpty(exchangeCode)) {
            cb.onFail(1003, "请填写兑换码！");
            return;
        }

        // Once a 1002 result has stored this flag, every later call fails here, so this app
        // records at most one successful exchange.
        if (PrefsHelper.getInstance().getBoolean(InternalConstants.PrefKeys.GIFT_EXCHANGE_STATE)) {
            cb.onFail(1003, "已经兑换过了！");
            return;
        }

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("code", exchangeCode);
        // The id comes from SdkUtils.getUniqueId, which ties the exchange to that id rather than
        // to a login.
        bodyParams.put("userId", SdkUtils.getUniqueId(context));

        JSONObject jo = new JSONObject(bodyParams);
        // A new RequestQueue is created for each call and stopped once its answer is delivered.
        RequestQueue queue = Volley.newRequestQueue(context);
        // When the system property is set, its value replaces the leading host and leaves the path
        // /adview-api/giftExchange/exchange unchanged. The replace only works while EXCHANGE_URL
        // begins with GIFT_HOST.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, EXCHANGE_URL.replace(GIFT_HOST, System.getProperty("dalnezo.gift.url", GIFT_HOST)), jo,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The per-call queue is stopped before the result is handled, and Volley
                        // delivers this callback on the main thread by default.
                        queue.stop();
                        Logger.info(TAG, response.toString());
                        ApiResponse result = parseResponse(response.toString());
                        // Needs envelope code 200 and a non-empty data string; a null parse
                        // result, any other code or empty data all end in onFail(1003, "").
                        if (result != null && result.getCode() == 200 && !TextUtils.isEmpty(result.getData())) {
                            String giftInfoData = "";
                            try {
                                // Decoding turns %XX escapes back into UTF-8 text and '+' into
                                // spaces. A malformed escape throws IllegalArgumentException,
                                // which leaves giftInfoData empty so the 1003 branch runs.
                                giftInfoData = URLDecoder.decode(result.getData(), "utf-8");
                                Logger.info(TAG, giftInfoData);
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(giftInfoData)) {
                                try {
                                    JSONObject giftJo = new JSONObject(giftInfoData);
                                    // Missing fields default to 0 or "", so a reply without result
                                    // reports onFail(0, message).
                                    int resultCode = giftJo.optInt("result", 0);
                                    int exchangeCodeType = giftJo.optInt("exchangeCodeType", 0);
                                    String giftCode = giftJo.optString("giftCode", "");
                                    String giftName = giftJo.optString("giftName", "");
                                    String message = giftJo.optString("message", "");
                                    // 1002 is the only success value, and the flag is stored
                                    // before onSuccess, so a retry from inside the callback is
                                    // already blocked.
                                    if (resultCode == 1002) {
                                        PrefsHelper.getInstance().putBoolean(InternalConstants.PrefKeys.GIFT_EXCHANGE_STATE, true);
                                        cb.onSuccess(exchangeCodeType, giftCode, giftName);
                                    } else {
                                        cb.onFail(resultCode, message);
                                    }
                                } catch (JSONException e) {
                                    Logger.info(TAG, e.getMessage());
                                    cb.onFail(1003, "");
                                }
                            } else {
                                cb.onFail(1003, "");
                            }
                        } else {
                            cb.onFail(1003, "");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, HTTP error statuses and bodies that are not JSON objects all
                // arrive here as a VolleyError.
                queue.stop();
                Logger.error(TAG, "onErrorResponse: " + error.getMessage());
                cb.onFail(1003, "");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls this when it sends the request. An exception in either try block
                // keeps the headers put before it, and a failure in the first block still lets the
                // second run.
                Map<String, String> headers = new HashMap<>();
                try {
                    headers.put("game-cp-id", cpType);
                    headers.put("game-pkg-name", SdkUtils.getPackageName(context));
                } catch (Exception e) {

                }

                try {
                    // Encoded as UTF-8, so a non-ASCII app name is sent as %XX escapes.
                    headers.put("app_name", URLEncoder.encode(SdkUtils.getAppName(context), "utf-8"));
                    headers.put("app_channel", SdkUtils.getChannel(context));
                    headers.put("app_version", String.valueOf(SdkUtils.getVersionCode(context)));
                    headers.put("sdk_version", "954076511_2198_20230216");
                    headers.put("os_version", SdkUtils.getOsVersion());
                    // Sent in seconds, not milliseconds: 12345678 ms becomes "12345".
                    headers.put("os_ts", String.valueOf(System.currentTimeMillis() / 1000));
                    headers.put("p_type", SdkUtils.getDeviceModel());
                    headers.put("pw", String.valueOf(DisplayUtil.getScreenWidth(context)));
                    headers.put("ph", String.valueOf(DisplayUtil.getScreenHeight(context)));
                    // Put last because SignUtil receives the map holding every header put so far,
                    // plus cpType; a header added after this line would not be in the map it
                    // signs.
                    headers.put("sg", SignUtil.signParams(headers, cpType));
                } catch (Exception e) {

                }

                return headers;
            }
        };
        queue.add(jsObjRequest);
    }

    private ApiResponse parseResponse(String result) {
        // Rebuilds the envelope from the response text: a missing code reads as 0, and a missing
        // message or data reads as "". Invalid JSON is logged and returns null, which the caller
        // treats as failure.
        ApiResponse res = null;
        try {
            JSONObject jo = new JSONObject(result);
            res = new ApiResponse();
            res.setCode(jo.optInt("code", 0));
            res.setMessage(jo.optString("message", ""));
            res.setData(jo.optString("data", ""));
        } catch (JSONException e) {
            Logger.error(TAG, e.getMessage());
        }
        return res;
    }
}
