// Stand-in for Fresco's disk cache: the image files under one folder of the app's cache directory.
package com.facebook.cache.disk;

import java.io.File;

public class FileCache {
    private final File dir;

    public FileCache(File dir) {
        this.dir = dir;
    }

    /** Bytes held. */
    public long getSize() {
        return size(dir);
    }

    /** Evicts down to the configured minimum; the stand-in sets no size limits, so nothing is over it. */
    public void trimToMinimum() {
    }

    public void clearAll() {
        delete(dir);
    }

    private static long size(File f) {
        File[] files = f.listFiles();
        if (files == null) {
            return f.isFile() ? f.length() : 0;
        }
        long sum = 0;
        for (File child : files) {
            sum += size(child);
        }
        return sum;
    }

    private static void delete(File f) {
        File[] files = f.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
                child.delete();
            }
        }
    }
}
