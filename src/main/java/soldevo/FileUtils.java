/*
 * Recursive delete and create-if-missing helpers for files. Failures are logged or ignored.
 */
package soldevo;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static void deleteFile(File file) {
        // listFiles returns null for a plain or missing file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // delete results are ignored, so a failed removal is silent.
        file.delete();
    }

    public static void createFile(File dir, String name) {
        File file = new File(dir, name);
        // An existing file is left untouched.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
