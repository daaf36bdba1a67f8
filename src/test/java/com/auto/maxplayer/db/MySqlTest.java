/*
 * Checks MySql's per-playlist operations on one video stored in two playlists, Holiday and Music,
 * in a fresh database. Rename and remove with a playlist name must leave the other playlist's row
 * alone. Moving into a playlist that already holds the video must keep that row and drop the other
 * one.
 */
package com.auto.maxplayer.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.auto.maxplayer.Fixtures;
import com.auto.maxplayer.model.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySqlTest {
    private Context context;
    private Track track;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Fixtures.newDatabase();
        track = new Track();
        track.setTitle("clip");
        track.setPath("/videos/clip.mp4");
        MySql.addToPlaylist(context, track, "Holiday");
        MySql.addToPlaylist(context, track, "Music");
    }

    /**
     * Returns whether any favorites row has the given playlist and title, read through the app's
     * own database handle.
     */
    private boolean inPlaylist(String name, String title) {
        try (Cursor c = MySql.getDatabase(context).rawQuery(
                "SELECT _id FROM favorites WHERE playlist_name=? AND title=?", new String[]{name, title})) {
            return c.getCount() > 0;
        }
    }

    @Test
    public void aPlaylistNameTouchesOnlyThatPlaylist() {
        MySql.renameFavorite(context, track, "Music", "song");
        assertTrue(inPlaylist("Music", "song"));
        assertTrue(inPlaylist("Holiday", "clip"));

        MySql.removeFavorite(context, track, "Music");
        assertFalse(inPlaylist("Music", "song"));
        // The Holiday row remains, so the video still counts as a favorite.
        assertTrue(MySql.isFavorite(context, track));
    }

    @Test
    public void movingIntoAPlaylistItIsAlreadyInKeepsItThere() {
        // Music already holds the video, so the move keeps that row and removes the Holiday one.
        assertTrue(MySql.moveToPlaylist(context, track, "Music"));
        assertTrue(inPlaylist("Music", "clip"));
        assertFalse(inPlaylist("Holiday", "clip"));
    }
}
