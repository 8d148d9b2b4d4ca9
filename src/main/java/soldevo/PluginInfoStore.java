/*
 * Process-wide in-memory cache filled by PluginInfoLoader. It is lost when the process ends.
 */
package soldevo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已加载的插件信息，按包名保存在内存中。
 */
public class PluginInfoStore {
    /**
     * ConcurrentHashMap lets loader threads write while other threads read, without extra locking.
     */
    private static final Map<String, PluginInfo> INFOS = new ConcurrentHashMap<>();

    public static PluginInfo find(String pkg) {
        // Null when the package was never loaded or the server answered 404.
        return INFOS.get(pkg);
    }

    public static void put(String pkg, PluginInfo info) {
        INFOS.put(pkg, info);
    }
}
