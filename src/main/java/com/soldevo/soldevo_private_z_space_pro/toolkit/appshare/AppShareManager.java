/*
 * A process-wide singleton that rebuilds, on each refresh, the list of packages that are in the
 * space and have an activity for ACTION_SEND.
 */
package com.soldevo.soldevo_private_z_space_pro.toolkit.appshare;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import soldevo.AppEnv;

/**
 * Keeps the list of the space's apps that can receive shared content (ACTION_SEND).
 */
public class AppShareManager {
    private static final AppShareManager INSTANCE = new AppShareManager();

    private List<String> sharePackages = new ArrayList<>();

    public static AppShareManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : AppEnv.getInstance().getContext().getPackageManager().queryIntentActivities(intent, 0)) {
            String pkg = info.activityInfo.packageName;
            // Several share activities in one app yield a single entry, and apps outside the space
            // are dropped.
            if (AppEnv.getInstance().containsApp(pkg) && !packages.contains(pkg)) {
                packages.add(pkg);
            }
        }
        // The new list replaces the old one in a single assignment, so the field never holds a
        // half-built list.
        sharePackages = packages;
    }
}
