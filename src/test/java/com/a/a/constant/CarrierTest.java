/*
 * Checks that Carrier.carrierOf maps SIM operator codes to carriers. The listed 460 codes go to
 * MOBILE, UNICOM, TELECOM or TIETONG, an unlisted code such as 31026 gives OTHER, and null throws
 * a NullPointerException.
 */
package com.a.a.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CarrierTest {

    @Test
    public void carrierOfMapsEachOperatorGroup() {
        for (String code : new String[]{"46000", "46002", "46004", "46007", "46008"}) {
            assertEquals(Carrier.MOBILE, Carrier.carrierOf(code));
        }
        for (String code : new String[]{"46001", "46006", "46009"}) {
            assertEquals(Carrier.UNICOM, Carrier.carrierOf(code));
        }
        for (String code : new String[]{"46003", "46005", "46011"}) {
            assertEquals(Carrier.TELECOM, Carrier.carrierOf(code));
        }
        assertEquals(Carrier.TIETONG, Carrier.carrierOf("46020"));
        assertEquals(Carrier.OTHER, Carrier.carrierOf("31026"));
        // Null is rejected with an exception rather than mapped to OTHER, so callers must check
        // for it first.
        try {
            Carrier.carrierOf(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
