/*
 * Serializes an AppInfo to a JSON string kept under its package key and rebuilds it on read. Both
 * icon arrays travel as NO_WRAP Base64 text. Reading and writing need AppEnv's context to be set.
 */
package soldevo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one record per package in the Prefs group "app_info": a JSON object, icons in Base64.
 */
public class AppInfoStore {
    private static final String GROUP = "app_info";
    private static final AppInfoStore INSTANCE = new AppInfoStore();

    public static AppInfoStore getInstance() {
        return INSTANCE;
    }

    /**
     * The key is pkg, not info's own package. A read with that key rebuilds the record under pkg.
     */
    public void save(AppInfo info, String pkg) {
        try {
            JSONObject json = new JSONObject();
            json.put("appName", info.getAppName());
            // A null array is written as an empty string rather than left out.
            json.put("bytes", encode(info.getBytes()));
            json.put("fakeName", info.isFakeName());
            // org.json's put with a null value removes the key. A null fake name is therefore
            // absent and comes back as null through optString(..., null).
            json.put("fakeAppName", info.getFakeAppName());
            json.put("fakeIcon", info.isFakeIcon());
            json.put("fakeBytes", encode(info.getFakeBytes()));
            json.put("hasKJFS", info.isHasKJFS());
            // apply writes to disk asynchronously. An immediate get on this process already sees
            // the new value.
            prefs().edit().putString(pkg, json.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public AppInfo get(String pkg) {
        String text = prefs().getString(pkg, null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            // A missing app name falls back to the package name.
            AppInfo info = new AppInfo(pkg, json.optString("appName", pkg), decode(json.optString("bytes")));
            info.setFakeName(json.optBoolean("fakeName"));
            info.setFakeAppName(json.optString("fakeAppName", null));
            info.setFakeIcon(json.optBoolean("fakeIcon"));
            info.setFakeBytes(decode(json.optString("fakeBytes")));
            info.setHasKJFS(json.optBoolean("hasKJFS"));
            return info;
        } catch (JSONException e) {
            // Malformed JSON is treated like a missing record.
            return null;
        }
    }

    public void remove(String pkg) {
        prefs().edit().remove(pkg).apply();
    }

    private SharedPreferences prefs() {
        return AppEnv.getInstance().getContext().getSharedPreferences(GROUP, Context.MODE_PRIVATE);
    }

    private static String encode(byte[] bytes) {
        // NO_WRAP keeps line breaks out of the text, and decode uses the same flag.
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
