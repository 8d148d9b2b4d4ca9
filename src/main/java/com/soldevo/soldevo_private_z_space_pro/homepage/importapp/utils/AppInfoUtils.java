/*
 * Builds AppInfo records (package, label and PNG icon bytes) from the device's PackageManager and
 * combines them with stored records for the space's packages. loadApps walks the core's installed
 * packages. It prefers a stored record from AppInfoStore, falls back to the PackageManager, and
 * registers each result with AppInfoManager. The other helpers remove this app's own packages and
 * system UI from lists and gate member-only features.
 */
package com.soldevo.soldevo_private_z_space_pro.homepage.importapp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import soldevo.AppEnv;
import soldevo.AppInfo;
import soldevo.AppInfoManager;
import soldevo.AppInfoStore;
import soldevo.FeatureManager;
import soldevo.SoldeVoConstants;
import soldevo.ToastUtils;

/**
 * Finds the device's apps and the space's apps, and keeps the space's app records.
 */
public class AppInfoUtils {

    /**
     * Packages with neither a stored record nor a device entry are skipped, and every returned
     * record has also been passed to addAppInfo.
     */
    public static List<AppInfo> loadApps() {
        List<AppInfo> apps = new ArrayList<>();
        for (String pkg : AppEnv.getCore().getInstalledPackages()) {
            AppInfo info = AppInfoStore.getInstance().get(pkg);
            if (info == null) {
                info = loadAppInfo(pkg);
            }
            if (info != null) {
                AppInfoManager.getInstance().addAppInfo(info);
                apps.add(info);
            }
        }
        return apps;
    }

    /**
     * Only packages with a launcher activity give a record, and the label and icon come from the
     * first matching activity rather than from the application entry.
     */
    public static AppInfo findAppInfo(String pkg) {
        PackageManager pm = AppEnv.getInstance().getContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkg);
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        if (activities == null || activities.isEmpty()) {
            return null;
        }
        ResolveInfo activity = activities.get(0);
        return new AppInfo(pkg, activity.loadLabel(pm).toString(), toPng(activity.loadIcon(pm)));
    }

    /**
     * A package not installed on the device gives null instead of an exception.
     */
    public static AppInfo loadAppInfo(String pkg) {
        PackageManager pm = AppEnv.getInstance().getContext().getPackageManager();
        try {
            ApplicationInfo app = pm.getApplicationInfo(pkg, 0);
            return new AppInfo(pkg, app.loadLabel(pm).toString(), toPng(app.loadIcon(pm)));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void saveAppInfo(AppInfo info, String pkg) {
        AppInfoStore.getInstance().save(info, pkg);
    }

    public static void deleteAppRecord(Context context, String pkg) {
        AppInfoStore.getInstance().remove(pkg);
    }

    /**
     * Rejects the base package and its dotted sub-packages, this app's own package, and system UI.
     * For example, with base "com.x", "com.x.plugin" is rejected but "com.xy" is not, because the
     * prefix includes the dot.
     */
    public static boolean isFilteredPackage(String pkg) {
        String base = AppEnv.getInstance().getBasePackage();
        return pkg.equals(base) || pkg.startsWith(base + ".")
                || pkg.equals(AppEnv.getInstance().getPackageName())
                || pkg.equals(SoldeVoConstants.SYSTEMUI_PACKAGE);
    }

    /**
     * Features that are not member-only always pass. Member-only ones pass only when
     * FeatureManager reports unlocked; otherwise a toast is shown and false is returned.
     */
    public static boolean checkAvailable(Context context, boolean vipOnly) {
        if (vipOnly && !FeatureManager.getInstance().isUnlocked()) {
            ToastUtils.show("该功能需要开通会员");
            return false;
        }
        return true;
    }

    /**
     * Renders any drawable to PNG bytes, and a drawable without an intrinsic size, which reports
     * -1, is drawn at 96 by 96.
     */
    private static byte[] toPng(Drawable icon) {
        int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 96;
        int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 96;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bounds must match the bitmap, or the drawable draws at whatever size it last had.
        icon.setBounds(0, 0, width, height);
        icon.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
