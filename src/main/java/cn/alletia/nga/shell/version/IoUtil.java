package cn.alletia.nga.shell.version;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
final class IoUtil {
    private IoUtil() {
    }

    /**
     * Closes the stream if there is one; a failure to close is ignored.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
