/*
 * Strips the folders and the last extension from a slash-separated path.
 */
package com.soldevo.soldevo_private_z_space_pro.common.utils;

public class FileNameUtils {

    /**
     * The file name without folders and extension: "/a/b/name.apk" gives "name".
     */
    public static String getBaseName(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        // Only the last dot counts, so "a.b.apk" gives "a.b"; with no dot the whole name is
        // returned.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
