/*
 * Stores per-package strings in their own Prefs group. The first getInstance call also registers
 * the "saveData" handler with ConfigManager.
 */
package soldevo;

import android.content.Context;

/**
 * Per-package key/values, one Prefs group per package.
 */
public class DataManager {

    private static DataManager instance;

    private DataManager() {
        // A "saveData" dispatch made before the first getInstance finds no handler.
        ConfigManager.getInstance().register("saveData", new ConfigManager.Handler() {
            @Override
            public void handle(String pkg, Object arg) {
                // Commits an editor with no changes, synchronously on the dispatching thread.
                context().getSharedPreferences(group(pkg), Context.MODE_PRIVATE).edit().commit();
            }
        });
    }

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    private static Context context() {
        return AppEnv.getInstance().getContext();
    }

    private static String group(String pkg) {
        // For example, package "a.b" maps to group "data_a.b".
        return "data_" + pkg;
    }

    public void put(String pkg, String key, String value) {
        PrefUtils.put(context(), group(pkg), key, value);
    }

    public void deleteByPackage(String pkg) {
        // Removes every key stored for the package in one step.
        PrefUtils.clear(context(), group(pkg));
    }
}
