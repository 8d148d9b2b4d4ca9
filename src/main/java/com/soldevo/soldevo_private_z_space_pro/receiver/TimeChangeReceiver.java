/*
 * Decides once a minute, on ACTION_TIME_TICK, whether to show a notification pop-up, and it can
 * also restart a scheduled task. popIfDue checks the LAST_POP_DATE preference and the NEED_POP
 * preference, then calls showPop. showPop needs isInAppActivity and canPop, then either starts the
 * NotifyManager timer when the float button view exists or launches NotifyDialogActivity. canPop
 * combines five independent reasons read from preferences, ConfigManager, DataCenter and backup
 * folders. Shared state is the Pop preference group and the static popCount.
 */
package com.soldevo.soldevo_private_z_space_pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.soldevo.soldevo_private_z_space_pro.common.utils.FileLookup;
import com.soldevo.soldevo_private_z_space_pro.common.utils.FileNameUtils;
import com.soldevo.soldevo_private_z_space_pro.common.utils.Logger;
import com.soldevo.soldevo_private_z_space_pro.common.view.notifyactivity.NotifyDialogActivity;
import com.soldevo.virtual.server.xphone.floatbutton.FloatButtonManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import soldevo.AppEnv;
import soldevo.ConfigManager;
import soldevo.ContextHolder;
import soldevo.DataCenter;
import soldevo.DateUtils;
import soldevo.DexManager;
import soldevo.MainHandler;
import soldevo.NotifyInfo;
import soldevo.NotifyManager;
import soldevo.PrefKeys;
import soldevo.PrefUtils;
import soldevo.ScheduledTask;
import soldevo.TaskScheduler;
import soldevo.VirtualStateManager;

/**
 * 时间广播接收器
 **/

public class TimeChangeReceiver extends BroadcastReceiver {
    public static String TAG = "TimeChangeReceiver";
    /**
     * Counts showPop calls that found nothing to show. Every third one writes LAST_POP_DATE and
     * resets it to zero.
     */
    private static int popCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Log.e(TAG, "onReceive: 111");
        // ACTION_TIME_TICK arrives once a minute, and every other action is ignored.
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            refreshIfStale();
            popIfDue(context);
        }

    }

    /**
     * 展示弹窗
     */
    public static void showPop(Context context) {
        //展示弹窗
        if (VirtualStateManager.getInstance().getState() == 0) {
            // State 0 suppresses the pop-up entirely and also leaves popCount untouched.
            return;
        }

        if (context == null) {
            return;
        }
        Logger.log(TAG, "startPop");
        if (isInAppActivity() && canPop()) {
            // The numeric codes 111, 222, 333 and 0 in these events mark which branch was taken.
            ConfigManager.getInstance().logEvent("startpop", 111, "msgCanPop", null);
            if (FloatButtonManager.getView() != null) {
                ConfigManager.getInstance().logEvent("startpop", 222, "msgCanPop", null);
                Logger.log(TAG, "startPopTimerReceiver 1 ");
                NotifyManager manager = NotifyManager.getInstance();
                manager.startTimer();
            } else {
                ConfigManager.getInstance().logEvent("startpop", 333, "msgCanPop", null);
                Logger.log(TAG, "startPopTimerReceiver 2");
                Intent intent = new Intent(context, NotifyDialogActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("flag", false);
                context.startActivity(intent);
            }
        } else {
            ConfigManager.getInstance().logEvent("startpop", 0, "msgCanPop", null);
            Logger.log(TAG, "endNotifyPop count: " + popCount);
            popCount++;
            // Suppose popIfDue calls this each minute because the last pop is over six hours old,
            // and canPop stays false. popCount goes 1, 2, 3, and on the third call LAST_POP_DATE
            // is set to now, which holds further attempts off for six hours unless NEED_POP is
            // set.
            if (popCount % 3 == 0) {
                PrefUtils.put(AppEnv.getInstance().getContext(), PrefKeys.Pop.GROUP, PrefKeys.Pop.LAST_POP_DATE, DateUtils.format(new Date()));
                popCount = 0;
            }
        }
    }

    /**
     * Does nothing while the current screen is a startup or loading screen, since showPop would
     * refuse anyway.
     */
    public static void popIfDue(Context context) {
        if (!isInAppActivity()) {
            return;
        }
        String lastPopDateStr = PrefUtils.getString(AppEnv.getInstance().getContext(), PrefKeys.Pop.GROUP, PrefKeys.Pop.LAST_POP_DATE, null);
        boolean needPop = PrefUtils.getBoolean(AppEnv.getInstance().getContext(), PrefKeys.Pop.GROUP, PrefKeys.Pop.NEED_POP, false);
        if (lastPopDateStr != null) {
            Date lastPopDate = DateUtils.parse(lastPopDateStr);
            // Milliseconds are divided down to whole minutes and truncated. For example,
            // 21,599,999 ms gives 359 minutes, which is not yet due, and 21,600,000 ms gives 360
            // minutes, which is due.
            int diffMinutes = (int) (DateUtils.diffMillis(lastPopDate, new Date()) / 1000 / 60);//两个日期的时间差，单位分钟
            Logger.log(TAG, "lastPopDateStr != null lastTime:" + lastPopDateStr + " double minutes:: " + diffMinutes + " needPop:" + needPop);
            if (diffMinutes >= 6 * 60 || needPop) {
                showPop(context);
            }
        } else {
            // With no pop ever recorded, a pop is attempted on every tick, and showPop's checks
            // still apply.
            Logger.log(TAG, "lastPopDateStr == null ");
            showPop(context);
        }
    }

    /**
     * Acts only when LAST_CHECK is stored and at least 60 whole minutes old. It then posts a start
     * and a stop of a new ScheduledTask to the main handler, and any exception is printed rather
     * than rethrown.
     */
    public void refreshIfStale() {
        Context context = AppEnv.getInstance().getContext();
        String lastCheckStr = PrefUtils.getString(context, PrefKeys.Pop.GROUP, PrefKeys.Pop.LAST_CHECK, null);
        if (lastCheckStr != null) {
            Date lastCheckDate = DateUtils.parse(lastCheckStr);
            int diffMinutes = (int) (DateUtils.diffMillis(lastCheckDate, new Date()) / 1000 / 60);
            if (diffMinutes >= 60) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TaskScheduler.start(new ScheduledTask());
                            TaskScheduler.stop(new ScheduledTask());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * True only when the float button view and its parent both exist, an in-app activity is
     * current, and the state is not 0.
     */
    public static boolean isPopReady() {
        if (FloatButtonManager.getView() == null
                || !TimeChangeReceiver.isInAppActivity()
                || FloatButtonManager.getParentView() == null
                || VirtualStateManager.getInstance().getState() == 0) {
            return false;
        }
        return true;
    }

    public static boolean isInAppActivity() {
        // Reads the name of the current activity from ConfigManager. An empty name counts as not
        // in the app.
        String currentActivity = ConfigManager.getInstance().getString("countactivity", "currentActivity", "");
        if (!TextUtils.isEmpty(currentActivity)) {
            // The splash, guide, protocol, loading and private-loading screens under the base
            // package count as not in the app, and any other name counts as in the app.
            if (currentActivity.equals(AppEnv.getInstance().getBasePackage() + ".startup.SplashActivity") ||
                    currentActivity.equals(AppEnv.getInstance().getBasePackage() + ".startup.GuideActivity") ||
                    currentActivity.equals(AppEnv.getInstance().getBasePackage() + ".startup.ProtocolActivity") ||
                    currentActivity.equals(AppEnv.getInstance().getBasePackage() + ".boot.LoadingActivity") || currentActivity.equals(AppEnv.getInstance().getBasePackage() + ".loading.PrivateLoading")) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static boolean canPop() {
        // All five checks run, even after one has already passed, so the log records every reason
        // that holds. Any single true value lets canPop return true.
        boolean[] pops = new boolean[5];//{0:有无配置通知，1：是否有DEX，2：是否有更新，3：是否有下载文件，4：是否有新版本消息通知}
        Context context = ContextHolder.getInstance().getContext();
        int flag = PrefUtils.getInt(context, PrefKeys.Notify.GROUP, PrefKeys.Notify.FLAG, 0);
        String path = PrefUtils.getString(context, PrefKeys.Notify.GROUP, PrefKeys.Notify.PATH, null);
        String title = PrefUtils.getString(ContextHolder.getInstance().getContext(), PrefKeys.Notify.GROUP, PrefKeys.Notify.TITLE, null);
        String icon = PrefUtils.getString(ContextHolder.getInstance().getContext(), PrefKeys.Notify.GROUP, PrefKeys.Notify.ICON, null);

        //通知是否有配置
        if (flag != 0 && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(icon)) {

            pops[0] = true;
            Logger.log(TAG, "canPop???: " + 0 + " ");
        }

        //是否有dex
        if (DexManager.getInstance().getDexLoader() == null) {

            int dexCount = PrefUtils.getInt(ContextHolder.getInstance().getContext(), PrefKeys.Dex.GROUP, PrefKeys.Dex.COUNT, 0);
            boolean dexEnable = PrefUtils.getBoolean(ContextHolder.getInstance().getContext(), PrefKeys.Dex.GROUP, PrefKeys.Dex.ENABLED, false);
            int dexMode = PrefUtils.getInt(ContextHolder.getInstance().getContext(), PrefKeys.Dex.GROUP, PrefKeys.Dex.MODE, 0);
            if (dexCount > 0 || (dexEnable && dexMode != 0)) {

                pops[1] = true;
                Logger.log(TAG, "canPop???: " + 1 + " ");
            }
        }

        //是否有更新
        if (PrefUtils.getBoolean(ContextHolder.getInstance().getContext(), PrefKeys.Update.GROUP, PrefKeys.Update.FLAG, false)) {

            pops[2] = true;
            Logger.log(TAG, "canPop???: " + 2 + " ");
        }

        //是否有下载文件
        List<NotifyInfo> notifyInfos = DataCenter.getInstance().getHolder(DataCenter.DataType.NOTIFY).getItems();
        if (notifyInfos != null && notifyInfos.size() > 0) {
            // IDS is a comma-separated string, and an empty default splits to one empty entry,
            // which matches no id.
            String idStr = PrefUtils.getString(ContextHolder.getInstance().getContext(), PrefKeys.Notified.GROUP, PrefKeys.Notified.IDS, "");
            for (NotifyInfo info : notifyInfos) {
                // An item counts only if its id is one of the stored comma-separated IDS and canShow
                // accepts it. Type 1 needs no file, while other types need a file that FileLookup
                // can find.
                if (Arrays.asList(idStr.split(",")).contains(String.valueOf(info.getId())) && NotifyManager.canShow(info)) {
                    if (info.getType() != 1) {
                        String infoPath = info.getPath();
                        if (TextUtils.isEmpty(infoPath)) {
                            continue;
                        }
                        // The suffix starts at the last dot. For example, "/x/y/game.apk" gives
                        // ".apk", and FileLookup then searches for the base name plus ".apk".
                        String suffix = infoPath.substring(infoPath.lastIndexOf("."));
                        if (FileLookup.find(FileNameUtils.getBaseName(info.getPath()) + suffix) == null) {
                            continue;
                        }
                    }
                    pops[3] = true;
                    Logger.log(TAG, "canPop???: " + 3 + " ");
                }
            }
        }

        //是否有新版本
        String oldCustomer = ConfigManager.getInstance().getString("oldCustom", "old", "n");
        int notify = ConfigManager.getInstance().getInt("no_notify", "notify", 1);
        Log.e("devlog", " notify = " + notify);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File dataBackUp = new File(dir, "dataBackup");
        File dataFile = new File(dataBackUp, "/data/data/plugins/0/data/");
        File externalDataFile = new File(dataBackUp, "/storage/emulated/0/Android/data/");
        String[] dataFiles = null, externalDataFiles = null;
        // Package folder names from both backup locations are merged into one set, so a name found
        // in both counts once. For example, {a, b} and {b} give a size of 2.
        HashSet<String> pkgSet = new HashSet<>();
        if (dataFile.exists()) {
            dataFiles = dataFile.list();
        }
        if (externalDataFile.exists()) {
            externalDataFiles = externalDataFile.list();
        }
        if (externalDataFiles != null && externalDataFiles.length > 0) {
            for (int i = 0, count = externalDataFiles.length; i < count; i++) {
                pkgSet.add(externalDataFiles[i]);
            }
        }
        if (dataFiles != null && dataFiles.length > 0) {
            for (int i = 0, count = dataFiles.length; i < count; i++) {
                pkgSet.add(dataFiles[i]);
            }
        }
        boolean hasBackedUpApp = pkgSet.size() > 0;
        // The new-version reason needs the old-customer marker "y", the no_notify setting at its
        // default of 1, and at least one backed-up package.
        if (oldCustomer.equals("y") && notify == 1 && hasBackedUpApp) {
            long currentSystemTime = System.currentTimeMillis();
            Date now = new Date(currentSystemTime);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = dateFormat.format(now);

            Log.e("devlog", "now = " + currentSystemTime);
            long oldTime = ConfigManager.getInstance().getLong("new_version_notify", "oldTime", -1L);
            int compareResult;
            if (oldTime == -1L) {
                compareResult = 1;
            } else {
                // Both sides are fixed-width yyyy-MM-dd strings, so string order matches date
                // order. The same day gives 0 and a later day gives a positive result. A missing
                // oldTime of -1 is treated as a later day.
                compareResult = date.compareTo(dateFormat.format(new Date(oldTime)));
                Log.e("devlog", "compareResult = " + compareResult);
            }
            if (compareResult > 0) {
                pops[4] = true;
            }
        }

        // Returns false only when none of the five reasons holds.
        if (!pops[0] && !pops[1] && !pops[2] && !pops[3] && !pops[4]) {
            Logger.log(TAG, "canPop???: " + false + " ");
            return false;
        }

        Logger.log(TAG, "canPop???: " + true + " ");
        return true;
    }
}
