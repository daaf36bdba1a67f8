/*
 * Drives VideoPlayerActivity under Robolectric with three empty 60-second video files and checks
 * what the player does by reading the shadow of the MediaPlayer it made. setUp registers a create
 * listener that records each new MediaPlayer, then builds the Track list. start launches the
 * activity with that list and a position, then fires the surface callbacks, because the fake
 * surface never does so on its own. Every touch, click and surface helper idles the main looper
 * afterwards, so work the activity posts has run before a test asserts.
 */
package com.auto.maxplayer.player_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.auto.maxplayer.MenuActivity;
import com.auto.maxplayer.R;
import com.auto.maxplayer.model.Track;
import com.auto.maxplayer.views.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    /**
     * The list index is the value sent as EXTRA_POSITION and the index assertPlaying expects, so
     * the order here matters to every test.
     */
    private final ArrayList<Track> videos = new ArrayList<>();
    /**
     * Set by the create listener to the MediaPlayer created last; assertions read it, so they see
     * whichever player the activity made most recently.
     */
    private MediaPlayer player;
    /**
     * Kept so a test can drive the lifecycle (pause, stop, restart, destroy) of the activity
     * started last.
     */
    private ActivityController<VideoPlayerActivity> screen;

    @Before
    public void setUp() throws Exception {
        // Registered before any activity starts, so the activity's first MediaPlayer is already
        // recorded.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
                player = mediaPlayer;
                // EMULATE makes a call in a wrong state act as on a device, moving the player to
                // its error state, instead of being ignored or failing the test outright.
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            }
        });
        for (String title : new String[]{"one", "two", "three"}) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), title + ".mp4");
            // The file has to exist for playback to start; goneFileShowsFileNotFoundAndCloses
            // deletes it to reach the not-found path.
            file.createNewFile();
            // Each file plays for 60000 ms with no preparation delay, so
            // autoplayStartsTheNextVideoWhenOneEnds idles 61 seconds to get past the end.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
            Track track = new Track();
            track.setTitle(title);
            track.setName(file.getName());
            track.setPath(file.getPath());
            track.setAlbumId("640_360");
            videos.add(track);
        }
    }

    private VideoPlayerActivity start(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putParcelableArrayListExtra("EXTRA_VIDEOS", videos)
                .putExtra("EXTRA_POSITION", position);
        // setup() takes the activity through create, start, resume and visible before the surface
        // exists.
        screen = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity activity = screen.get();
        surfaceCreated(activity);
        return activity;
    }

    private static void surfaceCreated(VideoPlayerActivity activity) {
        SurfaceView surface = activity.findViewById(R.id.videoSurface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The callback list is copied first, so a callback that adds or removes a callback cannot
        // break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        idle();
    }

    private static void idle() {
        // Runs every task that is due now without moving the clock forward; tests that need time
        // to pass use idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowMediaPlayer decoder() {
        return Shadow.extract(player);
    }

    /**
     * Idles first, so a posted track change has finished before the data source is compared with
     * the file at that index.
     */
    private void assertPlaying(int index) {
        idle();
        assertEquals(DataSource.toDataSource(videos.get(index).getPath()), decoder().getDataSource());
        assertTrue(player.isPlaying());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /** Touches the screen, drags from (x, fromY) to (toX, toY) and lifts the finger. */
    private static void drag(VideoPlayerActivity activity, float x, float fromY, float toX, float toY) {
        View screen = activity.getWindow().getDecorView();
        touch(screen, MotionEvent.ACTION_DOWN, x, fromY);
        // A midpoint move ahead of the end point makes the drag arrive as two steps, as a real
        // finger would.
        touch(screen, MotionEvent.ACTION_MOVE, (x + toX) / 2, (fromY + toY) / 2);
        touch(screen, MotionEvent.ACTION_MOVE, toX, toY);
        touch(screen, MotionEvent.ACTION_UP, toX, toY);
    }

    private static void click(VideoPlayerActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * A tap on the screen brings up the controller; its views are only found while it is shown,
     * which is why later tests check for null once it hides.
     */
    private static void showControls(VideoPlayerActivity activity) {
        View screen = activity.getWindow().getDecorView();
        touch(screen, MotionEvent.ACTION_DOWN, 160, 200);
        touch(screen, MotionEvent.ACTION_UP, 160, 200);
        assertNotNull(activity.findViewById(R.id.mediacontroller_progress));
    }

    @Test
    public void playsTheTappedVideo() {
        start(1);
        assertPlaying(1);
    }

    @Test
    public void goneFileShowsFileNotFoundAndCloses() {
        new File(videos.get(0).getPath()).delete();
        VideoPlayerActivity activity = start(0);
        assertEquals(activity.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playbackControls() {
        VideoPlayerActivity activity = start(0);
        showControls(activity);
        click(activity, R.id.pause);
        assertFalse(player.isPlaying());
        click(activity, R.id.pause);
        assertTrue(player.isPlaying());

        // Starting from 0, two fast-forwards give about 20000 ms and one rewind brings it back to
        // about 10000, so each jump is 10 seconds; 500 ms is the tolerance.
        click(activity, R.id.ffwd);
        click(activity, R.id.ffwd);
        assertEquals(20000, player.getCurrentPosition(), 500);
        click(activity, R.id.rew);
        assertEquals(10000, player.getCurrentPosition(), 500);

        SeekBar progress = activity.findViewById(R.id.mediacontroller_progress);
        // A tap at the middle of the bar seeks to half of the 60000 ms duration, 30000, give or
        // take 3000.
        touch(progress, MotionEvent.ACTION_DOWN, progress.getWidth() / 2f, progress.getHeight() / 2f);
        touch(progress, MotionEvent.ACTION_UP, progress.getWidth() / 2f, progress.getHeight() / 2f);
        assertEquals(30000, player.getCurrentPosition(), 3000);

        SeekBar volume = activity.findViewById(R.id.volume);
        // A tap at the left padding sets the bar to 0, which should set the player's left volume
        // to 0.
        touch(volume, MotionEvent.ACTION_DOWN, volume.getPaddingLeft(), volume.getHeight() / 2f);
        touch(volume, MotionEvent.ACTION_UP, volume.getPaddingLeft(), volume.getHeight() / 2f);
        assertEquals(0f, decoder().getLeftVolume(), 0.01f);

        // With no touch for 4 seconds the controller hides itself, so its pause button can no
        // longer be found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(activity.findViewById(R.id.pause));
    }

    @Test
    public void backHidesTheControlsAndTheStripBeforeClosing() {
        VideoPlayerActivity activity = start(0);
        showControls(activity);
        // Back closes the controller first, then the strip, and only the third press finishes the
        // activity.
        activity.onBackPressed();
        assertNull(activity.findViewById(R.id.pause));
        assertFalse(activity.isFinishing());

        activity.showPlaylist();
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.hlv).getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingPausesAndComingBackPlaysOnFromThereWithThePicture() {
        VideoPlayerActivity activity = start(0);
        // Five seconds of playback before leaving set the position the resume check expects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        screen.pause().stop();
        assertFalse(player.isPlaying());
        // Another 5 seconds pass while stopped; a position still near 5000 afterwards shows
        // playback did not run on in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        screen.restart().start().resume();
        // The surface callbacks are fired again as the window would on return, since playback
        // needs the picture surface back.
        surfaceCreated(activity);
        assertPlaying(0);
        assertEquals(5000, player.getCurrentPosition(), 500);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void closingReleasesThePlayer() {
        VideoPlayerActivity activity = start(0);
        showControls(activity);
        // After destroy, idling 4 seconds lets posted work run; END is the state a MediaPlayer
        // reaches once release() has been called.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(ShadowMediaPlayer.State.END, decoder().getState());
    }

    @Test
    public void trackControls() {
        VideoPlayerActivity activity = start(0);
        showControls(activity);
        click(activity, R.id.next);
        assertPlaying(1);
        click(activity, R.id.prev);
        assertPlaying(0);

        click(activity, R.id.repeat);
        assertTrue(player.isLooping());
        click(activity, R.id.rotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        click(activity, R.id.playlist);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hlv).getVisibility());
        click(activity, R.id.menu);
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        // After next and then prev the current track is index 0 again, titled "one", and that is
        // the track handed to the menu.
        assertEquals("one", menu.<Track>getParcelableExtra("EXTRA_TRACK").getTitle());
    }

    @Test
    public void pastEitherEndOfTheListThePlayerCloses() {
        // From index 2, the first two nextTrack calls go to 0 and then 1, and the third finishes
        // the activity.
        VideoPlayerActivity activity = start(2);
        activity.nextTrack();
        assertPlaying(0);
        activity.nextTrack();
        assertPlaying(1);
        activity.nextTrack();
        assertTrue(activity.isFinishing());

        // A second activity at index 1 finishes on the first prevTrack.
        activity = start(1);
        activity.prevTrack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stripPlaysTheTappedVideoAndMarksIt() {
        VideoPlayerActivity activity = start(0);
        activity.showPlaylist();
        idle();
        HorizontalListView strip = activity.findViewById(R.id.hlv);
        // getChildAt counts from the first visible row, so position 2 is offset by
        // getFirstVisiblePosition().
        View third = strip.getChildAt(2 - strip.getFirstVisiblePosition());
        strip.performItemClick(third, 2, 2);
        idle();
        assertPlaying(2);
        assertEquals(View.GONE, strip.getVisibility());
        // Fresh adapter views show the playing item in yellow and the rest in white.
        assertEquals(Color.YELLOW, ((TextView) strip.getAdapter().getView(2, null, strip)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) strip.getAdapter().getView(0, null, strip)).getCurrentTextColor());

        third.performLongClick();
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
    }

    @Test
    public void gesturesSetVolumeBrightnessAndSeek() {
        VideoPlayerActivity activity = start(0);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // An upward drag of 300 px at x 310 should raise the music stream volume.
        drag(activity, 310, 400, 310, 100);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > before);

        // The same upward drag at x 10 should raise window brightness above 0.5.
        drag(activity, 10, 400, 10, 100);
        assertTrue(activity.getWindow().getAttributes().screenBrightness > 0.5f);

        // A 100 px drag to the right at y 200 should seek forward past 10000 ms.
        drag(activity, 100, 200, 200, 200);
        assertTrue(player.getCurrentPosition() > 10000);
    }

    @Test
    public void autoplayStartsTheNextVideoWhenOneEnds() {
        start(0);
        // 61 seconds run past the 60000 ms end, and completion should start index 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertPlaying(1);
    }
}
