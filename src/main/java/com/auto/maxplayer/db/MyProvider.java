/*
 * A read-only content provider that answers every query with rows from the playlists table of the
 * MySql database; writes are accepted but change nothing.
 */
package com.auto.maxplayer.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves the playlists (_id, playlist_name) to the playlist pickers.
 */
public class MyProvider extends ContentProvider {
    public static final String AUTHORITY = "com.auto.maxplayer.provider";
    public static final Uri PLAYLIST_URI = Uri.parse("content://" + AUTHORITY + "/playlists");

    @Override
    public boolean onCreate() {
        // The database is not opened here; MySql.getDatabase opens it on the first query.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is not inspected, and without a given sort order rows come sorted by playlist
        // name.
        return MySql.getDatabase(getContext()).query(MySql.TABLE_PLAYLISTS, projection, selection, selectionArgs,
                null, null, sortOrder == null ? MySql.PLAYLIST_NAME : sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // No rows are ever added: insert returns null, and delete and update report 0 rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
