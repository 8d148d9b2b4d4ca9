/*
 * Thin wrapper over SharedPreferences in which every call opens the file named by the group in
 * private mode. put picks the typed setter from the value's runtime class. The getters return the
 * default when the key is absent.
 */
package soldevo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Grouped values in SharedPreferences: one preferences file per group name.
 */
public class PrefUtils {

    private static SharedPreferences prefs(Context context, String group) {
        return context.getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    /**
     * Boolean, Integer and Long keep their types. Anything else, such as a Float 1.5f, is stored
     * as its string "1.5" and must be read back with getString.
     */
    public static void put(Context context, String group, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, group).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A null value goes to putString as null, which SharedPreferences treats as removing
            // the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes asynchronously, so put returns before the data reaches disk, although later
        // reads in this process see the new value.
        editor.apply();
    }

    public static String getString(Context context, String group, String key, String def) {
        return prefs(context, group).getString(key, def);
    }

    public static boolean getBoolean(Context context, String group, String key, boolean def) {
        return prefs(context, group).getBoolean(key, def);
    }

    public static int getInt(Context context, String group, String key, int def) {
        return prefs(context, group).getInt(key, def);
    }

    public static long getLong(Context context, String group, String key, long def) {
        return prefs(context, group).getLong(key, def);
    }

    public static void clear(Context context, String group) {
        // Removes every key in that one group's file and leaves other groups untouched.
        prefs(context, group).edit().clear().apply();
    }
}
