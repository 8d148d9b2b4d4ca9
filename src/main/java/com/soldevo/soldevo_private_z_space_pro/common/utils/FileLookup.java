/*
 * Looks up a file name in two download folders, the public one first, and returns the first
 * existing match or null.
 */
package com.soldevo.soldevo_private_z_space_pro.common.utils;

import android.os.Environment;

import java.io.File;

import soldevo.AppEnv;

public class FileLookup {

    /**
     * The file of that name in the public Download folder or the app's external Download folder,
     * or null.
     */
    public static File find(String fileName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (file.exists()) {
            return file;
        }
        // getExternalFilesDir returns null when external storage is unavailable, so it is checked
        // before the second path is built.
        File appDir = AppEnv.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (appDir != null) {
            file = new File(appDir, fileName);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }
}
