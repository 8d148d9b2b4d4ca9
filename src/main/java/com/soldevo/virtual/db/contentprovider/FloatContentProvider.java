/*
 * Exposes two tables of the private database, private_password and info_private_password, through
 * a ContentProvider. Each data call matches the incoming URI against a static UriMatcher and
 * passes its arguments unchanged to the matching table. The static block registers both paths
 * under an authority built from a fixed prefix, so they are in place before any call can match.
 * onCreate builds the database helper from a key read through ConfigUtil, and every later call
 * gets a readable or writable database from that helper. A URI that matches neither path gives
 * null from query, insert and getType, and zero from delete and update.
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

public class FloatContentProvider extends ContentProvider {

    /**
     * Holds whichever database the latest call opened; each method overwrites it before use, so
     * nothing carries over between calls.
     */
    private SQLiteDatabase mDataBase = null;

    private PrivateDbHelper mHelper;

    /**
     * Starts as NO_MATCH, so any URI not registered below maps to -1 and falls through to the
     * final branches.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Code for the info path; the private_password path is registered with the literal 1, and
     * every method compares against that literal directly.
     */
    private static final int MATCH_INFO_PRIVATE_PASSWORD = 2;

    private static String TABLE_PRIVATE_PASSWORD = "private_password";

    public static final String AUTHORITY;

    static {
        // touches the app environment before the authority is built
        AppEnv.getInstance();
        AUTHORITY = "com.soldevo.soldevo_private_z_space_pro" + ".FloatContentProvider";
        // Paths are matched exactly, with no "#" or "*" wildcard, so a URI with an appended row id
        // such as ".../private_password/5" does not match and is treated as unknown.
        URI_MATCHER.addURI(AUTHORITY, TABLE_PRIVATE_PASSWORD, 1);
        URI_MATCHER.addURI(AUTHORITY, "info_private_password", MATCH_INFO_PRIVATE_PASSWORD);
    }

    @Override
    public boolean onCreate() {
        String key = ConfigUtil.getKey(AppEnv.getInstance().getContext());
        // Created once per provider instance; every data method dereferences it, so they all
        // depend on onCreate having run first.
        mHelper = PrivateDbHelper.create(AppEnv.getInstance().getContext(), key);
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        int match = URI_MATCHER.match(uri);
        // The database is opened before the match is checked, so even an unknown URI opens it.
        mDataBase = mHelper.getReadableDatabase();
        if (match == 1) {
            // groupBy and having are passed as null; selection, selectionArgs and sortOrder go
            // straight through.
            return mDataBase.query(TABLE_PRIVATE_PASSWORD, projection, selection, selectionArgs, null, null, sortOrder);
        } else if (match == MATCH_INFO_PRIVATE_PASSWORD) {
            return mDataBase.query("info_private_password", projection, selection, selectionArgs, null, null, sortOrder);
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        if (URI_MATCHER.match(uri) == 1) {
            return "vnd.android.cursor.item/private_password";
        } else if (URI_MATCHER.match(uri) == MATCH_INFO_PRIVATE_PASSWORD) {
            return "vnd.android.cursor.item/info_private_password";
        }
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Stays 0 for an unmatched URI, which makes the rowId > 0 test below return null without
        // touching any table.
        long rowId = 0;
        mDataBase = mHelper.getWritableDatabase();
        if (URI_MATCHER.match(uri) == 1) {
            rowId = mDataBase.insert(TABLE_PRIVATE_PASSWORD, null, values);
        } else if (URI_MATCHER.match(uri) == MATCH_INFO_PRIVATE_PASSWORD) {
            rowId = mDataBase.insert("info_private_password", null, values);
        }
        // SQLiteDatabase.insert returns -1 on failure, so both a failed insert and an unmatched
        // URI give null; for example, rowId 7 on ".../private_password" returns
        // ".../private_password/7".
        if (rowId > 0) {
            return ContentUris.withAppendedId(uri, rowId);
        }
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        mDataBase = mHelper.getWritableDatabase();
        if (URI_MATCHER.match(uri) == 1) {
            // Returns the number of rows removed; a null selection deletes every row in the table.
            return mDataBase.delete(TABLE_PRIVATE_PASSWORD, selection, selectionArgs);
        } else if (URI_MATCHER.match(uri) == MATCH_INFO_PRIVATE_PASSWORD) {
            return mDataBase.delete("info_private_password", selection, selectionArgs);
        }
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        mDataBase = mHelper.getWritableDatabase();
        if (URI_MATCHER.match(uri) == 1) {
            return mDataBase.update(TABLE_PRIVATE_PASSWORD, values, selection, selectionArgs);
        } else if (URI_MATCHER.match(uri) == MATCH_INFO_PRIVATE_PASSWORD) {
            return mDataBase.update("info_private_password", values, selection, selectionArgs);
        }
        return 0;
    }
}
