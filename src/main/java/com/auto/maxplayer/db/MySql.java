/*
 * Keeps playlist names and per-playlist copies of track data in a SQLite database reached through
 * one lazily built helper. Each static method gets the database from getDatabase and matches a
 * track's rows by its file path, alone or with a playlist name. getDatabase, addToPlaylist and
 * moveToPlaylist are synchronized on the class, so a duplicate check and its insert do not
 * interleave with those calls.
 */
package com.auto.maxplayer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;

import com.auto.maxplayer.model.Track;

import java.io.File;

/**
 * The app's own data: the playlists and the videos stored in them ("" is the main favourites list).
 */
public class MySql extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "maxplayer.db";
    private static final int DATABASE_VERSION = 1;
    static final String TABLE_PLAYLISTS = "playlists";
    private static final String TABLE_FAVORITES = "favorites";
    static final String PLAYLIST_NAME = "playlist_name";
    private static final String PATH = "path";

    private static MySql sInstance;

    private MySql(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Built once with the application context, so no activity is held; later calls reuse the same
     * helper and its writable database.
     */
    static synchronized SQLiteDatabase getDatabase(Context context) {
        if (sInstance == null) {
            sInstance = new MySql(context.getApplicationContext());
        }
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Playlist names are UNIQUE, and createPlaylist relies on this to reject duplicates.
        db.execSQL("CREATE TABLE " + TABLE_PLAYLISTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PLAYLIST_NAME + " TEXT UNIQUE NOT NULL)");
        db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "track_id TEXT, title TEXT, name TEXT, " + PATH + " TEXT, channel_title TEXT, type TEXT, "
                + "album_id TEXT, " + PLAYLIST_NAME + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static boolean createPlaylist(Context context, String name) {
        ContentValues values = new ContentValues();
        values.put(PLAYLIST_NAME, name);
        // A duplicate name is ignored rather than thrown, which yields -1 and so false.
        return getDatabase(context).insertWithOnConflict(TABLE_PLAYLISTS, null, values,
                SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    public static boolean isFavorite(Context context, Track track) {
        // True when the path appears in any playlist; a null path gives false without a query.
        return track.getPath() != null && count(context, PATH + "=?", new String[]{track.getPath()}) > 0;
    }

    public static synchronized boolean addToPlaylist(Context context, Track track, String playlistName) {
        // If this path is already in this playlist, nothing is inserted and false is returned.
        if (count(context, PATH + "=? AND " + PLAYLIST_NAME + "=?", new String[]{track.getPath(), playlistName}) > 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("track_id", track.getId());
        values.put("title", track.getTitle());
        values.put("name", track.getName());
        values.put(PATH, track.getPath());
        values.put("channel_title", track.getChannelTitle());
        values.put("type", track.getType());
        values.put("album_id", track.getAlbumId());
        values.put(PLAYLIST_NAME, playlistName);
        return getDatabase(context).insert(TABLE_FAVORITES, null, values) != -1;
    }

    public static synchronized boolean moveToPlaylist(Context context, Track track, String playlistName) {
        // Removes the track from every other playlist first, then adds it here; if it was already
        // here, the add is skipped but the delete still took effect. The result is true when any
        // row for the path remains.
        getDatabase(context).delete(TABLE_FAVORITES, PATH + "=? AND " + PLAYLIST_NAME + "<>?",
                new String[]{track.getPath(), playlistName});
        addToPlaylist(context, track, playlistName);
        return isFavorite(context, track);
    }

    public static void removeFavorite(Context context, Track track, String playlistName) {
        // A null playlist name matches the path in all playlists.
        getDatabase(context).delete(TABLE_FAVORITES, where(playlistName), args(track, playlistName));
    }

    public static void renameFavorite(Context context, Track track, String playlistName, String newTitle) {
        ContentValues values = new ContentValues();
        values.put("title", newTitle);
        getDatabase(context).update(TABLE_FAVORITES, values, where(playlistName), args(track, playlistName));
    }

    public static boolean removeMedia(Context context, String id, String path) {
        // The file is deleted first, and the media index row and all playlist rows for the path
        // are removed only if that succeeds, so a failed delete leaves everything as it was.
        boolean deleted = new File(path).delete();
        if (deleted) {
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media._ID + "=?", new String[]{id});
            getDatabase(context).delete(TABLE_FAVORITES, PATH + "=?", new String[]{path});
        }
        return deleted;
    }

    private static String where(String playlistName) {
        // where and args must agree: one placeholder and one argument for a null name, and two of
        // each otherwise.
        return playlistName == null ? PATH + "=?" : PATH + "=? AND " + PLAYLIST_NAME + "=?";
    }

    private static String[] args(Track track, String playlistName) {
        return playlistName == null ? new String[]{track.getPath()} : new String[]{track.getPath(), playlistName};
    }

    private static long count(Context context, String selection, String[] selectionArgs) {
        // Only _id is fetched because just the row count is needed; the cursor closes when the
        // block ends.
        try (Cursor c = getDatabase(context).query(TABLE_FAVORITES, new String[]{"_id"}, selection, selectionArgs,
                null, null, null)) {
            return c.getCount();
        }
    }
}
