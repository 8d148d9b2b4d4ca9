/*
 * Deletes rows through the content resolver, so the owning provider handles each request.
 */
package soldevo;

import android.net.Uri;

import com.soldevo.virtual.db.contentprovider.InfoContentProvider;

/**
 * Deletes rows through the app's content providers.
 */
public class DatabaseManager {

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows the provider reports deleted.
        return AppEnv.getInstance().getContext().getContentResolver().delete(uri, selection, selectionArgs);
    }

    public int deletePackage(String pkg) {
        // The URI is the info provider's authority plus the table path "info_private_password".
        Uri uri = Uri.parse("content://" + InfoContentProvider.AUTHORITY + "/info_private_password");
        // The package is passed as a bound argument, never built into the selection text.
        return delete(uri, "pkg_name = ?", new String[]{pkg});
    }
}
