/*
 * Holds constants: preference key names under PrefKeys, and an empty Marker interface with no
 * members.
 */
package com.dalnezo.sdk.internal;

public class InternalConstants {

    /**
     * These strings are the names under which values are saved; renaming one leaves earlier saved
     * values unread.
     */
    public interface PrefKeys {
        // 用户唯一鉴别码
        String USER_UNIQUE_ID = "user_unique_id";
        // 是否同意了协议
        String AGREE_PROTOCOL = "is_agree_protocol";
        // 礼包兑换状态
        String GIFT_EXCHANGE_STATE = "gift_exchange_state";
        // 支付开关
        String ENABLE_PAY = "is_enable_pay";
        // 查询缺单接口调用记录
        String QUERY_MISS_ORDER_CALL_TIME = "query_miss_order_call_time";
    }

    /**
     * 空标记接口
     */
    public interface Marker {
    }
}
