package io.alfa.obfuscated;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;

/**
 * Folders that generators write into.
 */
public final class FileHelper {
    private FileHelper() {
    }

    /** An empty folder at the path: what was there is removed. */
    public static void prepareDirectory(Path dir) {
        try {
            FileUtils.deleteDirectory(dir.toFile());
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
