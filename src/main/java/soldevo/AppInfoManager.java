/*
 * Caches AppInfo records in memory in front of AppInfoStore. Writes go to both the map and the
 * store. A read checks the map first, then the store, and caches a stored hit. A miss is not
 * cached, so every later miss reads prefs again.
 */
package soldevo;

import java.util.HashMap;
import java.util.Map;

/**
 * The space's apps in memory, backed by {@link AppInfoStore}.
 */
public class AppInfoManager {
    private static final AppInfoManager INSTANCE = new AppInfoManager();

    private final Map<String, AppInfo> infos = new HashMap<>();

    public static AppInfoManager getInstance() {
        return INSTANCE;
    }

    public void addAppInfo(AppInfo info) {
        infos.put(info.getPackageName(), info);
        AppInfoStore.getInstance().save(info, info.getPackageName());
    }

    public AppInfo getAppInfo(String pkg) {
        AppInfo info = infos.get(pkg);
        if (info == null) {
            info = AppInfoStore.getInstance().get(pkg);
            if (info != null) {
                infos.put(pkg, info);
            }
        }
        return info;
    }
}
