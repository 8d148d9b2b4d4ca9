/*
 * Exercises four content providers through the application's ContentResolver:
 * FloatContentProvider's two tables, InfoContentProvider, NotificationContentProvider's timekey
 * and packagekey paths, and XProvider's contact, call and blocker tables. rows queries the
 * requested columns ordered by _id and joins them into one string, so a whole table compares in a
 * single assertion. values builds ContentValues from name-value pairs, and uri builds content
 * URIs. For unknown paths, FloatContentProvider answers null or 0, while
 * NotificationContentProvider and XProvider throw.
 */
package com.soldevo.virtual.db.contentprovider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ContentProvidersTest {
    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void floatProviderServesBothTablesAndIgnoresUnknownUri() {
        Uri pw = uri(FloatContentProvider.AUTHORITY, "private_password");
        // Insert returns the table URI with the new row id appended, here 1 for the first row.
        assertEquals(pw + "/1", cr.insert(pw, values("password", "1234")).toString());
        assertEquals(1, cr.update(pw, values("disabled", "1"), null, null));
        // The update has no selection and changes the single row, so that row reads back "1234,1".
        assertEquals("1234,1", rows(pw, "password", "disabled"));
        Uri info = uri(FloatContentProvider.AUTHORITY, "info_private_password");
        cr.insert(info, values("pkg_name", "a"));
        cr.insert(info, values("pkg_name", "b"));
        assertEquals(1, cr.update(info, values("locked", "1"), "pkg_name = ?", new String[]{"b"}));
        // Rows inserted without locked read 0, so only b shows 1.
        assertEquals("a,0;b,1", rows(info, "pkg_name", "locked"));
        assertEquals(1, cr.delete(pw, null, null));
        assertEquals("", rows(pw, "password"));

        Uri bad = uri(FloatContentProvider.AUTHORITY, "other");
        assertNull(cr.insert(bad, values("password", "1")));
        assertNull(cr.query(bad, null, null, null, null));
        assertEquals(0, cr.update(bad, values("password", "1"), null, null));
        assertEquals(0, cr.delete(bad, null, null));
    }

    @Test
    public void infoProviderServesInfoPrivatePasswordWhateverThePath() {
        Uri any = uri(InfoContentProvider.AUTHORITY, "any/path");
        // Any path under InfoContentProvider's authority maps to info_private_password, the same
        // table FloatContentProvider serves, as the query through the Float URI shows.
        assertEquals(any + "/1", cr.insert(any, values("pkg_name", "a")).toString());
        cr.insert(any, values("pkg_name", "b"));
        assertEquals(1, cr.update(uri(InfoContentProvider.AUTHORITY, "x"), values("locked", "1"), "pkg_name = ?", new String[]{"a"}));
        assertEquals("a,1;b,0", rows(uri(FloatContentProvider.AUTHORITY, "info_private_password"), "pkg_name", "locked"));
        assertEquals(1, cr.delete(uri(InfoContentProvider.AUTHORITY, ""), "pkg_name = ?", new String[]{"a"}));
        assertEquals("b", rows(any, "pkg_name"));
    }

    @Test
    public void notificationProviderServesTimekeyAndPackagekeyAndThrowsOnUnknownUri() {
        Uri time = uri(NotificationContentProvider.AUTHORITY, "timekey");
        Uri pkg = uri(NotificationContentProvider.AUTHORITY, "packagekey");
        // Insert via timekey returns null, so rows come in through packagekey. timekey's update
        // and query still reach those rows, and its query lists only a after a's notify_key is
        // set.
        assertNull(cr.insert(time, values("pkg_name", "a")));
        cr.insert(pkg, values("pkg_name", "a"));
        cr.insert(pkg, values("pkg_name", "b"));
        assertEquals(1, cr.update(time, values("notify_key", "k"), "pkg_name = ?", new String[]{"a"}));
        assertEquals("a,k", rows(time, "pkg_name", "notify_key"));
        assertEquals(1, cr.delete(pkg, "pkg_name = ?", new String[]{"a"}));
        assertEquals("b", rows(pkg, "pkg_name"));
        assertThrowsOnEveryCall(uri(NotificationContentProvider.AUTHORITY, "notification"));
    }

    @Test
    public void xProviderNotifiesContactsAndCallsObserversOnRealChangesOnly() {
        Uri contacts = uri(XProvider.AUTHORITY, "contacts");
        Uri calls = uri(XProvider.AUTHORITY, "calls");
        // A one-element array gives the anonymous observer a counter it can change from inside.
        int[] changes = new int[1];
        ContentObserver observer = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        };
        cr.registerContentObserver(contacts, false, observer);
        cr.registerContentObserver(calls, false, observer);
        cr.insert(contacts, values("name", "A", "number", "1"));
        cr.insert(contacts, values("name", "B", "number", "1"));
        // Inserting the same number twice keeps one row, now named B, and each insert still
        // notifies.
        assertEquals("B,1", rows(contacts, "name", "number"));
        assertEquals(2, changes[0]);
        // A delete that matches nothing returns 0 and notifies no one; the matching delete
        // notifies once.
        assertEquals(0, cr.delete(contacts, "number = ?", new String[]{"9"}));
        assertEquals(2, changes[0]);
        assertEquals(1, cr.delete(contacts, "number = ?", new String[]{"1"}));
        assertEquals(3, changes[0]);
        cr.insert(calls, values("number", "2"));
        assertEquals(1, cr.update(calls, values("name", "C"), null, null));
        assertEquals("2,C", rows(calls, "number", "name"));
        // The calls insert and the calls update each notify, taking the count from 3 to 5.
        assertEquals(5, changes[0]);
        Uri blocker = uri(XProvider.AUTHORITY, "call_blocker");
        cr.insert(blocker, values("number", "3"));
        assertEquals(1, cr.delete(blocker, null, null));
        // Changes to call_blocker reach neither registered observer.
        assertEquals(5, changes[0]);
        assertThrowsOnEveryCall(uri(XProvider.AUTHORITY, "settings"));
    }

    private void assertThrowsOnEveryCall(Uri bad) {
        assertThrows(RuntimeException.class, () -> cr.insert(bad, values("name", "x")));
        assertThrows(RuntimeException.class, () -> cr.query(bad, null, null, null, null));
        assertThrows(RuntimeException.class, () -> cr.update(bad, values("name", "x"), null, null));
        assertThrows(RuntimeException.class, () -> cr.delete(bad, null, null));
    }

    /** Rows joined by ";", the columns of a row by ",". */
    private String rows(Uri uri, String... columns) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = cr.query(uri, columns, null, null, "_id")) {
            while (c.moveToNext()) {
                // The separator is chosen per column: none before the first column of the first
                // row, ";" before the first column of later rows, and "," otherwise. Two rows of
                // two columns therefore give "a,0;b,1".
                for (int i = 0; i < columns.length; i++) out.append(i == 0 ? (c.isFirst() ? "" : ";") : ",").append(c.getString(i));
            }
        }
        return out.toString();
    }

    private static ContentValues values(String... pairs) {
        ContentValues v = new ContentValues();
        // Arguments alternate name and value, so the count must be even.
        for (int i = 0; i < pairs.length; i += 2) v.put(pairs[i], pairs[i + 1]);
        return v;
    }

    private static Uri uri(String authority, String path) {
        return Uri.parse("content://" + authority + "/" + path);
    }
}
