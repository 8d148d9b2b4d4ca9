/*
 * The Application class that sets up shared state before anything else runs. In attachBaseContext
 * it places the context in AppEnv. In onCreate it registers the time-tick receiver, starts the
 * core and the scheduled task, and adds a lifecycle tracker. The tracker writes the class name of
 * each resumed activity into ConfigManager. It blanks that value when no activity of this process
 * remains started, so the value is empty whenever the app has no started activity.
 */
package com.soldevo.soldevo_private_z_space_pro.startup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.soldevo.soldevo_private_z_space_pro.receiver.TimeChangeReceiver;

import soldevo.AppEnv;
import soldevo.ConfigManager;
import soldevo.ScheduledTask;
import soldevo.TaskScheduler;

/**
 * 应用入口：准备环境、分身引擎、时间广播和定时检查，并记录当前显示的界面
 */
public class App extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Content providers are created before onCreate and read the context from AppEnv.
        AppEnv.getInstance().setContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The minute tick can only be received by a receiver registered at run time.
        registerReceiver(new TimeChangeReceiver(), new IntentFilter(Intent.ACTION_TIME_TICK));
        AppEnv.getCore().start();
        TaskScheduler.start(new ScheduledTask());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Counts activities that have started but not yet stopped, and it is changed only from
            // lifecycle callbacks on the main thread.
            private int startedCount;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Overwritten on every resume, so it follows the top activity; for example, if A
                // resumes and then B resumes over it, the value is B's name.
                ConfigManager.getInstance().put("countactivity", "currentActivity", activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                // When switching between activities, Android starts the next one before it stops
                // the previous one. The count therefore stays above zero during a switch, and the
                // name is cleared only when no activity of the process is started.
                if (startedCount == 0) {
                    ConfigManager.getInstance().put("countactivity", "currentActivity", "");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
