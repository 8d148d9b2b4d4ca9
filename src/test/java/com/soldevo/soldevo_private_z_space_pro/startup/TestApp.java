package com.soldevo.soldevo_private_z_space_pro.startup;

import android.content.ComponentName;
import android.content.IntentFilter;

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
        for (IntentFilter filter : shadowOf(getPackageManager()).getIntentFiltersForReceiver(receiver)) {
            registerReceiver(new PackageChangeReceiver(), filter);
        }
    }
}
