/*
 * Checks the version.ini helpers against files written to a temporary folder, and the ordering
 * rules of compareVersions and isAtLeast.
 */
package cn.alletia.nga.shell.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates a folder with the given name, writes version.ini into it with the given text, and
     * returns the folder's path, which is what the version helpers take.
     */
    private String shell(String name, String ini) throws Exception {
        File dir = tmp.newFolder(name);
        Files.write(new File(dir, "version.ini").toPath(), ini.getBytes("UTF-8"));
        return dir.getPath();
    }

    @Test
    public void readsAndValidatesVersionIni() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String ok = shell("ok", "ver=1.2.3");
        // readVersionInDir takes the parent folder and the folder name and gives the same value as
        // reading the full path.
        assertEquals("1.2.3", VersionUtil.readVersionInDir(app, tmp.getRoot().getPath(), "ok"));
        assertEquals("1.2.3", VersionUtil.readVersionFromFile(app, ok));
        assertTrue(VersionUtil.hasVersion(app, ok));
        assertTrue(VersionUtil.hasVersion(app, shell("four", "ver=10.0.2.33")));
        // Three or four numeric parts pass, while two parts or x separators fail.
        assertFalse(VersionUtil.hasVersion(app, shell("two", "ver=1.2")));
        assertFalse(VersionUtil.hasVersion(app, shell("odd", "ver=1x2x3")));
        String noKey = shell("nokey", "name=x");
        // A file without the ver key reads as null, but a missing file reads as the empty string;
        // hasVersion is false in both cases.
        assertNull(VersionUtil.readVersionFromFile(app, noKey));
        assertFalse(VersionUtil.hasVersion(app, noKey));
        String missing = new File(tmp.getRoot(), "missing").getPath();
        assertEquals("", VersionUtil.readVersionFromFile(app, missing));
        assertFalse(VersionUtil.hasVersion(app, missing));
    }

    @Test
    public void comparesVersions() {
        assertEquals(1, VersionUtil.compareVersions("1.10", "1.9"));
        assertEquals(-1, VersionUtil.compareVersions("1.9", "1.10"));
        assertEquals(0, VersionUtil.compareVersions("1.2.0.0", "1.2"));
        assertEquals(-1, VersionUtil.compareVersions("1.2", "1.2.0.1"));
        assertEquals(1, VersionUtil.compareVersions("2.0.1", "2"));
        assertEquals(0, VersionUtil.compareVersions("1.a", "beta"));
        assertEquals(0, VersionUtil.compareVersions(null, "x.y"));
        // Blank, null or non-numeric compares as 0 against a real version.
        assertEquals(-1, VersionUtil.compareVersions("1.a", "0.1"));
        assertEquals(1, VersionUtil.compareVersions("3", null));
        assertEquals(0, VersionUtil.compareVersions("", "0.0"));
        // isAtLeast is true only when the first version is not lower than the second, as with 2.0
        // against 1.9.9.
        assertFalse(VersionUtil.isAtLeast("", "1.0"));
        assertTrue(VersionUtil.isAtLeast("2.0", "1.9.9"));
        assertFalse(VersionUtil.isAtLeast("1.0", "1.1"));
    }
}
