/*
 * Opens a SQLite database with two tables, a password table and a per-package lock table. create
 * puts the key into the file name, so each key gets its own separate database.
 */
package soldevo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The private-password database; its file is named from the install key.
 */
public class PrivateDbHelper extends SQLiteOpenHelper {

    private PrivateDbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    public static PrivateDbHelper create(Context context, String key) {
        // For example, key "a" gives the file "private_a.db".
        return new PrivateDbHelper(context, "private_" + key + ".db");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names match the ones VirtualLockManager queries on its private_password URI.
        db.execSQL("CREATE TABLE private_password(_id INTEGER PRIMARY KEY AUTOINCREMENT, password TEXT, disabled INTEGER DEFAULT 0)");
        // onCreate runs only when the file is first created, so these tables exist from the first
        // open onward.
        db.execSQL("CREATE TABLE info_private_password(_id INTEGER PRIMARY KEY AUTOINCREMENT, pkg_name TEXT, locked INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
