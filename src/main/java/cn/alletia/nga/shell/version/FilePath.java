/*
 * Builds file paths by joining parts with the platform separator; append returns a new FilePath
 * each time, so an instance never changes.
 */
package cn.alletia.nga.shell.version;

import java.io.File;

/**
 * A path built from parts joined with the file separator.
 */
public class FilePath {
    private final String path;

    public FilePath(String path) {
        this.path = path;
    }

    public FilePath append(String name) {
        if (path == null || path.isEmpty()) {
            return new FilePath(name);
        }
        // A separator is added only when the path lacks a trailing one, so on Unix "a" and "a/"
        // both become "a/b" after append("b").
        return new FilePath(path.endsWith(File.separator) ? path + name : path + File.separator + name);
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return path;
    }
}
