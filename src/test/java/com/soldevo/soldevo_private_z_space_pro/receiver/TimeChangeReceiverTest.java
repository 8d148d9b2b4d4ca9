/*
 * Tests TimeChangeReceiver's pop scheduling. canPop decides whether any reason exists to show
 * NotifyDialogActivity, popIfDue adds the current-activity and six-hour gates, and a minute-tick
 * broadcast rechecks and pops. State lives in PrefUtils groups, ConfigManager entries, the shared
 * NOTIFY holder and a private static popCount, so reset restores all of these before each test.
 * Times are written with DateUtils.format, so the receiver parses them back in its own format.
 */
package com.soldevo.soldevo_private_z_space_pro.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.soldevo.soldevo_private_z_space_pro.common.view.notifyactivity.NotifyDialogActivity;
import com.soldevo.soldevo_private_z_space_pro.startup.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;

import soldevo.ConfigManager;
import soldevo.DataCenter;
import soldevo.DateUtils;
import soldevo.NotifyInfo;
import soldevo.PrefKeys.Dex;
import soldevo.PrefKeys.Notified;
import soldevo.PrefKeys.Notify;
import soldevo.PrefKeys.Pop;
import soldevo.PrefKeys.Update;
import soldevo.PrefUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeChangeReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws Exception {
        // popCount is static and survives across tests, so it is zeroed through reflection;
        // otherwise earlier ticks would change which tick stamps LAST_POP_DATE.
        Field popCount = TimeChangeReceiver.class.getDeclaredField("popCount");
        popCount.setAccessible(true);
        popCount.setInt(null, 0);
        DataCenter.getInstance().getHolder(DataCenter.DataType.NOTIFY).getItems().clear();
        // popIfDue only pops while ConfigManager names MainActivity as the current activity.
        ConfigManager.getInstance().put("countactivity", "currentActivity", MainActivity.class.getName());
    }

    @Test
    public void minuteTickRechecksStaleLastCheckAndOpensDuePop() {
        // no pop reason: each tick is a refused pop, and the third one stamps LAST_POP_DATE
        String recent = minutesAgo(59);
        put(Pop.GROUP, Pop.LAST_CHECK, recent);
        tick();
        // At 59 minutes LAST_CHECK is still fresh and stays as written; at 60 minutes the tick
        // rewrites it to now, within 5 s.
        assertEquals(recent, get(Pop.LAST_CHECK));
        put(Pop.GROUP, Pop.LAST_CHECK, minutesAgo(60));
        tick();
        assertTrue(DateUtils.diffMillis(DateUtils.parse(get(Pop.LAST_CHECK)), new Date()) < 5000);
        assertNull(get(Pop.LAST_POP_DATE));
        assertNull(shadowOf(app).getNextStartedActivity());
        tick();
        assertNotNull(get(Pop.LAST_POP_DATE));

        // Clearing LAST_POP_DATE and setting the update flag supplies a reason, so the next tick
        // starts the dialog, with the flag extra false.
        PrefUtils.put(app, Pop.GROUP, Pop.LAST_POP_DATE, null);
        put(Update.GROUP, Update.FLAG, true);
        tick();
        Intent pop = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifyDialogActivity.class.getName(), pop.getComponent().getClassName());
        assertFalse(pop.getBooleanExtra("flag", true));
    }

    @Test
    public void canPopAllowsEachReasonAloneAndNoneRefuses() {
        // With every reason cleared canPop refuses; each block below sets one reason, checks that
        // it alone allows a pop, then clears it.
        assertFalse(TimeChangeReceiver.canPop());
        put(Notify.GROUP, Notify.FLAG, 1);
        put(Notify.GROUP, Notify.PATH, "a.apk");
        put(Notify.GROUP, Notify.TITLE, "t");
        // The Notify reason needs FLAG, PATH, TITLE and ICON together; with three of the four it
        // still refuses.
        assertFalse(TimeChangeReceiver.canPop());
        put(Notify.GROUP, Notify.ICON, "i");
        assertAllowedThenClear();

        put(Dex.GROUP, Dex.ENABLED, true);
        // Dex.ENABLED alone refuses; it allows a pop only once MODE or COUNT is also set.
        assertFalse(TimeChangeReceiver.canPop());
        put(Dex.GROUP, Dex.MODE, 1);
        assertAllowedThenClear();
        put(Dex.GROUP, Dex.COUNT, 1);
        assertAllowedThenClear();

        put(Update.GROUP, Update.FLAG, true);
        assertAllowedThenClear();

        DataCenter.getInstance().getHolder(DataCenter.DataType.NOTIFY).addItem(new NotifyInfo(7, 1, null, 0));
        put(Notified.GROUP, Notified.IDS, "5");
        // The holder's item with id 7 allows a pop only once 7 appears in the Notified ids.
        assertFalse(TimeChangeReceiver.canPop());
        put(Notified.GROUP, Notified.IDS, "5,7");
        assertAllowedThenClear();

        ConfigManager.getInstance().put("oldCustom", "old", "y");
        // The oldCustom entry alone refuses. Adding a dataBackup directory under Documents allows
        // a pop, and setting new_version_notify oldTime to now refuses again.
        assertFalse(TimeChangeReceiver.canPop());
        File docs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        assertTrue(new File(docs, "dataBackup/storage/emulated/0/Android/data/com.example.a").mkdirs());
        assertTrue(TimeChangeReceiver.canPop());
        ConfigManager.getInstance().put("new_version_notify", "oldTime", System.currentTimeMillis());
        assertFalse(TimeChangeReceiver.canPop());
    }

    @Test
    public void popIfDueWaitsSixHoursUnlessNeedPop() {
        put(Update.GROUP, Update.FLAG, true);
        ConfigManager.getInstance().put("countactivity", "currentActivity", app.getPackageName() + ".boot.LoadingActivity");
        // While the current activity is LoadingActivity nothing starts, even though a reason is
        // set.
        TimeChangeReceiver.popIfDue(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        ConfigManager.getInstance().put("countactivity", "currentActivity", MainActivity.class.getName());

        // 359 minutes since the last pop is under six hours, so only NEED_POP lets it through; at
        // 360 minutes it pops on its own.
        put(Pop.GROUP, Pop.LAST_POP_DATE, minutesAgo(359));
        TimeChangeReceiver.popIfDue(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        put(Pop.GROUP, Pop.NEED_POP, true);
        TimeChangeReceiver.popIfDue(app);
        assertNotNull(shadowOf(app).getNextStartedActivity());
        put(Pop.GROUP, Pop.NEED_POP, false);
        put(Pop.GROUP, Pop.LAST_POP_DATE, minutesAgo(360));
        TimeChangeReceiver.popIfDue(app);
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    private void assertAllowedThenClear() {
        assertTrue(TimeChangeReceiver.canPop());
        for (String group : new String[]{Notify.GROUP, Dex.GROUP, Update.GROUP, Notified.GROUP}) {
            PrefUtils.clear(app, group);
        }
        DataCenter.getInstance().getHolder(DataCenter.DataType.NOTIFY).getItems().clear();
        assertFalse(TimeChangeReceiver.canPop());
    }

    private void tick() {
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void put(String group, String key, Object value) {
        PrefUtils.put(app, group, key, value);
    }

    private String get(String key) {
        return PrefUtils.getString(app, Pop.GROUP, key, null);
    }

    private static String minutesAgo(int minutes) {
        // The 60000L factor keeps the millisecond arithmetic in long.
        return DateUtils.format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }
}
