/*
 * Checks SignUtil's parameter filtering, query building, MD5 signing and hex digests against fixed
 * expected values.
 */
package com.dalnezo.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SignUtilTest {

    @Test
    public void filtersBuildsQueriesAndSignsWithKnownDigests() {
        Map<String, String> p = new HashMap<>();
        p.put("b", "2");
        p.put("a", "x y");
        p.put("c", "");
        p.put("d", null);
        p.put("SIGNATURE", "s");
        p.put("signmethod", "md5");
        // Empty and null values and the SIGNATURE and signmethod keys are dropped, leaving only a
        // and b.
        Map<String, String> f = SignUtil.filterParams(p);
        assertEquals(2, f.size());
        // Keys come out sorted; with the last flag true the space is URL-encoded as +, and with it
        // false the space stays.
        assertEquals("a=x+y&b=2", SignUtil.buildQuery(f, true, true));
        assertEquals("a=x y&b=2", SignUtil.buildQuery(f, true, false));
        // A null map gives an empty result, not an exception.
        assertEquals(0, SignUtil.filterParams(null).size());

        // md5("a=x y&b=2&" + md5("key1")) and md5("&" + md5("key1")), from python3 hashlib
        assertEquals("8b013846d34e5e7395c9c5ec5d7e6e75", SignUtil.signParams(p, "key1"));
        assertEquals("defc71e53cb22b50ae7059d3f98d8351", SignUtil.signParams(new HashMap<>(), "key1"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SignUtil.md5Hex(""));
        assertEquals("ba08216f13dd1742157412386eee1225", SignUtil.md5Hex("游戏"));
        // Null input gives null.
        assertNull(SignUtil.md5Hex(null));
    }
}
