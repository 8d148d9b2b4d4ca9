/*
 * Scans an installed app's APK entries under lib/ to classify its native libraries. isAbiSupported
 * then passes an app that is not 64-bit-only, and otherwise requires both the caller's permission
 * and the presence of the base package plus ".plugin64".
 */
package soldevo;

import android.content.pm.ApplicationInfo;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Tells whether an app needs the 64-bit plugin: it does when its APK holds only 64-bit native libraries.
 */
public class PluginUtils {

    public static boolean isPluginInstalled(String pkg) {
        return AppEnv.getInstance().isInstalled(pkg);
    }

    public static boolean isAbiSupported(String pkg, boolean allowPlugin) {
        if (!isOnly64Bit(pkg)) {
            return true;
        }
        // A 64-bit-only app passes only when the caller allows the plugin and that plugin package
        // is installed.
        return allowPlugin && isPluginInstalled(AppEnv.getInstance().getBasePackage() + ".plugin64");
    }

    private static boolean isOnly64Bit(String pkg) {
        boolean has32 = false;
        boolean has64 = false;
        try {
            ApplicationInfo info = AppEnv.getInstance().getContext().getPackageManager().getApplicationInfo(pkg, 0);
            ZipFile zip = new ZipFile(info.sourceDir);
            try {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // Finds the slash after the "lib/" prefix, so "lib/arm64-v8a/libx.so" gives
                    // end 13 and the ABI "arm64-v8a". A top-level "lib/x.so" has no second slash
                    // and is skipped.
                    int end = name.indexOf('/', 4);
                    if (!name.startsWith("lib/") || end < 0) {
                        continue;
                    }
                    String abi = name.substring(4, end);
                    if (abi.equals("arm64-v8a") || abi.equals("x86_64")) {
                        has64 = true;
                    } else {
                        has32 = true;
                    }
                }
            } finally {
                zip.close();
            }
        } catch (Exception e) {
            // A lookup or read failure counts as not 64-bit-only, which makes isAbiSupported
            // return true.
            return false;
        }
        // An APK with no native libraries has neither flag set, so it is treated as not
        // 64-bit-only.
        return has64 && !has32;
    }
}
