/*
 * Reads an app's run status as an int and never writes it.
 */
package soldevo;

/**
 * An app's run status, kept in the Prefs group "app_status" under the package.
 */
public class AppStatusManager {
    private static final AppStatusManager INSTANCE = new AppStatusManager();

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public int getStatus(String pkg) {
        // Returns 0 when nothing is stored for the package.
        return PrefUtils.getInt(AppEnv.getInstance().getContext(), "app_status", pkg, 0);
    }
}
