/*
 * Drives MenuActivity the way the player opens it, for one video that exists as a file and sits in
 * the media index under Camera. It checks each menu row: info, share, rename, delete, favorite,
 * transfer and gallery. Confirmation dialogs are pressed through the latest AlertDialog, and the
 * main looper is idled so their click handlers run. Effects are checked in the database file, the
 * file system, the media index, toasts, broadcasts and started activities. Database changes from
 * rename and favorite removal are polled for with a bounded wait.
 */
package com.auto.maxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.auto.maxplayer.app.MyApp;
import com.auto.maxplayer.db.MySql;
import com.auto.maxplayer.model.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private Context context;
    private Track track;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Fixtures.registerMediaIndex();
        // Resets the static database helper so this test's application opens its own database.
        Fixtures.newDatabase();
        track = new Track();
        track.setId("1");
        track.setTitle("clip");
        track.setName("clip.mp4");
        // The path must point to a real file so that delete has something to remove.
        track.setPath(Fixtures.addVideo("clip", "Camera"));
        track.setChannelTitle("Camera");
    }

    /** Opens the menu as the player does. */
    private MenuActivity open() {
        Intent intent = new Intent(context, MenuActivity.class)
                .putExtra("EXTRA_TRACK", track)
                .putExtra("EXTRA_IS_FAVORITE", false)
                .putExtra("EXTRA_IS_FROM_PLAYER", true);
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
    }

    /**
     * Presses the positive button, then runs whatever the click posted to the main looper.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String favoriteTitle() {
        // Opens maxplayer.db by path, so the check reads what was written to the file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("maxplayer.db").getPath(), null, 0);
        // Returns the title of the favorites row for this path, or null if there is no such row.
        try (Cursor c = db.rawQuery("SELECT title FROM favorites WHERE path=?", new String[]{track.getPath()})) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    @Test
    public void infoShowsTheVideosDetails() {
        open().findViewById(R.id.lininfo).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("clip.mp4", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains(track.getPath()));

        // Clearing the recorded dialog lets the null check below tell whether a new one appeared;
        // with no path, no info dialog may be shown.
        ShadowAlertDialog.reset();
        track.setPath(null);
        open().findViewById(R.id.lininfo).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shareOpensTheChooserOrSaysItCannot() {
        MenuActivity menu = open();
        menu.findViewById(R.id.linshare).performClick();
        // No activity handles a video send yet, so the menu must show the cannot-share toast and
        // finish.
        assertEquals(context.getString(R.string.cannot_share), ShadowToast.getTextOfLatestToast());
        assertTrue(menu.isFinishing());

        Intent send = new Intent(Intent.ACTION_SEND).setType("video/*");
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new android.content.pm.ActivityInfo();
        target.activityInfo.packageName = "com.example.share";
        target.activityInfo.name = "Share";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(send, target);
        menu = open();
        menu.findViewById(R.id.linshare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(menu).getNextStartedActivity().getAction());
    }

    @Test
    public void renameRetitlesTheFavorite() throws Exception {
        // Stores the video as a favorite first, with an empty playlist name, so rename has a row
        // to change.
        MySql.addToPlaylist(context, track, "");
        MenuActivity menu = open();
        menu.findViewById(R.id.linrename).performClick();
        EditText title = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.titleEdit);
        // A blank title must be refused with the empty-field toast, and the menu must stay open
        // for another try.
        title.setText("  ");
        confirm();
        assertEquals(context.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());

        menu.findViewById(R.id.linrename).performClick();
        title = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.titleEdit);
        title.setText("Holiday");
        confirm();
        assertTrue(menu.isFinishing());
        // Polls for the new title up to 200 times, 25 ms apart, instead of expecting it at once.
        Await.until(() -> "Holiday".equals(favoriteTitle()));
    }

    @Test
    public void deleteRemovesTheFileItsRowAndItsFavorites() {
        MySql.addToPlaylist(context, track, "");
        MenuActivity menu = open();
        menu.findViewById(R.id.lindelete).performClick();
        confirm();
        // One confirmation must remove the file, its favorite and its media index row; the index
        // held only this video, so zero rows remain.
        assertTrue(menu.isFinishing());
        assertFalse(new File(track.getPath()).exists());
        assertFalse(MyApp.getInstance().isFavorite(track));
        try (Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            assertEquals(0, c.getCount());
        }

        // Deleting the same video again, now gone, must show the cannot-delete toast and keep the
        // menu open.
        menu = open();
        menu.findViewById(R.id.lindelete).performClick();
        confirm();
        assertEquals(context.getString(R.string.cannot_delete_file), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void favoriteAddsThroughThePickerOrAsksToRemove() throws Exception {
        MenuActivity menu = open();
        // The video is not yet a favorite, so this row opens the playlist picker with the track
        // instead of showing a dialog.
        menu.findViewById(R.id.linfav).performClick();
        Intent picker = shadowOf(menu).getNextStartedActivity();
        assertEquals(MoveToPlaylistActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(track.getPath(), picker.<Track>getParcelableExtra("EXTRA_TRACK").getPath());

        MySql.addToPlaylist(context, track, "");
        menu = open();
        menu.findViewById(R.id.linfav).performClick();
        // Once the video is a favorite, the same row shows a confirmation instead of starting an
        // activity.
        assertNull(shadowOf(menu).getNextStartedActivity());
        confirm();
        assertTrue(menu.isFinishing());
        Await.until(() -> !MyApp.getInstance().isFavorite(track));
    }

    @Test
    public void transferBroadcastsWhenTheMoveSucceeds() {
        MenuActivity menu = open();
        menu.findViewById(R.id.lintransfer).performClick();
        Intent picker = shadowOf(menu).getNextStartedActivity();
        assertEquals(MoveToOtherPlaylistActivity.class.getName(), picker.getComponent().getClassName());
        // A RESULT_OK from the picker must make the menu broadcast the favorites update and close.
        shadowOf(menu).receiveResult(picker, Activity.RESULT_OK, null);
        assertEquals("ACTION_UPDATE_MAIN_FAVORITE",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void galleryOpensTheVideosFolder() {
        MenuActivity menu = open();
        menu.findViewById(R.id.lingall).performClick();
        Intent folder = shadowOf(menu).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), folder.getComponent().getClassName());
        // The folder Track's id is the video's folder name, which CategoryActivity matches against
        // the bucket name.
        assertEquals("Camera", folder.<Track>getParcelableExtra("EXTRA_TRACK").getId());
    }
}
