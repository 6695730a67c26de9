package com.yc.pedometer;

import java.io.File;

/**
 * Removes files the app no longer needs.
 */
public class DataCleanManager {

    /** Deletes the file, or the folder with all it holds. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
