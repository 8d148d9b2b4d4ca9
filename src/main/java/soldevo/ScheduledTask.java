/*
 * Records the current time as a formatted string.
 */
package soldevo;

import java.util.Date;

/**
 * The periodic check: stamps PrefKeys.Pop.LAST_CHECK with the current time.
 */
public class ScheduledTask implements Runnable {

    @Override
    public void run() {
        // DateUtils.format turns the date into text, so readers of LAST_CHECK use getString.
        PrefUtils.put(AppEnv.getInstance().getContext(), PrefKeys.Pop.GROUP, PrefKeys.Pop.LAST_CHECK,
                DateUtils.format(new Date()));
    }
}
