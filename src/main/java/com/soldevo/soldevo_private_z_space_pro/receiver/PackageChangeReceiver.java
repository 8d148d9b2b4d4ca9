/*
 * Reacts to package broadcasts, both the system ACTION_PACKAGE_ADDED/REMOVED and the
 * SoldeVoConstants versions of added, removed and replaced, and keeps the shared lists in step
 * with them. System events add to or remove from the static MainActivity.uninstallList and the
 * view of AppListUnInstallActivity. SoldeVo events move an app between that list and the home
 * adapter, and they clear the app's stored data or refresh its name and bytes. The shared state is
 * the static uninstallList, HomeFragment.adapter and the AppListUnInstallActivity instance, and
 * each of these is checked for null before use.
 */
package com.soldevo.soldevo_private_z_space_pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.soldevo.soldevo_private_z_space_pro.common.utils.Logger;
import com.soldevo.soldevo_private_z_space_pro.homepage.importapp.activity.AppListUnInstallActivity;
import com.soldevo.soldevo_private_z_space_pro.homepage.importapp.utils.AppInfoUtils;
import com.soldevo.soldevo_private_z_space_pro.startup.MainActivity;
import com.soldevo.soldevo_private_z_space_pro.toolkit.appshare.AppShareManager;
import com.soldevo.virtual.db.contentprovider.NotificationContentProvider;
import com.soldevo.virtual.server.xphone.floatbutton.FloatButtonManager;

import java.util.Iterator;
import java.util.List;

import soldevo.AppAdapter;
import soldevo.AppEnv;
import soldevo.AppInfo;
import soldevo.AppInfoManager;
import soldevo.CacheManager;
import soldevo.ConfigManager;
import soldevo.DataManager;
import soldevo.DatabaseManager;
import soldevo.DexManager;
import soldevo.HomeFragment;
import soldevo.MainHandler;
import soldevo.PackageUtils;
import soldevo.ShortcutManager;
import soldevo.SoldeVoConstants;
import soldevo.UninstallListView;
import soldevo.VirtualStateManager;

/**
 * 软件卸载安装广播接收器
 **/

public class PackageChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "d";

    /**
     * Both URIs point into NotificationContentProvider, and cleanUpPackage deletes the rows whose
     * pkg_name equals the removed package from each of them.
     */
    private static Uri packageKeyUri = Uri.parse("content://" + NotificationContentProvider.AUTHORITY + "/packagekey");
    private static Uri timeKeyUri = Uri.parse("content://" + NotificationContentProvider.AUTHORITY + "/timekey");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getDataString() == null) {
            return;
        }
        // The data string of a package broadcast has the form "package:com.example.app", so
        // splitting on ":" and taking index 1 yields "com.example.app".
        String packageName = intent.getDataString().split(":")[1];
        String action = intent.getAction();
        // A filtered package is dropped here for every action, before any list or adapter is
        // touched.
        if (AppInfoUtils.isFilteredPackage(packageName)) {
            return;
        }
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {

            // Only a package that AppEnv does not already hold is queued, and addAppDelayed puts
            // it into uninstallList after 1000 ms.
            if (!AppEnv.getInstance().containsApp(packageName)){
                addAppDelayed(packageName);
            }
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {

            // When the package state is 2 and the dex is ready, "loadDex" is dispatched with the
            // package name and 0.
            if (VirtualStateManager.getInstance().getPackageState(packageName) == 2 && DexManager.getInstance().isDexReady()) {
                ConfigManager.getInstance().dispatch("loadDex", packageName, 0);
            }
            // The removed package leaves uninstallList and the uninstall screen. It only reaches
            // removeFromList when the list exists, because that method does not null-check it.
            if (MainActivity.uninstallList != null) {
                removeFromList(packageName, MainActivity.uninstallList);
            }

        } else if (action.equals(SoldeVoConstants.ACTION_PACKAGE_ADDED)) {

            // This whole branch runs only while uninstallList exists. It reuses the AppInfo
            // already held in the list, or loads a fresh one. The app is added to AppInfoManager
            // and the home adapter only when the adapter exists, but it is always taken out of
            // uninstallList.
            if (MainActivity.uninstallList != null) {
                AppInfo info = null;
                for (AppInfo app : MainActivity.uninstallList) {
                    if (packageName.equals(app.getPackageName())) {
                        info = app;
                        break;
                    }
                }
                if (info == null) {
                    info = AppInfoUtils.loadAppInfo(packageName);
                }
                AppAdapter adapter = HomeFragment.adapter;
                if (info != null && adapter != null && !AppInfoUtils.isFilteredPackage(info.getPackageName())) {
                    AppInfoManager.getInstance().addAppInfo(info);
                    adapter.addItem(info);
                    AppShareManager.getInstance().refresh();
                }
                removeFromList(packageName, MainActivity.uninstallList);
            }
        } else if (action.equals(SoldeVoConstants.ACTION_PACKAGE_REMOVED)) {
            // The app leaves the home grid at once, and addAppDelayed offers it again in
            // uninstallList one second later if findAppInfo still finds it.
            AppAdapter adapter = HomeFragment.adapter;
            if (adapter != null) {
                adapter.removeItem(packageName);
            }
            addAppDelayed(packageName);

            //清理掉这个已卸载的app插件保存的数据
            AppInfoUtils.deleteAppRecord(AppEnv.getInstance().getContext(),packageName);
            // The record cleanup above runs first, and then cleanUpPackage clears shortcuts,
            // cache, database rows, files and provider rows.
            cleanUpPackage(packageName);

        } else if (action.equals(SoldeVoConstants.ACTION_PACKAGE_REPLACED)) {
            // Only the app name and bytes are copied from the fresh info. memInfo is then saved
            // and pushed to the adapter. A package with no AppInfo in the manager is left alone.
            AppInfo memInfo = AppInfoManager.getInstance().getAppInfo(packageName);
            if (memInfo == null) {
                return;
            }
            // findAppInfo is tried first, and loadAppInfo is the fallback when it returns null.
            AppInfo appInfo = AppInfoUtils.findAppInfo(packageName);
            if (appInfo == null) {
                appInfo = AppInfoUtils.loadAppInfo(packageName);
            }

            if (!memInfo.getAppName().equals(appInfo.getAppName())) {
                memInfo.setAppName(appInfo.getAppName());
            }

            if (!memInfo.getBytes().equals(appInfo.getBytes())) {
                memInfo.setBytes(appInfo.getBytes());
            }

            AppInfoUtils.saveAppInfo(memInfo, packageName);
            AppAdapter adapter = HomeFragment.adapter;
            if (adapter != null && memInfo != null) {
                adapter.updateItem(memInfo, packageName);
            }
        }
    }

    /**
     * 清理已卸载应用的相关数据
     */
    public static void cleanUpPackage(String packageName) {
        // The share list is refreshed first, and then every store holding data for the package is
        // cleared. Last comes an asynchronous "saveData" dispatch with the package name and false.
        // It is static, so it can run without a receiver instance.
        AppShareManager.getInstance().refresh();
        ShortcutManager.getInstance().removeShortcut(packageName);
        CacheManager.getInstance().clearCache(packageName);
        DatabaseManager.getInstance().deletePackage(packageName);
        PackageUtils.removePackageFiles(packageName);
        DataManager.getInstance().deleteByPackage(packageName);

        DatabaseManager.getInstance().delete(packageKeyUri, "pkg_name = ?", new String[]{packageName});
        DatabaseManager.getInstance().delete(timeKeyUri, "pkg_name = ?", new String[]{packageName});

        ConfigManager.getInstance().dispatchAsync("saveData", packageName, false);
    }

    public void addAppDelayed(String packageName) {
        // Runs on the main handler after 1000 ms. It captures packageName and looks the app up
        // only when it runs, so an app that findAppInfo cannot find by then is skipped.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppInfo appInfo = AppInfoUtils.findAppInfo(packageName);
                if (appInfo == null) {
                    return;
                }
                if (MainActivity.uninstallList == null) {
                    return;
                }

                // contains relies on AppInfo equality, so an app that is already listed is not
                // added twice, but updateList still runs.
                if (!MainActivity.uninstallList.contains(appInfo)) {
                    MainActivity.uninstallList.add(appInfo);
                }
                AppListUnInstallActivity.updateList(MainActivity.uninstallList);
                AppListUnInstallActivity uninstallActivity = AppListUnInstallActivity.getInstance();
                if (uninstallActivity != null) {
                    final UninstallListView listView = uninstallActivity.getUninstallView();
                    if (listView != null) {
                        // The list view update goes through FloatButtonManager.post, not straight
                        // to the view.
                        FloatButtonManager.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                listView.addItem(appInfo);
                                Logger.log(TAG, "App列表新增");
                            }
                        });
                    }
                }
            }
        }, 1000);
    }

    /**
     * Removes only the first entry whose package name matches and then stops. iterator.remove
     * avoids a ConcurrentModificationException. The list must be non-null, while a null package
     * name returns at once.
     */
    public void removeFromList(String packageName, List<AppInfo> list) {
        if (packageName == null) {
            return;
        }
        Iterator<AppInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            AppInfo app = iterator.next();
            if (packageName.equals(app.getPackageName())) {
                iterator.remove();
                AppListUnInstallActivity uninstallActivity = AppListUnInstallActivity.getInstance();
                if (uninstallActivity != null) {
                    UninstallListView listView = uninstallActivity.getUninstallView();
                    if (listView != null) {
                        listView.removeItem(packageName);
                        // After the row is removed, a hint shown for the package is hidden as
                        // well.
                        if (listView.isHintShown()) {
                            listView.hideHint(packageName);
                        }
                    }
                }
                break;
            }
        }
    }

}
