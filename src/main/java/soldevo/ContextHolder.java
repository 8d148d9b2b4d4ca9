/*
 * A singleton that returns AppEnv's current context on each call. It gives null before setContext
 * and reflects any later change.
 */
package soldevo;

import android.content.Context;

/**
 * Hands out the application context kept by AppEnv.
 */
public class ContextHolder {

    private static final ContextHolder INSTANCE = new ContextHolder();

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppEnv.getInstance().getContext();
    }
}
