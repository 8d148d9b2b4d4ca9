/*
 * Keeps at most one hourly repeat per task class on BackgroundHandler.
 */
package soldevo;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a task now and then hourly on BackgroundHandler. Repetitions are kept by task class, so
 * stop works with any instance of the same class.
 */
public class TaskScheduler {

    private static final long INTERVAL = 60 * 60 * 1000L;

    /**
     * Guarded by the TaskScheduler class lock, both in the synchronized blocks and in the static
     * synchronized stop.
     */
    private static final Map<Class<?>, Runnable> repeats = new HashMap<>();

    public static void start(final Runnable task) {
        final Class<?> key = task.getClass();
        Runnable repeat = new Runnable() {
            @Override
            public void run() {
                synchronized (TaskScheduler.class) {
                    // A repeat that was stopped or replaced but had already left the queue ends
                    // here without rescheduling. For example, after start(a1) then start(a2) of
                    // the same class, a1's repeat returns here.
                    if (repeats.get(key) != this) {
                        return;
                    }
                    // Posting before running keeps the hourly pace even if the task throws.
                    BackgroundHandler.get().postDelayed(this, INTERVAL);
                }
                task.run();
            }
        };
        synchronized (TaskScheduler.class) {
            // Replaces any earlier repeat of the same class, so two starts never double the rate.
            stop(task);
            repeats.put(key, repeat);
            BackgroundHandler.get().postDelayed(repeat, INTERVAL);
        }
        // The first run happens at once on the caller's thread, outside the lock.
        task.run();
    }

    public static synchronized void stop(Runnable task) {
        Runnable repeat = repeats.remove(task.getClass());
        if (repeat != null) {
            BackgroundHandler.get().removeCallbacks(repeat);
        }
    }
}
