/*
 * Base listener that filters out rapid repeat clicks. Subclasses call isValidClick to decide
 * whether to act.
 */
package soldevo;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A click listener that can tell a repeated click on the same view apart.
 */
public abstract class SingleClickListener implements View.OnClickListener {

    private static final long DEFAULT_INTERVAL = 500;

    /**
     * Weak keys let destroyed views be collected without being removed by hand.
     */
    private final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    /**
     * False when this view's last accepted click was less than interval ms ago; a negative
     * interval means the default.
     */
    protected boolean isValidClick(View view, long interval) {
        if (interval < 0) {
            interval = DEFAULT_INTERVAL;
        }
        // elapsedRealtime does not jump when the wall clock is changed.
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(view);
        if (last != null && now - last < interval) {
            // Rejected clicks are not recorded. With a 500 ms interval, clicks at 1000, 1300 and
            // 1600 give accept, reject, accept.
            return false;
        }
        lastClickTimes.put(view, now);
        return true;
    }
}
