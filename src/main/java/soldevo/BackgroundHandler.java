/*
 * Keeps one shared background HandlerThread and restarts it if it has died.
 */
package soldevo;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A handler on one background thread shared by the app.
 */
public class BackgroundHandler {

    private static Handler handler;

    /**
     * synchronized so that concurrent first calls start only one thread.
     */
    public static synchronized Handler get() {
        // A quit or dead thread gets a new thread. Handlers from earlier calls keep pointing at
        // the old one.
        if (handler == null || !handler.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
