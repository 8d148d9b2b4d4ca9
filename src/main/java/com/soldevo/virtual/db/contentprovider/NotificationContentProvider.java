/*
 * Exposes the timekey and packagekey tables of the notification database through a
 * ContentProvider. It picks the table from a static UriMatcher and passes the caller's arguments
 * straight to SQLiteDatabase. Unlike the password providers, every data call with an unregistered
 * URI throws a RuntimeException instead of returning null or zero; only getType returns null for
 * such a URI. The helper comes from NotificationDbHelper, keyed through ConfigUtil in onCreate,
 * and each call gets its database from it afresh.
 */
package com.soldevo.virtual.db.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import soldevo.AppEnv;
import soldevo.ConfigUtil;
import soldevo.NotificationDbHelper;

public class NotificationContentProvider extends ContentProvider {

    public static final String AUTHORITY;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Overwritten on every call with the database that call opened.
     */
    private SQLiteDatabase mSQLiteDatabase;
    private NotificationDbHelper mHelper;
    /**
     * Not read by any method here; the tables are named by the literal URI paths.
     */
    private static String TABLE_NAME = "notification";

    static {
        // touches the app environment before the authority is built
        AppEnv.getInstance();
        AUTHORITY = "com.soldevo.soldevo_private_z_space_pro" + ".NotificationContentProvider";
        // Codes 1 and 2 are compared as literals in every method, and the path strings double as
        // table names.
        URI_MATCHER.addURI(AUTHORITY, "timekey", 1);
        URI_MATCHER.addURI(AUTHORITY, "packagekey", 2);
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        int match = URI_MATCHER.match(uri);
        // The database is opened before the match check, so an unknown URI still opens it before
        // the exception is thrown.
        mSQLiteDatabase = mHelper.getWritableDatabase();
        if (match == 1) {
            // The returned row id is discarded; the method returns null in every case that does
            // not throw, so callers get no id for the new row.
            mSQLiteDatabase.insert("timekey", null, values);
        } else if (match == 2) {
            mSQLiteDatabase.insert("packagekey", null, values);
        } else {
            // Thrown for any URI that is not registered, including one with an appended id
            // segment.
            throw new RuntimeException("uri格式不正确");
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        String key = ConfigUtil.getKey(AppEnv.getInstance().getContext());
        // This must finish before any data call, since each one dereferences mHelper.
        mHelper = NotificationDbHelper.create(AppEnv.getInstance().getContext(), key);
        return false;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int match = URI_MATCHER.match(uri);
        mSQLiteDatabase = mHelper.getWritableDatabase();
        if (match == 1) {
            // Returns the count of deleted rows; a null selection clears the whole table.
            return mSQLiteDatabase.delete("timekey", selection, selectionArgs);
        } else if (match == 2) {
            return mSQLiteDatabase.delete("packagekey", selection, selectionArgs);
        } else {
            throw new RuntimeException("uri格式不正确");
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        int match = URI_MATCHER.match(uri);
        mSQLiteDatabase = mHelper.getReadableDatabase();
        if (match == 1) {
            // No method in this class calls notifyChange, so writes here send no change
            // notification to observers of the cursor.
            return mSQLiteDatabase.query("timekey", projection, selection, selectionArgs, null, null, sortOrder);
        } else if (match == 2) {
            return mSQLiteDatabase.query("packagekey", projection, selection, selectionArgs, null, null, sortOrder);
        } else {
            throw new RuntimeException("uri格式不正确");
        }
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        int match = URI_MATCHER.match(uri);
        mSQLiteDatabase = mHelper.getWritableDatabase();
        if (match == 1) {
            return mSQLiteDatabase.update("timekey", values, selection, selectionArgs);
        } else if (match == 2) {
            return mSQLiteDatabase.update("packagekey", values, selection, selectionArgs);
        } else {
            throw new RuntimeException("uri格式不正确");
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        if (URI_MATCHER.match(uri) == 1) {
            return "vnd.android.cursor.item/timekey";
        } else if (URI_MATCHER.match(uri) == 2) {
            return "vnd.android.cursor.item/packagekey";
        }
        return null;
    }
}
