/*
 * A lazily created singleton Handler on the main looper, so anything posted to it runs on the UI
 * thread from any caller.
 */
package soldevo;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {

    private static MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * synchronized so that concurrent first calls share one instance.
     */
    public static synchronized MainHandler getInstance() {
        if (instance == null) {
            instance = new MainHandler();
        }
        return instance;
    }
}
