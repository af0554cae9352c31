// Stand-in for AndroidVideoCache's StorageUtils (DKPlayer's fork), which no repository serves.
// Only deleteFiles, the one member ProxyCacheManager calls.
package com.danikula.videocache;

import java.io.File;

public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * Deletes everything inside root, folders included, and keeps root itself. True when all of
     * it is gone (also when root does not exist).
     */
    public static boolean deleteFiles(File root) {
        File[] files = root.listFiles();
        if (files == null) {
            return true;
        }
        boolean deleted = true;
        for (File file : files) {
            if (file.isDirectory()) {
                deleted &= deleteFiles(file);
            }
            deleted &= file.delete();
        }
        return deleted;
    }
}
