/*
 * Builds a pinned home-screen shortcut through the support library. The shortcut opens the given
 * target class with the package in a client_pkg_name extra.
 */
package soldevo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

public class ShortcutUtils {

    public static void createShortcut(Context context, String pkg, AppInfo info, Class<?> target, boolean unlocked) {
        Intent intent = new Intent(context, target);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("client_pkg_name", pkg);
        // The fake name and icon are used only when unlocked is true and the matching fake flag is
        // set; otherwise the real ones are used.
        String label = unlocked && info.isFakeName() ? info.getFakeAppName() : info.getAppName();
        byte[] bytes = unlocked && info.isFakeIcon() ? info.getFakeBytes() : info.getBytes();
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, pkg)
                .setShortLabel(label)
                .setIntent(intent);
        // Null or undecodable icon bytes give no bitmap, and the shortcut is then built without an
        // icon.
        Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
            builder.setIcon(IconCompat.createWithBitmap(bitmap));
        }
        // The null callback means no result is reported back when the user confirms or declines.
        ShortcutManagerCompat.requestPinShortcut(context, builder.build(), null);
    }
}
