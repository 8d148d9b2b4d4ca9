/*
 * Reads the lock password and disabled flag through a content provider URI built from the host
 * package. init must run before either getter, since query uses the stored uri.
 */
package soldevo;

import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the private-space lock from FloatContentProvider's private_password table.
 */
public class VirtualLockManager {

    private static final VirtualLockManager INSTANCE = new VirtualLockManager();

    private Uri uri;

    public static VirtualLockManager getInstance() {
        return INSTANCE;
    }

    public void init(String hostPackage) {
        uri = Uri.parse("content://" + hostPackage + ".FloatContentProvider/private_password");
    }

    public String getPassword() {
        Cursor cursor = query("password");
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read; no row gives null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public boolean isLockDisabled() {
        Cursor cursor = query("disabled");
        if (cursor == null) {
            return true;
        }
        try {
            // A missing cursor, an empty table or a non-zero value all count as disabled. Only a
            // first row holding 0 means the lock is on.
            return !cursor.moveToFirst() || cursor.getInt(0) != 0;
        } finally {
            cursor.close();
        }
    }

    private Cursor query(String column) {
        // Asks for one column, so it is index 0 in the cursor. The result can be null, which both
        // getters handle.
        return AppEnv.getInstance().getContext().getContentResolver()
                .query(uri, new String[]{column}, null, null, null);
    }
}
