/*
 * Reports analytics events through MobclickAgent using the application context.
 */
package soldevo;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends events to Umeng analytics.
 */
public class StatManager {

    private static final StatManager INSTANCE = new StatManager();

    public static StatManager getInstance() {
        return INSTANCE;
    }

    public void report(String event, int value, String label, Object extra) {
        // The int value is sent as its string, beside the label, as the event's attribute map.
        Map<String, String> map = new HashMap<>();
        map.put("value", String.valueOf(value));
        map.put("label", label);
        MobclickAgent.onEvent(AppEnv.getInstance().getContext(), event, map);
    }
}
