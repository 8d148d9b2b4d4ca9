/*
 * Mirrors two of an app's folders into Documents/dataBackup. These are its engine data directory
 * and its Android/data folder on external storage. Paths under the backup root copy the source
 * layout, so a restore can map them back.
 */
package soldevo;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an app's data to Documents/dataBackup before it leaves the space.
 */
public class DataBackupUtils {

    public static void backupData(String pkg) {
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "dataBackup");
        // This writes under data/data/plugins/0/data/ followed by the package name.
        copy(AppEnv.getCore().getDataDir(pkg), new File(root, "data/data/plugins/0/data/" + pkg));
        copy(new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg),
                new File(root, "storage/emulated/0/Android/data/" + pkg));
    }

    private static void copy(File src, File dst) {
        if (src.isDirectory()) {
            // mkdirs failures are not checked. A failed directory then makes the child file writes
            // fail.
            dst.mkdirs();
            // list returns null on an I/O error, and then that directory is skipped.
            String[] names = src.list();
            if (names != null) {
                for (String name : names) {
                    copy(new File(src, name), new File(dst, name));
                }
            }
        } else if (src.isFile()) {
            dst.getParentFile().mkdirs();
            // FileOutputStream overwrites any earlier backup of the same file.
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // A failed file is logged and the copy moves on to the rest.
                e.printStackTrace();
            }
        }
    }
}
