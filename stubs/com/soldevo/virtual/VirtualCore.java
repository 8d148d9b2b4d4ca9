// Stand-in for the maker's virtual engine, which installs and really runs cloned apps and is not
// rebuilt here. It keeps the set of packages in the space in Prefs, a data folder per package under
// the app's files dir, sends the package broadcasts the real engine sends, and launches the
// device's own copy of an app.
package com.soldevo.virtual;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import soldevo.AppEnv;
import soldevo.PrefUtils;
import soldevo.SoldeVoConstants;
import soldevo.StorageRedirector;

public class VirtualCore {
    private static final String GROUP = "virtual_core";
    private static final String KEY_INSTALLED = "installed";
    private static final VirtualCore INSTANCE = new VirtualCore();

    private boolean started;

    public static VirtualCore get() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppEnv.getInstance().getContext();
    }

    public String getHostPackageName() {
        return getContext().getPackageName();
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
    }

    public boolean install(String pkg) {
        List<String> packages = getInstalledPackages();
        if (!packages.contains(pkg)) {
            packages.add(pkg);
            PrefUtils.put(getContext(), GROUP, KEY_INSTALLED, TextUtils.join(",", packages));
        }
        getDataDir(pkg).mkdirs();
        send(SoldeVoConstants.ACTION_PACKAGE_ADDED, pkg);
        return true;
    }

    public boolean uninstall(String pkg) {
        List<String> packages = getInstalledPackages();
        if (!packages.remove(pkg)) {
            return false;
        }
        PrefUtils.put(getContext(), GROUP, KEY_INSTALLED, TextUtils.join(",", packages));
        send(SoldeVoConstants.ACTION_PACKAGE_REMOVED, pkg);
        return true;
    }

    public boolean isAppInstalled(String pkg) {
        return getInstalledPackages().contains(pkg);
    }

    public List<String> getInstalledPackages() {
        String joined = PrefUtils.getString(getContext(), GROUP, KEY_INSTALLED, "");
        List<String> packages = new ArrayList<>();
        if (!TextUtils.isEmpty(joined)) {
            packages.addAll(Arrays.asList(joined.split(",")));
        }
        return packages;
    }

    public File getDataDir(String pkg) {
        return new File(new File(getContext().getFilesDir(), "virtual"), pkg);
    }

    public boolean repairAppStorage(String pkg) throws RemoteException {
        if (!isAppInstalled(pkg)) {
            return false;
        }
        File dir = getDataDir(pkg);
        return dir.isDirectory() || dir.mkdirs();
    }

    public boolean launch(String pkg) {
        StorageRedirector.prepareStorage();
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        return true;
    }

    private void send(String action, String pkg) {
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        intent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intent);
    }
}
