/*
 * Removes the pinned shortcut for a package. On API 25 and above it disables the dynamic shortcut
 * whose ID is the package name, the same ID ShortcutUtils gives when creating one. On older
 * versions it sends the launcher uninstall broadcast carrying a launch intent and a label.
 */
package soldevo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soldevo.soldevo_private_z_space_pro.boot.LoadingActivity;

import java.util.Collections;

/**
 * Takes away the home-screen shortcut of an app that left the space.
 */
public class ShortcutManager {
    private static final ShortcutManager INSTANCE = new ShortcutManager();

    public static ShortcutManager getInstance() {
        return INSTANCE;
    }

    public void removeShortcut(String pkg) {
        Context context = AppEnv.getInstance().getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            context.getSystemService(android.content.pm.ShortcutManager.class)
                    .disableShortcuts(Collections.singletonList(pkg));
            // Returns so the older broadcast is not also sent.
            return;
        }
        // Built with the same action and client_pkg_name extra as a shortcut launch intent,
        // because the broadcast carries it to identify the shortcut.
        Intent target = new Intent(context, LoadingActivity.class);
        target.setAction(Intent.ACTION_VIEW);
        target.putExtra("client_pkg_name", pkg);
        AppInfo info = AppInfoManager.getInstance().getAppInfo(pkg);
        Intent intent = new Intent(SoldeVoConstants.ACTION_UNINSTALL_SHORTCUT);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        // Falls back to the package name when no AppInfo is known.
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, info != null ? info.getAppName() : pkg);
        context.sendBroadcast(intent);
    }
}
