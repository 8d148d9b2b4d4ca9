/*
 * Checks under Robolectric that notification-action broadcasts become NotifyInfo items in the
 * shared NOTIFY holder, with their ids recorded in the Notified prefs group, and that a
 * new-notification broadcast's count appears on the home title badge. The holder is cleared first,
 * MainActivity is built, and each broadcast goes through send. The activity is then paused and
 * resumed before the badge is read.
 */
package com.soldevo.soldevo_private_z_space_pro.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.soldevo.soldevo_private_z_space_pro.R;
import com.soldevo.soldevo_private_z_space_pro.startup.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import soldevo.DataCenter;
import soldevo.NotifyInfo;
import soldevo.PrefKeys.Notified;
import soldevo.PrefUtils;
import soldevo.SoldeVoConstants;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppActionReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void spaceAppNotificationsReachNotifyHolderAndHomeBadge() {
        List<NotifyInfo> items = DataCenter.getInstance().getHolder(DataCenter.DataType.NOTIFY).getItems();
        // The holder is process-wide singleton state, so leftover items would shift the size and
        // index checks below.
        items.clear();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        TextView badge = home.get().findViewById(R.id.title_badge);
        assertEquals(View.GONE, badge.getVisibility());

        send(new Intent(SoldeVoConstants.NOTIFICATION_ACTION).putExtra("id", 7).putExtra("type", 2)
                .putExtra("path", "/sdcard/Download/a.apk").putExtra("expireTime", 99L));
        send(new Intent(SoldeVoConstants.NOTIFICATION_ACTION).putExtra("id", 8).putExtra("type", 1));
        assertEquals(2, items.size());
        NotifyInfo first = items.get(0);
        assertEquals(7, first.getId());
        assertEquals(2, first.getType());
        assertEquals("/sdcard/Download/a.apk", first.getPath());
        assertEquals(99L, first.getExpireTime());
        // Ids are stored comma-joined in arrival order, so 7 then 8 gives "7,8".
        assertEquals("7,8", PrefUtils.getString(app, Notified.GROUP, Notified.IDS, null));

        send(new Intent(SoldeVoConstants.NEW_NOTIFICATION_ACTION).putExtra("count", 3));
        home.pause().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }

    /**
     * Broadcasts are delivered on the main looper, so idling it runs the receiver before the
     * caller's assertions.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
