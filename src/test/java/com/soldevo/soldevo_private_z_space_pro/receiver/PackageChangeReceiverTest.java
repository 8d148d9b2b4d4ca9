/*
 * Drives the package-change receiver with package: data broadcasts under Robolectric and checks
 * the effects on MainActivity.uninstallList, AppInfoManager, AppInfoStore and the home grid.
 * Device apps are faked through TestApp.addDeviceApp. send delivers each broadcast to this app and
 * idles the main looper so the receiver has run before any assertion. The first test shows an
 * added device package is listed only after looper time passes, while removal is immediate. The
 * second shows a replace broadcast for a space app refreshes its label and icon everywhere. The
 * third calls removeFromList directly.
 */
package com.soldevo.soldevo_private_z_space_pro.receiver;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.soldevo.soldevo_private_z_space_pro.R;
import com.soldevo.soldevo_private_z_space_pro.startup.MainActivity;
import com.soldevo.soldevo_private_z_space_pro.startup.TestApp;
import com.soldevo.virtual.VirtualCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import soldevo.AppInfo;
import soldevo.AppInfoManager;
import soldevo.AppInfoStore;
import soldevo.SoldeVoConstants;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PackageChangeReceiverTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void devicePackageAddedJoinsUninstallListAfterDelayAndRemovedLeavesIt() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        installDeviceApp("com.example.notes", "Notes");
        send("android.intent.action.PACKAGE_ADDED", "com.example.notes");
        // The add is delayed: just after the broadcast the package is absent, and it appears once
        // the looper clock advances by 1000 ms.
        assertNull(find("com.example.notes"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Notes", find("com.example.notes").getAppName());

        send("android.intent.action.PACKAGE_REMOVED", "com.example.notes");
        assertNull(find("com.example.notes"));
    }

    @Test
    public void spacePackageReplacedRefreshesNameAndIcon() throws Exception {
        installDeviceApp("com.example.mail", "Mail");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        send(SoldeVoConstants.ACTION_PACKAGE_REPLACED, "com.example.mail");
        // A replace for a package that is not yet installed in the virtual core creates no
        // AppInfoManager entry.
        assertNull(AppInfoManager.getInstance().getAppInfo("com.example.mail"));
        VirtualCore.get().install("com.example.mail");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.rv_content);
        assertEquals("Mail", shownName(grid));

        // The device app is relabelled and given a red unbadged icon before a second replace, and
        // the new label and icon must reach both AppInfoManager and AppInfoStore.
        installDeviceApp("com.example.mail", "Mail Pro");
        shadowOf(ctx.getPackageManager()).setUnbadgedApplicationIcon("com.example.mail", new ColorDrawable(Color.RED));
        send(SoldeVoConstants.ACTION_PACKAGE_REPLACED, "com.example.mail");

        for (AppInfo info : Arrays.asList(AppInfoManager.getInstance().getAppInfo("com.example.mail"),
                AppInfoStore.getInstance().get("com.example.mail"))) {
            assertEquals("Mail Pro", info.getAppName());
            // The icon is kept as encoded bytes, so decoding them and sampling pixel (5, 5) shows
            // the red drawable was captured.
            assertEquals(Color.RED, BitmapFactory.decodeByteArray(info.getBytes(), 0, info.getBytes().length).getPixel(5, 5));
        }
        assertEquals("Mail Pro", shownName(grid));
    }

    private static String shownName(RecyclerView grid) {
        // Measuring and laying the grid out at 1000 by 1000 makes the RecyclerView bind its first
        // child, so that child's name view can be read.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        return ((TextView) grid.getChildAt(0).findViewById(R.id.space_app_name)).getText().toString();
    }

    @Test
    public void removeFromListRemovesOnlyFirstMatch() {
        AppInfo first = new AppInfo("a", "first", null);
        AppInfo b = new AppInfo("b", "b", null);
        AppInfo second = new AppInfo("a", "second", null);
        List<AppInfo> list = new ArrayList<>(Arrays.asList(first, b, second));
        PackageChangeReceiver receiver = new PackageChangeReceiver();
        // A null or absent package leaves the list untouched, and a duplicated package loses only
        // its first entry, with the rest kept in order.
        receiver.removeFromList(null, list);
        receiver.removeFromList("c", list);
        assertEquals(3, list.size());
        receiver.removeFromList("a", list);
        assertEquals(2, list.size());
        assertSame(b, list.get(0));
        assertSame(second, list.get(1));
    }

    private AppInfo find(String pkg) {
        for (AppInfo info : MainActivity.uninstallList) {
            if (pkg.equals(info.getPackageName())) return info;
        }
        return null;
    }

    private void send(String action, String pkg) {
        // setPackage restricts delivery to this app's receivers, and the package: data URI is what
        // the receiver's filters match on.
        ctx.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)).setPackage(ctx.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void installDeviceApp(String pkg, String label) {
        TestApp.addDeviceApp(ctx, pkg, label, null);
    }
}
