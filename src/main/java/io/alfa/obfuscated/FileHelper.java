package io.alfa.obfuscated;

import java.nio.file.Path;

/**
 * Folders that generators write into.
 */
public final class FileHelper {
    private FileHelper() {
    }

    /** An empty folder at the path: what was there is removed. */
    public static void prepareDirectory(Path dir) {
        PathUtils.deleteRecursively(dir);
        PathUtils.createDirectories(dir);
    }
}
