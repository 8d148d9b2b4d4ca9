package soldevo;

import android.content.Context;

/**
 * Hands out the application context kept by AppEnv.
 */
public class ContextHolder {

    protected ContextHolder() {
    }

    public static ContextHolder getInstance() {
        return ContextProvider.getInstance();
    }

    public Context getContext() {
        return AppEnv.getInstance().getContext();
    }
}
