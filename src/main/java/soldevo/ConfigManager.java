/*
 * Collects three services behind one singleton. It reads and writes grouped Prefs values through
 * PrefUtils with AppEnv's context, forwards events to StatManager, and keeps a name-to-handler
 * registry. A handler must be registered before it is dispatched, and dispatching an unknown name
 * does nothing.
 */
package soldevo;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Grouped config values in Prefs, analytics events, and named handlers.
 */
public class ConfigManager {

    /**
     * This is this class's own interface, not android.os.Handler, which is not imported here.
     */
    public interface Handler {
        void handle(String pkg, Object arg);
    }

    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Registering a second handler under the same name replaces the first.
     */
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return AppEnv.getInstance().getContext();
    }

    public String getString(String group, String key, String def) {
        return PrefUtils.getString(context(), group, key, def);
    }

    public int getInt(String group, String key, int def) {
        return PrefUtils.getInt(context(), group, key, def);
    }

    public long getLong(String group, String key, long def) {
        return PrefUtils.getLong(context(), group, key, def);
    }

    public void put(String group, String key, Object value) {
        PrefUtils.put(context(), group, key, value);
    }

    public void logEvent(String event, int value, String label, Object extra) {
        StatManager.getInstance().report(event, value, label, extra);
    }

    public void register(String name, Handler handler) {
        handlers.put(name, handler);
    }

    public void dispatch(String name, String pkg, int arg) {
        Handler handler = handlers.get(name);
        if (handler != null) {
            // The handler runs synchronously on the caller's thread and receives the int boxed as
            // an Integer.
            handler.handle(pkg, arg);
        }
    }

    public void dispatchAsync(String name, final String pkg, final boolean arg) {
        // The handler is looked up now. A later register does not change the one already posted.
        final Handler handler = handlers.get(name);
        if (handler != null) {
            BackgroundHandler.get().post(new Runnable() {
                @Override
                public void run() {
                    // This runs on BackgroundHandler's thread with the boolean boxed as a Boolean.
                    handler.handle(pkg, arg);
                }
            });
        }
    }
}
