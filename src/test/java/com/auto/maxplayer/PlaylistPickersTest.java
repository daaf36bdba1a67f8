/*
 * Exercises the two playlist pickers, MoveToPlaylistActivity and MoveToOtherPlaylistActivity, over
 * a fresh database that holds the playlists Holiday and Music. It also covers MakePlaylistActivity
 * when a picker asks for a new playlist. Each step that posts to the main looper is followed by
 * Await.mainLooperPost, so the toast or finish is in place before the asserts. A false return from
 * MySql.addToPlaylist is read as the video already being in that playlist.
 */
package com.auto.maxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.auto.maxplayer.app.MyApp;
import com.auto.maxplayer.db.MySql;
import com.auto.maxplayer.model.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaylistPickersTest {
    private Context context;
    private Track track;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Fixtures.newDatabase();
        // Runs AsyncTask background work directly on the calling thread instead of a thread pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MySql.createPlaylist(context, "Holiday");
        MySql.createPlaylist(context, "Music");
        track = new Track();
        track.setName("clip.mp4");
        track.setPath("/videos/clip.mp4");
    }

    private <T extends Activity> T open(Class<T> picker) {
        Intent intent = new Intent(context, picker).putExtra("EXTRA_TRACK", track);
        T activity = Robolectric.buildActivity(picker, intent).setup().get();
        // Idles the main looper so that work posted during creation has run before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String row(Activity picker, int position) {
        ListView list = picker.findViewById(R.id.grid);
        return ((TextView) list.getChildAt(position).findViewById(R.id.title)).getText().toString();
    }

    private static void tapRow(Activity picker, int position) throws InterruptedException {
        ListView list = picker.findViewById(R.id.grid);
        // Passes the adapter's own item id, as a real tap would.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Await.mainLooperPost();
    }

    @Test
    public void addToPlaylistStoresTheVideo() throws Exception {
        Activity picker = open(MoveToPlaylistActivity.class);
        assertEquals("Holiday", row(picker, 0));
        assertEquals("Music", row(picker, 1));
        tapRow(picker, 1);
        assertEquals("clip.mp4 " + context.getString(R.string.added_in_favorite), ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
        // The false return shows that the tap really stored the video in Music.
        assertFalse(MySql.addToPlaylist(context, track, "Music"));

        picker = open(MoveToPlaylistActivity.class);
        // OK adds with an empty playlist name. The next picker's OK finds the video already there
        // and shows the cannot-add toast.
        picker.findViewById(R.id.ok).performClick();
        Await.mainLooperPost();
        assertFalse(MySql.addToPlaylist(context, track, ""));

        picker = open(MoveToPlaylistActivity.class);
        picker.findViewById(R.id.ok).performClick();
        Await.mainLooperPost();
        assertEquals("clip.mp4 " + context.getString(R.string.cannot_add_into_favorite),
                ShadowToast.getTextOfLatestToast());

        picker = open(MoveToPlaylistActivity.class);
        picker.findViewById(R.id.cancel).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void moveToOtherPlaylistLeavesTheOthers() throws Exception {
        MySql.addToPlaylist(context, track, "Holiday");
        MySql.addToPlaylist(context, track, "");
        Activity picker = open(MoveToOtherPlaylistActivity.class);
        // Row 1 is Music, following the Holiday, Music order the first test shows.
        tapRow(picker, 1);
        assertEquals("clip.mp4 " + context.getString(R.string.moved_to_playlist) + " Music",
                ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertFalse(MySql.addToPlaylist(context, track, "Music"));
        // Removing it from Music must leave no favorite at all, so the move also took it out of
        // Holiday and out of the empty-named entry.
        MySql.removeFavorite(context, track, "Music");
        assertFalse(MyApp.getInstance().isFavorite(track));
    }

    /** Names a playlist in MakePlaylistActivity and hands its result to the picker. */
    private static void makePlaylist(Activity picker, String name) throws InterruptedException {
        picker.findViewById(R.id.newButton).performClick();
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Replays the picker's request into the maker. The maker's result is fed back only if it
        // finished; a blank name keeps it open and returns nothing.
        Activity maker = Robolectric.buildActivity(MakePlaylistActivity.class, request).setup().get();
        ((EditText) maker.findViewById(R.id.titleEdit)).setText(name);
        maker.findViewById(R.id.ok).performClick();
        if (maker.isFinishing()) {
            shadowOf(picker).receiveResult(request, shadowOf(maker).getResultCode(), shadowOf(maker).getResultIntent());
            Await.mainLooperPost();
        }
    }

    @Test
    public void newPlaylistIsMadeAndListed() throws Exception {
        Activity picker = open(MoveToOtherPlaylistActivity.class);
        makePlaylist(picker, "Cats");
        // The new playlist Cats is listed first, ahead of Holiday and Music.
        assertEquals("Cats", row(picker, 0));

        // Music already exists, so creating it again must fail with a toast.
        makePlaylist(picker, "Music");
        assertEquals(context.getString(R.string.playlist_created_fail), ShadowToast.getTextOfLatestToast());

        picker = open(MoveToPlaylistActivity.class);
        // A blank name never leaves MakePlaylistActivity, so the toast seen is its empty-field
        // one.
        makePlaylist(picker, " ");
        assertEquals(context.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
    }
}
