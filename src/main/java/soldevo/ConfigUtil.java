/*
 * Creates or reads a per-install random key kept in the Prefs group "config".
 */
package soldevo;

import android.content.Context;

import java.util.UUID;

public class ConfigUtil {

    /**
     * A random key made on first call and kept in Prefs, so it stays the same for the install.
     */
    public static synchronized String getKey(Context context) {
        String key = PrefUtils.getString(context, "config", "key", null);
        if (key == null) {
            // A UUID has 36 characters. Removing its 4 hyphens leaves 32 hex characters.
            key = UUID.randomUUID().toString().replace("-", "");
            PrefUtils.put(context, "config", "key", key);
        }
        return key;
    }
}
