/*
 * Checks JsonUtil's round trips between maps, CpOrderInfo objects and JSON text, and that
 * malformed input gives null instead of throwing.
 */
package com.dalnezo.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalnezo.sdk.pay.CpOrderInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void convertsAndReadsJson() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("a", "1");
        m.put("n", 2);
        // Key order follows the LinkedHashMap's insertion order.
        assertEquals("{\"a\":\"1\",\"n\":2}", JsonUtil.toJson(m));
        Map<String, Object> back = JsonUtil.parseHashMap(JsonUtil.toJson(m));
        assertEquals("1", back.get("a"));
        // Numbers come back as Double, so 2 reads back as 2.0.
        assertEquals(2.0, back.get("n"));

        CpOrderInfo o = new CpOrderInfo();
        o.setCpOrderId("o1");
        o.setPrice(600);
        // The cast sends the order to the toJson overload that takes an Object.
        CpOrderInfo copy = JsonUtil.fromJson(JsonUtil.toJson((Object) o), CpOrderInfo.class);
        assertEquals("o1", copy.getCpOrderId());
        assertEquals(600, copy.getPrice());
        assertNull(JsonUtil.fromJson("{bad", CpOrderInfo.class));
        assertNull(JsonUtil.parseHashMap("[1,"));

        // Empty text gives null, a missing key gives an empty string, and a number value comes
        // back as its text.
        assertNull(JsonUtil.getJsonString("", "a"));
        assertEquals("", JsonUtil.getJsonString("{\"b\":1}", "a"));
        assertEquals("1", JsonUtil.getJsonString("{\"a\":1}", "a"));
    }
}
