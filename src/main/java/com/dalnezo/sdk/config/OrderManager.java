/*
 * Wraps a pay server's HTTP API for an Android game: each public method checks its arguments and
 * reports a numeric code through the caller's callback on bad input, otherwise it posts a JSON
 * body and turns the reply into a typed result. postRequest builds a Volley POST with headers from
 * buildHeaders and converts the raw reply into an ApiResponse through parseResult. The public
 * methods then URL-decode its data field with decodeResponse or parseResponse before reading it.
 * createOrder first calls queryMissOrder and submits a new order only when no pending orders come
 * back or that lookup fails. No state is kept between calls, and every result arrives
 * asynchronously through Volley's listeners.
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
import com.dalnezo.log.JsonUtil;
import com.dalnezo.log.Logger;
import com.dalnezo.log.SdkUtils;
import com.dalnezo.log.SignUtil;
import com.dalnezo.sdk.pay.CpOrderInfo;
import com.dalnezo.sdk.pay.PrepayInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codes passed to onFail here: 500 for a null context, 1000 for missing order data, 1001 for an
 * empty account or token, 1002 for any network, server or parse failure, and 1009 for pending
 * orders.
 */
public class OrderManager {
    private static final String LOG_TAG = "DalneZo-OrderManager";
    // The system property "dalnezo.pay.url" points the pay server elsewhere, e.g. at a test server.
    private static final String PAY_HOST = "https://payapi.example";
    /**
     * postRequest swaps the PAY_HOST text inside these URLs for the override, so each constant
     * must keep that exact prefix for the system property to take effect.
     */
    private static final String VERIFY_SESSION_URL = "https://payapi.example/legend/nineGamePay/verifySession";
    private static final String CREATE_ORDER_URL = "https://payapi.example/legend/nineGamePay/createOrder";
    private static final String QUERY_ORDER_URL = "https://payapi.example/legend/nineGamePay/queryOrder";
    private static final String QUERY_MISS_ORDER_URL = "https://payapi.example/legend/nineGamePay/queryMissOrder";
    private static final String REPORT_ORDER_COMPLETE_URL = "https://payapi.example/legend/nineGamePay/reportOrderComplete";

    /**
     * 服务端会话校验
     */
    public static void verifySession(Context context, String token, ThirdPartyCallback callback){
        if (context == null){
            callback.onFail(500, "");
            return;
        }
        if (callback == null){
            return;
        }
        if (TextUtils.isEmpty(token)){
            callback.onFail(1001, "");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("sessionId", token);
        postRequest(context, VERIFY_SESSION_URL, params, new ApiResponseCallback() {
            @Override
            public void onResponse(ApiResponse result) {
                // Success needs a JSON code of 200 and a non-empty data string, which is
                // URL-decoded and parsed as an object before its fields are read.
                if (result != null && result.getCode() == 200 && !TextUtils.isEmpty(result.getData())){
                    JSONObject jsonData = parseResponse(result.getData());
                    if (jsonData != null){
                        // optString yields an empty string for a missing key, so a reply lacking
                        // accountId still reaches onSuccess, with empty values.
                        String accountId = jsonData.optString("accountId");
                        // The creator field is handed to the callback in its second, token
                        // position.
                        String ymToken = jsonData.optString("creator");
                        String nickName = jsonData.optString("nickName");
                        callback.onSuccess(accountId, ymToken, nickName);
                    }else{
                        callback.onFail(1002, "");
                    }
                }else{
                    callback.onFail(1002, result.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                // The Volley error text is dropped, so the caller sees only code 1002.
                callback.onFail(1002, "");
            }
        });
    }

    /**
     * 创建游戏CP订单
     */
    public static void createOrder(Context context, String accountId, String nickname, CpOrderInfo params, PrepayCallback callback){
        if (context == null){
            callback.onFail(500, "");
            return;
        }
        if (callback == null){
            return;
        }
        // Order data is checked before the account, so a call with both missing fails with 1000.
        if (params == null){
            callback.onFail(1000, "");
            return;
        }
        if (TextUtils.isEmpty(accountId)){
            callback.onFail(1001, "");
            return;
        }
        // Pending orders block new ones: a non-empty list fails with 1009, while an empty list or
        // a failed lookup both go on to submitCreateOrder, so a lookup outage does not stop a
        // purchase.
        queryMissOrder(context, accountId, new OrderListCallback() {
            @Override
            public void onSuccess(List<CpOrderInfo> data) {
                if (data != null && data.size() > 0){
                    Logger.error(LOG_TAG, "MissOrder size="+data.size());
                    callback.onFail(1009, "");
                }else{
                    submitCreateOrder(context, accountId, nickname, params, callback);
                }
            }
            @Override
            public void onFail(int statusCode, String errorInfo) {
                Logger.error(LOG_TAG, "CreateOrder QueryMissOrder onFailed "+" code="+statusCode+", message="+errorInfo);
                // Context and accountId were already checked, so the lookup can only fail here
                // with 1002, a network or parse failure.
                submitCreateOrder(context, accountId, nickname, params, callback);
            }
        });
    }

    /**
     * Runs no checks of its own, so it relies on createOrder having validated context, accountId,
     * params and callback before calling it.
     */
    private static void submitCreateOrder(Context context, String accountId, String nickname, CpOrderInfo params, PrepayCallback callback){
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("accountId", accountId);//平台用户ID
        requestParams.put("nickname", nickname);//用户昵称
        requestParams.put("", params.getCpOrderId());//CP订单号
        requestParams.put("productName", params.getProductName());//商品名称
        requestParams.put("productCode", params.getProductCode());//商品ID
        requestParams.put("productCount", params.getProductCount());//商品数量
        requestParams.put("price", params.getPrice());//商品金额
        requestParams.put("cpExtra", params.getCpExtra());//cp自定义参数
        postRequest(context, CREATE_ORDER_URL, requestParams, new ApiResponseCallback() {
            @Override
            public void onResponse(ApiResponse result) {
                if (result != null && result.getCode() == 200 && !TextUtils.isEmpty(result.getData())){
                    // A data string that fails to URL-decode comes back empty and ends in 1002.
                    String jsonData = decodeResponse(result.getData());
                    if (!TextUtils.isEmpty(jsonData)){
                        PrepayInfo order = null;
                        try {
                            order = JsonUtil.fromJson(jsonData, PrepayInfo.class);
                        }catch (Exception e){
                            Logger.info(LOG_TAG, e.getMessage());
                        }
                        if (order != null){
                            callback.onSuccess(order);
                        }else{
                            callback.onFail(1002, "");
                        }
                    }else{
                        callback.onFail(1002, "");
                    }
                }else{
                    callback.onFail(1002, "");
                }
            }
            @Override
            public void onError(String error) {
                callback.onFail(1002, "");
            }
        });
    }

    /**
     * 查询游戏CP订单
     */
    public static void queryOrder(Context context, String accountId, String cpOrderId, OrderCallback callback){
        if (context == null){
            callback.onFail(500, "");
            return;
        }
        if (callback == null){
            return;
        }
        // cpOrderId is checked before accountId, so when both are empty the caller gets 1000.
        if (TextUtils.isEmpty(cpOrderId)){
            callback.onFail(1000, "");
            return;
        }
        if (TextUtils.isEmpty(accountId)){
            callback.onFail(1001, "");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("", cpOrderId);
        postRequest(context, QUERY_ORDER_URL, params, new ApiResponseCallback() {
            @Override
            public void onResponse(ApiResponse result) {
                if (result != null && result.getCode() == 200 && !TextUtils.isEmpty(result.getData())){
                    String jsonData = decodeResponse(result.getData());
                    if (!TextUtils.isEmpty(jsonData)){
                        CpOrderInfo order = null;
                        try {
                            // Unlike queryMissOrder, which copies fields one by one, this maps the
                            // whole decoded object through JsonUtil.
                            order = JsonUtil.fromJson(jsonData, CpOrderInfo.class);
                        }catch (Exception e){
                            Logger.info(LOG_TAG, e.getMessage());
                        }
                        if (order != null){
                            callback.onSuccess(order);
                        }else{
                            callback.onFail(1002, "");
                        }
                    }else{
                        callback.onFail(1002, "");
                    }
                }else{
                    callback.onFail(1002, "");
                }
            }

            @Override
            public void onError(String error) {
                callback.onFail(1002, "");
            }
        });
    }

    /**
     * 查询待确认订单
     */
    public static void queryMissOrder(Context context, String accountId, OrderListCallback callback){
        if (context == null){
            callback.onFail(500, "");
            return;
        }
        if (callback == null){
            return;
        }
        if (TextUtils.isEmpty(accountId)){
            callback.onFail(1001, "");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        postRequest(context, QUERY_MISS_ORDER_URL, params, new ApiResponseCallback() {
            @Override
            public void onResponse(ApiResponse result) {
                // Only a non-200 code, a null result or empty data fails; data that does not
                // decode or parse still gives onSuccess with an empty list.
                if (result != null && result.getCode() == 200 && !TextUtils.isEmpty(result.getData())){
                    JSONObject jsonData = parseResponse(result.getData());
                    List<CpOrderInfo> orders = new ArrayList<>();
                    if (jsonData != null){
                        try {
                            // An absent or non-array orders field leaves the list empty.
                            JSONArray jsonArray = jsonData.optJSONArray("orders");
                            if (jsonArray != null && jsonArray.length() > 0){
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject item = jsonArray.optJSONObject(i);
                                    // Entries that are not objects are skipped, so an array of
                                    // three with one number in it yields two orders.
                                    if (item != null){
                                        CpOrderInfo value = new CpOrderInfo();
                                        value.setCpOrderId(item.optString(""));
                                        value.setProductName(item.optString("productName"));
                                        value.setProductCode(item.optString("productCode"));
                                        // optInt gives 0 for a missing or non-numeric value, here
                                        // and for price, rewardStatus and payStatus.
                                        value.setProductCount(item.optInt("productCount"));
                                        value.setPrice(item.optInt("price"));
                                        value.setCpExtra(item.optString("cpExtra"));
                                        value.setTransNo(item.optString("transNo"));
                                        value.setRewardStatus(item.optInt("rewardStatus"));
                                        value.setPayStatus(item.optInt("payStatus"));
                                        orders.add(value);
                                    }
                                }
                            }
                        }catch (Exception ignored){}
                    }
                    // An exception partway through the loop is swallowed, and the orders added
                    // before it are still delivered.
                    callback.onSuccess(orders);
                }else{
                    callback.onFail(1002, "");
                }
            }
            @Override
            public void onError(String error) {
                callback.onFail(1002, "");
            }
        });
    }

    /**
     * 游戏CP发货成功上报
     */
    public static void reportOrderComplete(Context context, String accountId, String cpOrderId, ReportOrderCallback callback){
        if (context == null){
            callback.onFail(500, "\u8ba2\u5355\u4e0a\u62a5\u5931\u8d25\uff0ccontext\u4e3a\u7a7a");
            return;
        }
        if (callback == null){
            return;
        }
        if (TextUtils.isEmpty(cpOrderId)){
            callback.onFail(1000, "\u8ba2\u5355\u4e0a\u62a5\u5931\u8d25\uff0c\u8ba2\u5355\u4fe1\u606f\u4e3a\u7a7a");
            return;
        }
        if (TextUtils.isEmpty(accountId)){
            callback.onFail(1001, "\u8ba2\u5355\u4e0a\u62a5\u5931\u8d25\uff0c\u7528\u6237\u672a\u767b\u5f55");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("", cpOrderId);
        postRequest(context, REPORT_ORDER_COMPLETE_URL, params, new ApiResponseCallback() {
            @Override
            public void onResponse(ApiResponse result) {
                if (result != null && result.getCode() == 200 && !TextUtils.isEmpty(result.getData())){
                    JSONObject jsonData = parseResponse(result.getData());
                    if (jsonData != null){
                        // The server's own result goes to onResult, with -1 when resultCode is
                        // absent, so onResult can carry a failure while onFail covers only bad
                        // input, transport errors and unparsable replies.
                        int resultCode = jsonData.optInt("resultCode", -1);
                        String resultMessage = jsonData.optString("resultMsg");
                        callback.onResult(resultCode, resultMessage);
                    }else{
                        callback.onFail(1002, "");
                    }
                }else{
                    callback.onFail(1002, "");
                }
            }

            @Override
            public void onError(String error) {
                callback.onFail(1002, "");
            }
        });
    }


    /**
     * Turns the map into a JSONObject body, rewrites the host, and routes either the parsed reply
     * or the Volley error to the ApiResponseCallback.
     */
    private static void postRequest(Context context, String url, Map<String, Object> params, ApiResponseCallback callback){
        JSONObject requestParams = new JSONObject(params);
        // Each request gets its own queue, stopped once the answer is delivered.
        RequestQueue queue = Volley.newRequestQueue(context);
        // String.replace swaps every occurrence of PAY_HOST for the property value, which defaults
        // to PAY_HOST itself, so nothing changes when the property is unset.
        queue.add(new JsonObjectRequest(Request.Method.POST, url.replace(PAY_HOST, System.getProperty("dalnezo.pay.url", PAY_HOST)), requestParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
                Logger.info(LOG_TAG, "onResponse="+response.toString());
                // parseResult returns null only for a null response; the callers' result != null
                // checks cover that.
                callback.onResponse(parseResult(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                Logger.error(LOG_TAG, "onErrorResponse: "+error.getMessage());
                // getMessage() can be null, and the callers shown here pass on a fixed 1002
                // instead of this text.
                callback.onError(error.getMessage());
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built when Volley prepares the request rather than when it is
                // queued, so the timestamp and signature match the time the request is sent.
                String appKey = SdkUtils.getYmCpValue(AppConfig.getGameCp());
                return buildHeaders(context, appKey);
            }
        });
    }

    /**
     * Returns an empty string for empty input or malformed percent escapes, since URLDecoder's
     * IllegalArgumentException is swallowed; "%7B%7D" decodes to "{}", and a literal plus sign
     * turns into a space.
     */
    private static String decodeResponse(String responseData){
        String decodeData = "";
        try {
            if (!TextUtils.isEmpty(responseData)){
                decodeData = URLDecoder.decode(responseData, "utf-8");
                Logger.info(LOG_TAG, "decodeData="+decodeData);
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {}
        return decodeData;
    }

    /**
     * Returns null for empty, undecodable or non-object data; verifySession and
     * reportOrderComplete turn that into 1002, while queryMissOrder treats it as no orders.
     */
    private static JSONObject parseResponse(String responseData){
        String decodeData = decodeResponse(responseData);
        if (!TextUtils.isEmpty(decodeData)){
            try {
                return new JSONObject(decodeData);
            } catch (JSONException ignored) {}
        }
        return null;
    }

    /**
     * Two separate try blocks: a failure in the first still lets the app and device headers be
     * added, but an exception in the second stops at that header, so the ones after it, the
     * signature included, are left out.
     */
    private static Map<String, String> buildHeaders(Context context, String appKey){
        Map<String, String> headers = new HashMap<>();
        try {
            headers.put("game-cp-id", appKey); // CP
            headers.put("game-pkg-name", SdkUtils.getPackageName(context)); // 游戏包名
        }catch (Exception ignored){}
        try {
            //========= App信息 =========
            headers.put("app-name", URLEncoder.encode(SdkUtils.getAppName(context), "utf-8")); // App名称
            headers.put("app-platform", "Android"); // 游戏平台
            headers.put("app-channel", SdkUtils.getChannel(context)); // 游戏渠道
            // Sent as the decimal string of the version code.
            headers.put("app-version", String.valueOf(SdkUtils.getVersionCode(context))); // 游戏版本号
            headers.put("sdk-version", ""); // SDK版本号
            //=========== 基本信息 ===========
            headers.put("os-version", SdkUtils.getOsVersion()); // 系统版本
            // Whole seconds: a millisecond clock of 1700000000123 becomes "1700000000".
            headers.put("", String.valueOf(System.currentTimeMillis() / 1000)); // 请求时间戳（秒）
            headers.put("p-type", SdkUtils.getDeviceModel());// 手机型号
            headers.put("", String.valueOf(DisplayUtil.getScreenWidth(context))); // 屏宽
            headers.put("", String.valueOf(DisplayUtil.getScreenHeight(context))); // 屏高
            // Signed last, over the headers gathered so far, so this line must stay after every
            // other put; a header added later would not be covered by the signature.
            headers.put("", SignUtil.signParams(headers, appKey)); // 签名参数
        }catch (Exception ignored){}
        return headers;
    }

    private static ApiResponse parseResult(JSONObject response){
        ApiResponse result = null;
        if (response != null){
            try {
                result = new ApiResponse();
                // Missing fields fall back to code 0, an empty message and empty data, so a reply
                // without a code never passes the callers' 200 checks.
                result.setCode(response.optInt("code", 0));
                result.setMessage(response.optString("message", ""));
                // optString renders a nested data object or a number in its string form, which the
                // callers then URL-decode.
                result.setData(response.optString("data", ""));
            }catch (Exception e){
                Logger.error(LOG_TAG, e.getMessage());
            }
        }
        return result;
    }

}
