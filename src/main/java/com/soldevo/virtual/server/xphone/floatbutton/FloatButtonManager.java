/*
 * Gives the float button code access to the app's shared main-thread handler and its context. Both
 * handler getters return the same MainHandler singleton, so anything posted runs on the UI thread.
 * The view getters return null, so callers must check for null before using them.
 */
package com.soldevo.virtual.server.xphone.floatbutton;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import soldevo.AppEnv;
import soldevo.MainHandler;

/**
 * The float button shown over running cloned apps, and the main-thread handler it posts to.
 */
public class FloatButtonManager {

    private static final FloatButtonManager INSTANCE = new FloatButtonManager();

    public static FloatButtonManager getInstance() {
        return INSTANCE;
    }

    public boolean post(Runnable runnable) {
        // Returns Handler.post's result, which is false when the main looper is quitting and the
        // runnable will not run.
        return MainHandler.getInstance().post(runnable);
    }

    public static Handler getMainHandler() {
        return MainHandler.getInstance();
    }

    public static Handler getHandler() {
        // This is the same object as getMainHandler, not a background handler.
        return MainHandler.getInstance();
    }

    public static Context getContext() {
        // This is null until AppEnv.setContext has been called.
        return AppEnv.getInstance().getContext();
    }

    // The float button and its parent exist only over a running cloned app; the engine stand-in
    // runs no cloned app in this process, so both are always null in this build.
    public static View getView() {
        return null;
    }

    public static View getParentView() {
        return null;
    }
}
