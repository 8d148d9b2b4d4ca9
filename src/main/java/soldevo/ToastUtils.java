/*
 * Shows short toasts through the application context, so callers need no activity.
 */
package soldevo;

import android.widget.Toast;

public class ToastUtils {

    public static void show(String message) {
        Toast.makeText(AppEnv.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
