// Stand-in for the phone's contacts store (authority com.android.contacts), which belongs to the
// host: a small SQLite store serving raw_contacts (_id, display_name, deleted), their data rows
// (raw_contact_id, data1) and raw_contact_entities, the data rows keyed by the raw contact's _id.
package com.obletia.recoverdeletedallfiles.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsStoreProvider extends ContentProvider {

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String[] TABLES = {"raw_contacts", "raw_contact_entities", "data"};

    static {
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI(ContactsContract.AUTHORITY, TABLES[i], i);
        }
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new StoreHelper(getContext());
        return true;
    }

    private String table(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return helper.getReadableDatabase()
                .query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // This stub always removes the matching rows. The real contacts provider, when the caller
        // is not a sync adapter, only sets deleted to 1 on raw contacts and keeps the rows.
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // This stub always returns null, where the real contacts provider returns the MIME type of
        // the raw contact or data URI.
        return null;
    }

    private static class StoreHelper extends SQLiteOpenHelper {

        StoreHelper(Context context) {
            super(context, null, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " display_name TEXT, deleted INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " raw_contact_id INTEGER NOT NULL, data1 TEXT)");
            db.execSQL("CREATE VIEW raw_contact_entities AS"
                    + " SELECT raw_contact_id AS _id, _id AS data_id, data1 FROM data");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
