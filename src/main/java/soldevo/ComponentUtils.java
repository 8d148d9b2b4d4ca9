/*
 * Enables, disables or resets one of this app's components through the package manager.
 */
package soldevo;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class ComponentUtils {

    public static void setComponentState(Context context, ComponentName component, int state) {
        // DONT_KILL_APP keeps the process running when the component state changes.
        context.getPackageManager().setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
    }
}
