/*
 * Checks the order in which SdkUtils.getUniqueId picks an id. A non-empty user_unique_id pref
 * comes first, then the .ym_guid file in external storage, then the phone's IMEI. Last comes a new
 * 32-hex-digit id that it stores in prefs. Each source is removed in turn so the next one shows,
 * which is why the steps must run in this order.
 */
package com.dalnezo.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void uniqueIdComesFromPrefsThenGuidFileThenImeiThenANewStoredId() throws Exception {
        // Storage is marked mounted so the guid file in it can be reached.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File guid = new File(Environment.getExternalStorageDirectory(), ".ym_guid");
        Files.write(guid.toPath(), "file-guid".getBytes("UTF-8"));
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setImei("860000000000001");
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.putString("user_unique_id", "stored");
        assertEquals("stored", SdkUtils.getUniqueId(app));
        // An empty pref counts as absent.
        prefs.putString("user_unique_id", "");
        assertEquals("file-guid", SdkUtils.getUniqueId(app));
        assertTrue(guid.delete());
        assertEquals("860000000000001", SdkUtils.getUniqueId(app));

        phone.setImei(null);
        // With no pref, file or IMEI, a new id is made and saved to user_unique_id.
        String id = SdkUtils.getUniqueId(app);
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, prefs.getString("user_unique_id"));
        // Even with the pref cleared again, the same id comes back.
        prefs.putString("user_unique_id", "");
        assertEquals(id, SdkUtils.getUniqueId(app));
    }

    @Test
    public void channelAndCpValue() throws Exception {
        assertEquals("official", SdkUtils.getChannel(app));
        // A known name maps to its value, "YMTX" to "ymtx"; an unknown name gives an empty string.
        assertEquals("ymtx", SdkUtils.getYmCpValue("YMTX"));
        assertEquals("", SdkUtils.getYmCpValue("NOPE"));
    }
}
