/*
 * Opens a SQLite database holding three tables: blocked numbers, contacts and call records. As
 * with PrivateDbHelper, the key is part of the file name, giving one database per key.
 */
package soldevo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The settings database (call blocker, contacts, calls); its file is named from the install key.
 */
public class SettingsDbHelper extends SQLiteOpenHelper {

    private SettingsDbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    public static SettingsDbHelper create(Context context, String key) {
        // For example, key "a" gives the file "settings_a.db".
        return new SettingsDbHelper(context, "settings_" + key + ".db");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE call_blocker(_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT)");
        // The UNIQUE constraint on number makes a second insert of the same number fail with a
        // constraint error.
        db.execSQL("CREATE TABLE contacts(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT UNIQUE)");
        // type, date and duration are stored as integers.
        db.execSQL("CREATE TABLE calls(_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT, type INTEGER, date INTEGER, duration INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
