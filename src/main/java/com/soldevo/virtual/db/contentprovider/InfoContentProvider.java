/*
 * Serves the single info_private_password table of the private database through a ContentProvider.
 * It ignores the URI entirely and applies every query, insert, update and delete to that one
 * table. onCreate builds the helper from the ConfigUtil key, and each call opens a readable or
 * writable database from it on demand.
 */
package com.soldevo.virtual.db.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import soldevo.AppEnv;
import soldevo.ConfigUtil;
import soldevo.PrivateDbHelper;

public class InfoContentProvider extends ContentProvider {

    private SQLiteDatabase mDataBase;

    private PrivateDbHelper mHelper;

    /**
     * Declared but never assigned in this class, so it stays null; this provider does no URI
     * matching.
     */
    private static UriMatcher URI_MATCHER;

    private static String TABLE_NAME = "info_private_password";

    private static final int MATCH_INFO_PRIVATE_PASSWORD = 2;

    public static final String AUTHORITY;

    static {
        // touches the app environment before the authority is built
        AppEnv.getInstance();
        AUTHORITY = "com.soldevo.soldevo_private_z_space_pro" + ".InfoContentProvider";
    }

    @Override
    public boolean onCreate() {
        String key = ConfigUtil.getKey(AppEnv.getInstance().getContext());
        mHelper = PrivateDbHelper.create(AppEnv.getInstance().getContext(), key);
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        mDataBase = mHelper.getReadableDatabase();
        // The uri argument is not consulted, so any URI under this authority reads the same table.
        return mDataBase.query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        mDataBase = mHelper.getWritableDatabase();
        return mDataBase.update(TABLE_NAME, values, selection, selectionArgs);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        mDataBase = mHelper.getWritableDatabase();
        // A null selection removes every row in the table.
        return mDataBase.delete(TABLE_NAME, selection, selectionArgs);
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        mDataBase = mHelper.getWritableDatabase();
        long rowId = mDataBase.insert(TABLE_NAME, null, values);
        // insert yields -1 on failure, so only a real row id produces a URI; for example, id 3 is
        // appended to the request URI, and otherwise the method returns null.
        if (rowId > 0) {
            return ContentUris.withAppendedId(uri, rowId);
        }
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Returns the same type for every URI, because no matching is done.
        return "vnd.android.cursor.item/info_private_password";
    }
}
