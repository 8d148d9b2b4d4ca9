/*
 * Fetches one plugin's details over HTTP and caches them. The host package and version from
 * PluginInfoRequest go out as headers, and the package is URL-encoded into the query string. The
 * body is read fully into memory, parsed as JSON, and stored in PluginInfoStore. A 404 returns
 * quietly without touching the store. Any other non-200 code, a network failure or a missing JSON
 * field surfaces as an exception to the caller.
 */
package soldevo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 从插件服务器读取一个插件的信息（GET url?pkg=包名）存入 PluginInfoStore；404 表示没有该插件。
 */
public class PluginInfoLoader {

    public static void load(PluginInfoRequest request, String pkg) throws Exception {
        // Encoding keeps names with reserved characters from breaking the query, so "a b" is sent
        // as "a+b".
        URL url = new URL(request.getUrl() + "?pkg=" + URLEncoder.encode(pkg, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Connect and read are each limited to five seconds, so a slow server ends in an exception
        // instead of a hang.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestProperty("X-Host-Package", request.getHostPackage());
        connection.setRequestProperty("X-Host-Version", String.valueOf(request.getHostVersion()));
        try {
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                // Returning here leaves any earlier entry for this package in the store unchanged.
                return;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("plugin info server answered " + code);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            // getString and getInt throw JSONException when a field is absent, so nothing is
            // stored for a partial answer.
            PluginInfoStore.put(pkg, new PluginInfo(json.getString("name"),
                    json.getString("versionName"), json.getInt("versionCode")));
        } finally {
            // Runs on every exit path, including the 404 return and thrown exceptions.
            connection.disconnect();
        }
    }
}
