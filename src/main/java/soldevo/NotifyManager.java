/*
 * Decides when the notify dialog opens, using one delayed task on MainHandler. startTimer cancels
 * any pending run of popTask and queues it again, so only one run is ever pending. The run
 * re-checks TimeChangeReceiver.isPopReady at fire time, so readiness is judged after the delay,
 * not when the timer starts. canShow separately filters NotifyInfo items by their expiry.
 */
package soldevo;

import android.content.Context;
import android.content.Intent;

import com.soldevo.soldevo_private_z_space_pro.common.view.notifyactivity.NotifyDialogActivity;
import com.soldevo.soldevo_private_z_space_pro.receiver.TimeChangeReceiver;

public class NotifyManager {

    private static final long POP_DELAY = 3000;

    private static final NotifyManager INSTANCE = new NotifyManager();

    /**
     * A single shared instance, so removeCallbacks in startTimer can find and cancel the earlier
     * posting.
     */
    private final Runnable popTask = new Runnable() {
        @Override
        public void run() {
            if (TimeChangeReceiver.isPopReady()) {
                Context context = AppEnv.getInstance().getContext();
                Intent intent = new Intent(context, NotifyDialogActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("flag", true);
                context.startActivity(intent);
            }
        }
    };

    public static NotifyManager getInstance() {
        return INSTANCE;
    }

    public static boolean canShow(NotifyInfo info) {
        // For example, with now at 1000, an expiry of 0 or 1500 passes, while 1000 or 900 fails,
        // because equal counts as expired.
        return info.getExpireTime() == 0 || info.getExpireTime() > System.currentTimeMillis();
    }

    /**
     * (Re)starts the one pop timer: after a few seconds the notify dialog opens if the pop is ready.
     */
    public void startTimer() {
        // Cancelling first means calls made within three seconds of each other push the pop back
        // rather than stacking up. Calls at 0 and 2000 ms give one run at 5000 ms.
        MainHandler.getInstance().removeCallbacks(popTask);
        MainHandler.getInstance().postDelayed(popTask, POP_DELAY);
    }
}
