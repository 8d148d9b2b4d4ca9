/*
 * Deletes the data directory that the core reports for a package.
 */
package soldevo;

public class PackageUtils {

    public static void removePackageFiles(String pkg) {
        FileUtils.deleteFile(AppEnv.getCore().getDataDir(pkg));
    }
}
