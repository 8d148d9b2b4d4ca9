/*
 * Builds a label that joins a package name with its installed versionName, using the host
 * context's PackageManager.
 */
package soldevo;

import android.content.pm.PackageManager;

public class PackageInfoUtils {

    /**
     * The package name and its versionName, e.g. "com.example.a_1.2"; just the name when the
     * package is not installed.
     */
    public static String getInfo(String packageName) {
        try {
            String version = AppEnv.getInstance().getContext().getPackageManager()
                    .getPackageInfo(packageName, 0).versionName;
            return packageName + "_" + version;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed gives no version, so only the bare name comes back.
            return packageName;
        }
    }
}
