package com.soldevo.soldevo_private_z_space_pro.startup;

import android.content.IntentFilter;

import com.soldevo.soldevo_private_z_space_pro.receiver.PackageChangeReceiver;

import soldevo.SoldeVoConstants;

/**
 * Robolectric's application in tests. Robolectric registers manifest receivers with their actions
 * only, dropping the data scheme, so package broadcasts (data "package:<name>") never reach
 * PackageChangeReceiver; this registers it with the manifest's filter as a device does.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addAction(SoldeVoConstants.ACTION_PACKAGE_ADDED);
        filter.addAction(SoldeVoConstants.ACTION_PACKAGE_REMOVED);
        filter.addAction(SoldeVoConstants.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        registerReceiver(new PackageChangeReceiver(), filter);
    }
}
