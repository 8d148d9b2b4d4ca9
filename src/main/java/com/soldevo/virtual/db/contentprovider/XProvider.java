/*
 * Serves the call_blocker, contacts and calls tables of the settings database through a
 * ContentProvider under a fixed authority, sending each call to one table by its URI match code.
 * Writes to contacts and calls notify observers of the request URI through the ContentResolver,
 * while writes to call_blocker do not. onCreate builds the helper lazily from the ConfigUtil key
 * and reports success only if the helper exists; every data call then opens its database from that
 * helper. Any unregistered URI makes query, insert, delete and update throw a RuntimeException,
 * and makes getType return null.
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
import soldevo.SettingsDbHelper;

public class XProvider extends ContentProvider {

    /**
     * Fixed here rather than built from the app prefix, so matching does not depend on AppEnv at
     * class load.
     */
    public static final String AUTHORITY = "Z_PRO_settings";

    private SettingsDbHelper mHelper;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Match codes 9, 13 and 14 are repeated as literals in every method below, so changing one
        // here needs the same change in each branch.
        URI_MATCHER.addURI(AUTHORITY, "call_blocker", 9);
        URI_MATCHER.addURI(AUTHORITY, "contacts", 13);
        URI_MATCHER.addURI(AUTHORITY, "calls", 14);
    }

    @Override
    public boolean onCreate() {
        initHelper();
        // Returns true only when the helper was built.
        return mHelper != null;
    }

    private void initHelper() {
        // The guard means the helper is built at most once per provider instance, even if
        // initHelper is called again.
        if (mHelper == null) {
            String key = ConfigUtil.getKey(AppEnv.getInstance().getContext());
            mHelper = SettingsDbHelper.create(AppEnv.getInstance().getContext(), key);
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        int match = URI_MATCHER.match(uri);
        // Kept as a local variable rather than a field, so no database reference is held between
        // calls.
        SQLiteDatabase database = mHelper.getReadableDatabase();
        if (match == 9) {
            // getType reports these tables as dir types, and each query can return any number of
            // rows.
            return database.query("call_blocker", projection, selection, selectionArgs, null, null, sortOrder);
        } else if (match == 13) {
            return database.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
        } else if (match == 14) {
            return database.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
        } else {
            throw new RuntimeException("uri格式不正确");
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        if (URI_MATCHER.match(uri) == 9) {
            return "vnd.android.cursor.dir/call_blocker";
        } else if (URI_MATCHER.match(uri) == 13) {
            return "vnd.android.cursor.dir/contacts";
        } else if (URI_MATCHER.match(uri) == 14) {
            return "vnd.android.cursor.dir/calls";
        }
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        int match = URI_MATCHER.match(uri);
        if (match == 9) {
            // The id from insert is appended as returned, so a failed insert yields a URI ending
            // in -1; no observers are notified for this table.
            return ContentUris.withAppendedId(uri, mHelper.getWritableDatabase().insert("call_blocker", null, values));
        } else if (match == 13) {
            // replace deletes any row that conflicts on a unique or primary key and then inserts
            // the new one, so re-adding an existing contact overwrites it instead of failing.
            long rowId = mHelper.getWritableDatabase().replace("contacts", null, values);
            // -1 means the write failed, and only then is the notification skipped; for example,
            // rowId 12 notifies observers of ".../contacts" and returns ".../contacts/12".
            if (rowId != -1) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return ContentUris.withAppendedId(uri, rowId);
        } else if (match == 14) {
            long rowId = mHelper.getWritableDatabase().insert("calls", null, values);
            if (rowId != -1) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return ContentUris.withAppendedId(uri, rowId);
        } else {
            throw new RuntimeException("uri格式不正确");
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int match = URI_MATCHER.match(uri);
        if (match == 9) {
            return mHelper.getWritableDatabase().delete("call_blocker", selection, selectionArgs);
        } else if (match == 13) {
            int deleted = mHelper.getWritableDatabase().delete("contacts", selection, selectionArgs);
            // Observers are told only when at least one row was removed; a delete of zero rows
            // sends nothing.
            if (deleted > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return deleted;
        } else if (match == 14) {
            int deleted = mHelper.getWritableDatabase().delete("calls", selection, selectionArgs);
            if (deleted > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return deleted;
        } else {
            throw new RuntimeException("uri格式不正确");
        }
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        int match = URI_MATCHER.match(uri);
        if (match == 9) {
            // Returns the number of rows changed, with no notification for this table.
            return mHelper.getWritableDatabase().update("call_blocker", values, selection, selectionArgs);
        } else if (match == 13) {
            int updated = mHelper.getWritableDatabase().update("contacts", values, selection, selectionArgs);
            if (updated != -1) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return updated;
        } else if (match == 14) {
            int updated = mHelper.getWritableDatabase().update("calls", values, selection, selectionArgs);
            if (updated != -1) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return updated;
        } else {
            throw new RuntimeException("uri格式不正确");
        }
    }
}
