/*
 * Adds to App's start a runtime registration of PackageChangeReceiver under each intent filter the
 * package manager reports for it. Also offers a helper that fakes an installed, launchable device
 * app. Tests call addDeviceApp before broadcasting package events or installing into the virtual
 * core.
 */
package com.soldevo.soldevo_private_z_space_pro.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.shadows.ShadowPackageManager;

import com.soldevo.soldevo_private_z_space_pro.receiver.PackageChangeReceiver;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's application in tests. Robolectric registers manifest receivers with their actions
 * only, dropping the data scheme, so package broadcasts (data "package:<name>") never reach
 * PackageChangeReceiver; this registers it with the manifest's own filters, as a device does.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentName receiver = new ComponentName(this, PackageChangeReceiver.class);
        // One receiver instance is registered per filter, so a broadcast matching two filters
        // reaches two instances.
        for (IntentFilter filter : shadowOf(getPackageManager()).getIntentFiltersForReceiver(receiver)) {
            registerReceiver(new PackageChangeReceiver(), filter);
        }
    }

    /**
     * Installs a launchable app on the device: its label and, when given, its APK path.
     */
    public static void addDeviceApp(Context context, String pkg, String label, String sourceDir) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // sourceDir may be null; HomeFragmentTest passes a temp zip here to control which native
        // library folders the app appears to ship.
        info.applicationInfo.sourceDir = sourceDir;
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        packageManager.installPackage(info);
        // A MAIN/LAUNCHER filter on a made-up pkg.Main activity makes the package appear in
        // launcher queries.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }
}
