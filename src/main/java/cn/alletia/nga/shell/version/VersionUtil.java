/*
 * Reads a version string from a version.ini properties file under a given path, taken from either
 * app assets or the file system, and compares dotted numeric versions. hasVersion and the read
 * methods share loadVersion. isAtLeast builds on compareVersions, which uses isDigits to discard
 * non-numeric input.
 */
package cn.alletia.nga.shell.version;

import android.content.Context;

import cn.alletia.nga.shell.log.Logger;
import cn.alletia.nga.shell.res.asset.AssetLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VersionUtil {

    private static final String VERSION_FILE = "version.ini";

    private static final String VERSION_KEY = "ver";

    public static final boolean hasVersion(final Context context, final String shellName) {

        String version = readVersionFromFile(context, shellName);
        return isValidVersion(version);
    }

    public static String readVersionFromAssets(final Context context, final String fileName) {

        return loadVersion(context, fileName, true);
    }

    public static String readVersionFromFile(final Context context, final String filePath) {

        return loadVersion(context, filePath, false);
    }

    private static String loadVersion(final Context context, final String filePath,
            final boolean isFromAssets) {

        FilePath resourcePath = new FilePath(filePath).append(VERSION_FILE);

        // Stays empty when the file cannot be opened or read; a readable file without the ver key
        // yields null from getProperty instead.
        String version = "";
        Properties properties = new Properties();
        InputStream versionIS = null;

        try {
            if (isFromAssets) {
                versionIS = AssetLoader.open(context, resourcePath);
            } else {
                versionIS = new FileInputStream(resourcePath.getPath());
            }
            properties.load(versionIS);
            version = properties.getProperty(VERSION_KEY);
        } catch (IOException ioe) {
            Logger.warn("getVersion: %s", ("version.ini not found, path: " + resourcePath));
        } finally {
            IoUtil.closeQuietly(versionIS);
        }

        return version;
    }

    private static final boolean isValidVersion(final String version) {

        boolean result = false;

        if (version != null) {
            result = Pattern.matches("\\d+(\\.\\d+){2,3}", version);
        }

        return result;
    }

    /**
     * Returns only -1, 0 or 1. A version that is not all digits once dots are removed is treated
     * as blank, and blank compares as 0. Parts compare numerically, so 1.10 is greater than 1.9.
     */
    public static int compareVersions(String version1, String version2) {

        if (version1 == null) {
            version1 = "";
        }

        if (version2 == null) {
            version2 = "";
        }

        // Dots are removed only to test the characters; the original strings are still split
        // below. isDigits accepts an empty string.
        String temp1 = version1.replaceAll("\\.", "");
        String temp2 = version2.replaceAll("\\.", "");

        if (!isDigits(temp1)) {
            version1 = "";
        }

        if (!isDigits(temp2)) {
            version2 = "";
        }

        if (version1.equals(version2)) {
            return 0;
        }

        // Blank becomes 0, so a rejected version compares as zero against the other. parseInt
        // throws NumberFormatException for an empty part, as in 1..2, or for a part beyond int
        // range.
        String[] arrVersion1 = (version1.isEmpty() ? "0" : version1).split("\\.");
        String[] arrVersion2 = (version2.isEmpty() ? "0" : version2).split("\\.");
        int minLen = Math.min(arrVersion1.length, arrVersion2.length);
        int diff = 0;
        int i = 0;
        for (; i < minLen; i++) {
            diff = Integer.parseInt(arrVersion1[i]) - Integer.parseInt(arrVersion2[i]);
            if (diff != 0) {
                return diff > 0 ? 1 : -1;
            }
        }

        if (diff == 0) {
            for (int j = i; j < arrVersion1.length; j++) {
                if (Integer.parseInt(arrVersion1[j]) > 0) {
                    return 1;
                }
            }

            for (int j = i; j < arrVersion2.length; j++) {
                if (Integer.parseInt(arrVersion2[j]) > 0) {
                    return -1;
                }
            }
        }
        return 0;
    }

    public static final boolean isAtLeast(final String version, final String needVersion) {

        return compareVersions(version, needVersion) >= 0;
    }

    public static final String readVersionInDir(final Context ctx, final String shellDir,
            final String shellFile) {
        // Joins directory and file name with the platform separator before loadVersion appends
        // version.ini.
        return readVersionFromFile(ctx, shellDir + File.separator + shellFile);
    }

    public static boolean isDigits(String plainVersionString) {

        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(plainVersionString);

        return m.matches();
    }
}
