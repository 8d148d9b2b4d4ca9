/*
 * Redirects external-storage directories into a private folder and remembers each redirect in both
 * directions. When storage is mounted, prepareStorage builds that folder with an Android/data
 * subtree. It then walks the File[] fields of Environment's current-user object by reflection,
 * replacing each directory with its private-folder child and recording original-to-redirected
 * pairs in the singleton's maps. Later lookups go through getInstance and the has/get methods.
 */
package soldevo;

import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class StorageRedirector {
    /**
     * Both maps match whole path strings exactly, with no normalisation, so a trailing slash or
     * another spelling of the same path misses.
     */
    private Map<String, String> forwardMap = new HashMap<>();
    private Map<String, String> reverseMap = new HashMap<>();

    public static String folderName = "soldevo_private_z_space_pro";

    private StorageRedirector() {

    }

    /**
     * Writes both directions at once. A later call for the same original overwrites it, and if two
     * originals share one redirected path, the reverse map keeps only the last.
     */
    public void putRedirect(String originalPath, String redirectedPath) {
        forwardMap.put(originalPath, redirectedPath);
        reverseMap.put(redirectedPath, originalPath);
    }

    public boolean hasRedirect(String path) {
        return forwardMap.containsKey(path);
    }

    public boolean hasReverseRedirect(String path) {
        return reverseMap.containsKey(path);
    }

    public String getRedirect(String path) {
        return forwardMap.get(path);
    }

    public String getReverseRedirect(String path) {
        return reverseMap.get(path);
    }

    private static StorageRedirector instance;

    public static StorageRedirector getInstance() {
        if (instance == null) {
            instance = new StorageRedirector();
        }
        return instance;
    }

    public static boolean prepareStorage() {
        // isSupported always returns true, so this early exit is never taken with the shown code.
        if (!isSupported()) return false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            File privateDir;
            // If the reported storage root already contains the folder name, the private folder is
            // placed under its parent instead of being nested a second time.
            if (externalStorageDirectory.getAbsolutePath().contains(getFolderName())) {
                privateDir = new File(externalStorageDirectory.getParentFile(), getFolderName());
            } else {
                privateDir = new File(externalStorageDirectory, getFolderName());
            }
            if (!privateDir.exists()) {
                privateDir.mkdirs();
            }
            // The private root must not carry a .nomedia marker, so media kept there stays visible
            // to the media scanner; only Android/data below gets one.
            File noMediaFile = new File(privateDir, ".nomedia");
            if (noMediaFile.exists()) {
                FileUtils.deleteFile(noMediaFile);
            }
            File androidDataDir = new File(privateDir, "Android");
            if (!androidDataDir.exists()) {
                androidDataDir.mkdirs();
            }
            androidDataDir = new File(androidDataDir, "data");
            if (!androidDataDir.exists()) {
                androidDataDir.mkdirs();
            }
            FileUtils.createFile(androidDataDir, ".nomedia");
        }
        // Redirect every File[] held by Environment's current user into the private folder
        Object currentUser = ReflectionHelper.on(Environment.class).get("sCurrentUser");
        for (Field declaredField : currentUser.getClass().getDeclaredFields()) {
            Object fieldValue = ReflectionHelper.on(currentUser).get(declaredField.getName());
            if (fieldValue instanceof File[]) {
                File[] dirs = (File[]) fieldValue;
                for (int i = 0; i < dirs.length; i++) {
                    // For "/storage/emulated/0" the redirect is
                    // "/storage/emulated/0/soldevo_private_z_space_pro".
                    String absolutePath = dirs[i].getAbsolutePath();
                    if (!absolutePath.contains(getFolderName())) {
                        File redirectedDir = new File(dirs[i], getFolderName());
                        // A failure to create the directory is swallowed, and the redirect is
                        // still recorded and written into the array.
                        try {
                            if (!redirectedDir.exists()) {
                                redirectedDir.mkdirs();
                            }
                        } catch (Exception e) {
                        }
                        String redirectedPath = redirectedDir.getAbsolutePath();
                        // The first mapping for an original path wins, so on repeated calls both
                        // maps stay unchanged for that path.
                        if (!getInstance().hasRedirect(absolutePath)) {
                            getInstance().putRedirect(absolutePath, redirectedPath);
                        }
                        dirs[i] = redirectedDir;
                    } else {
                        // The entry already points inside the private folder, for example on a
                        // second call. Its parent is taken as the original, so
                        // "/storage/emulated/0/<folder>" records "/storage/emulated/0" mapped to
                        // that path.
                        absolutePath = dirs[i].getParentFile().getAbsolutePath();
                        String redirectedPath = dirs[i].getAbsolutePath();
                        if (!getInstance().hasRedirect(absolutePath)) {
                            getInstance().putRedirect(absolutePath, redirectedPath);
                        }
                    }
                }
            }
        }
        return true;
    }

    public static String getFolderName() {
        return folderName;
    }

    public static boolean isSupported() {
        return true;
    }

}
