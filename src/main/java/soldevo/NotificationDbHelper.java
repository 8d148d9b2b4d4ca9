/*
 * Opens a per-install notification database whose file name embeds the given key. Its two tables
 * are created on first open.
 */
package soldevo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The notification-key database; its file is named from the install key.
 */
public class NotificationDbHelper extends SQLiteOpenHelper {

    private NotificationDbHelper(Context context, String name) {
        // Version 1 with a null cursor factory. onUpgrade runs only if this number is raised.
        super(context, name, null, 1);
    }

    public static NotificationDbHelper create(Context context, String key) {
        // Key "abc" gives the file name "notification_abc.db".
        return new NotificationDbHelper(context, "notification_" + key + ".db");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // timekey also stores a time value. packagekey maps a package name to a notification key
        // only.
        db.execSQL("CREATE TABLE timekey(_id INTEGER PRIMARY KEY AUTOINCREMENT, pkg_name TEXT, notify_key TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE packagekey(_id INTEGER PRIMARY KEY AUTOINCREMENT, pkg_name TEXT, notify_key TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
