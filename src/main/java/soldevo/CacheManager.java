/*
 * Clears one cloned app's cache by recursively deleting the "cache" folder in its engine data
 * directory.
 */
package soldevo;

import java.io.File;

public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clearCache(String pkg) {
        // A missing folder is ignored, because deleteFile does nothing useful there.
        FileUtils.deleteFile(new File(AppEnv.getCore().getDataDir(pkg), "cache"));
    }
}
