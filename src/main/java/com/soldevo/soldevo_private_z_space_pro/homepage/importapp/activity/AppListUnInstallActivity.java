/*
 * Shows the list of addable apps, first from MainActivity.uninstallList and afterwards from any
 * caller of updateList. updateList pushes into the live instance only while one exists.
 */
package com.soldevo.soldevo_private_z_space_pro.homepage.importapp.activity;

import android.app.Activity;
import android.os.Bundle;

import com.soldevo.soldevo_private_z_space_pro.R;
import com.soldevo.soldevo_private_z_space_pro.startup.MainActivity;

import java.util.List;

import soldevo.AppInfo;
import soldevo.UninstallListView;

/**
 * Lists the device's apps that are not yet in the space, to add one.
 */
public class AppListUnInstallActivity extends Activity {
    /**
     * Static reference to the created activity; it is set in onCreate and cleared in onDestroy
     * only if it still points here.
     */
    private static AppListUnInstallActivity instance;

    private UninstallListView uninstallView;

    public static AppListUnInstallActivity getInstance() {
        return instance;
    }

    public static void updateList(List<AppInfo> list) {
        // Calls made with no live screen or with a null list are dropped, not queued.
        if (instance != null && list != null) {
            instance.uninstallView.setApps(list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.space_activity_uninstall_list);
        uninstallView = findViewById(R.id.space_uninstall_view);
        // This must be set before updateList runs, because updateList reads instance.
        instance = this;
        updateList(MainActivity.uninstallList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced this one, and clearing the field
        // unconditionally would cut that instance off.
        if (instance == this) {
            instance = null;
        }
    }

    public UninstallListView getUninstallView() {
        return uninstallView;
    }
}
