// Stand-in for the maker's plugin update server, which is not part of this build: serves the
// plugin records of a JSON file on this machine (the app's string plugin_info_url points here).
package soldevo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 插件更新服务器替身：GET 任意路径?pkg=包名，返回 JSON 文件 {"包名": {"name", "versionName", "versionCode"}}
 * 中该包的记录，没有时返回 404。每次请求都重新读取文件。
 * 用法：PluginInfoServer &lt;端口&gt; &lt;JSON 文件&gt;
 */
public class PluginInfoServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("PluginInfoServer listening on 127.0.0.1:" + args[0]);
    }

    public static HttpServer start(int port, final File file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String pkg = null;
                String query = exchange.getRequestURI().getQuery();
                if (query != null) {
                    for (String pair : query.split("&")) {
                        if (pair.startsWith("pkg=")) {
                            pkg = pair.substring(4);
                        }
                    }
                }
                JSONObject record = null;
                try {
                    JSONObject records = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    record = pkg == null ? null : records.optJSONObject(pkg);
                } catch (Exception e) {
                    exchange.sendResponseHeaders(500, -1);
                    exchange.close();
                    return;
                }
                if (record == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = record.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }
}
