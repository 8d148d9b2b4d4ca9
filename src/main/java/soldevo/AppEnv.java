/*
 * Holds the process-wide application context and gives access to the virtualization engine.
 * setContext must be called before any method that reads the context, or those methods throw on
 * null. getCore and getInstaller return the same VirtualCore. isInstalled asks the device's
 * package manager, while containsApp asks the engine whether the app is inside the space.
 */
package soldevo;

import android.content.Context;
import android.content.pm.PackageManager;

import com.soldevo.virtual.VirtualCore;

/**
 * The app's environment: its context, its package and the engine that holds the space.
 */
public class AppEnv {
    private static final AppEnv INSTANCE = new AppEnv();
    /**
     * This is a fixed constant. getPackageName instead reports the running context's package,
     * which can differ.
     */
    private static final String BASE_PACKAGE = "com.soldevo.soldevo_private_z_space_pro";

    private Context context;

    public static AppEnv getInstance() {
        return INSTANCE;
    }

    public static AppEnv get() {
        return INSTANCE;
    }

    public static VirtualCore getCore() {
        return VirtualCore.get();
    }

    public static VirtualCore getInstaller() {
        return VirtualCore.get();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getBasePackage() {
        return BASE_PACKAGE;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public boolean isInstalled(String pkg) {
        try {
            // Flags 0 requests only basic package info. The call is used just to test whether the
            // package exists.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean containsApp(String pkg) {
        return getCore().isAppInstalled(pkg);
    }
}
