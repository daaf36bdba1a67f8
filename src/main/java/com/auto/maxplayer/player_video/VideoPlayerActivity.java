/*
 * Plays a list of local video files in a MediaPlayer drawn on a SurfaceView, with a
 * VideoControllerView overlay and a horizontal playlist strip. onCreate rotates the incoming list
 * so the chosen video sits at index 0 and creates the player. surfaceCreated then attaches the
 * surface and calls initPlayer. Playback starts only in onPrepared, the registered prepared
 * listener, after the surface is sized. Playlist clicks, nextTrack and prevTrack share one
 * reset-then-load sequence through stopPlay and initPlayer, with mPosition driving the adapter
 * highlight. Touch scrolls become volume, brightness or seek gestures whose values persist between
 * events and are committed or hidden through mDismissHandler when the finger lifts.
 */
package com.auto.maxplayer.player_video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.auto.maxplayer.BaseActivity;
import com.auto.maxplayer.MenuActivity;
import com.auto.maxplayer.R;
import com.auto.maxplayer.adapter.TracksListVideoAdapter;
import com.auto.maxplayer.model.Track;
import com.auto.maxplayer.views.HorizontalListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the MediaPlayerControl for its own controller, so the controller's buttons call back
 * into the methods below, which forward to mPlayer.
 */
public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        VideoControllerView.MediaPlayerControl {

    private boolean isFullscreenMode = false;
    /**
     * Toggled by setRepeat and mirrored into mPlayer.setLooping.
     */
    private boolean isRepeat;
    private SurfaceView videoSurface;
    private MediaPlayer mPlayer;
    private VideoControllerView mController;
    private SurfaceHolder videoHolder;
    private HorizontalListView mHorListView;
    /**
     * Playlist in play order once onCreate has rotated it; the adapter is built on this same list
     * instance.
     */
    private ArrayList<Track> mVideosList;
    private TracksListVideoAdapter mAdapter;
    private Track mCurrentTrack;
    private boolean mFromLastView;
    /**
     * Filled once by initScreenWH in onCreate, so later sizing in onPrepared and
     * onConfigurationChanged uses these values whatever the current orientation.
     */
    private int mScreenW;
    private int mScreenH;
    /**
     * Index of the playing track in mVideosList; reset to 0 after rotation and moved by playlist
     * clicks, nextTrack and prevTrack.
     */
    private int mPosition;

    @Override
    protected void onStop() {
        // isOnStop also stops the completion listener from advancing tracks and surfaceCreated
        // from loading while the activity is stopped.
        isOnStop = true;
        // Records whether video was playing, so onResume restarts only playback that this method
        // paused, not a video the user had paused.
        isPausedInBackground = mPlayer.isPlaying();
        if (isPausedInBackground) {
            mPlayer.pause();
        }
        super.onStop();

    }

    @Override
    protected void onResume() {
        // On the first onResume isOnStop is false, so nothing starts here; initial playback begins
        // in onPrepared.
        if (isOnStop && isPausedInBackground) {
            mPlayer.start();
        }
        isOnStop = false;
        super.onResume();
    }

    private boolean isOnStop;
    private boolean isPausedInBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initScreenWH();
        mFromLastView = getIntent().getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
        // EXTRA_VIDEOS must hold at least one track, because the list is used through size() and
        // get(0) with no null or empty check.
        mVideosList = getIntent().getParcelableArrayListExtra("EXTRA_VIDEOS");
        mPosition = getIntent().getIntExtra("EXTRA_POSITION", 0);
        /**
         * Rotate the list so that playback starts from the clicked video and then loops through all the others.
         */
        if (mVideosList.size() > 1) {
            // subList returns views of the old list, so a new ArrayList is filled rather than
            // adding to the original while the views are live. Example: five tracks with
            // EXTRA_POSITION 2 become the order 2, 3, 4, 0, 1.
            List<Track> subOne = mVideosList.subList(mPosition, mVideosList.size());
            List<Track> subTwo = mVideosList.subList(0, mPosition);

            mVideosList = new ArrayList<>();

            mVideosList.addAll(subOne);
            mVideosList.addAll(subTwo);
        }

        // After rotation the clicked video is at index 0.
        mPosition = 0;
        setContentView(R.layout.activity_video_player);
        videoSurface = findViewById(R.id.videoSurface);
        mHorListView = findViewById(R.id.hlv);
        mAdapter = new TracksListVideoAdapter(this, mVideosList);
        llbrightneww = findViewById(R.id.llbrightneww);
        brightnesstxt = findViewById(R.id.brightnesstxt);
        llvolum = findViewById(R.id.llvolum);
        volumetxt = findViewById(R.id.volumetext);
        app_video_fastForward_all = findViewById(R.id.app_video_fastForward_all);
        app_video_fastForward_target = findViewById(R.id.app_video_fastForward_target);
        app_video_fastForward_box = findViewById(R.id.app_video_fastForward_box);
        app_video_fastForward = findViewById(R.id.app_video_fastForward);
        mHorListView.setAdapter(mAdapter);
        // MyGestureListener turns scrolls into volume, brightness and seek changes; onTouchEvent
        // feeds it every touch event.
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Upper bound for turning slide fractions into stream volume steps.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        mHorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
                mCurrentTrack = mVideosList.get(mPosition);
                // stopPlay must run first: it returns mPlayer to the idle state, the only state in
                // which initPlayer's setDataSource is accepted.
                stopPlay();
                initPlayer(mCurrentTrack);
                mHorListView.setVisibility(View.GONE);
                // Passes mPosition to the adapter so the playing item is redrawn as current.
                updateAdapter();
            }
        });

        mHorListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Track currentTrack = mVideosList.get(position);

                showMenu(currentTrack);
                // Returning true consumes the long press, so the item click does not also start
                // playback.
                return true;
            }
        });
        videoHolder = videoSurface.getHolder();
        // The activity receives surfaceCreated, where the first video is actually loaded.
        videoHolder.addCallback(this);
        mCurrentTrack = mVideosList.get(mPosition);
        mPlayer = new MediaPlayer();
        /**
         * When the autoplay setting is on, continue with the next video after the current one completes.
         */
        if (BaseActivity.isSwitchNextVideo) {
            // The setting is read only here, so changing it later does not affect this player.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A video that finishes while the activity is stopped does not load the next
                    // one.
                    if (!isOnStop) {
                        nextTrack();
                    }
                }
            });
        }

    }

    private void updateAdapter() {
        mAdapter.setmPosition(mPosition);
        mAdapter.notifyDataSetChanged();
    }

    private void initScreenWH() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mScreenW = size.y;
        mScreenH = size.x;

    }

    @Override
    public void onBackPressed() {
        // Back first dismisses the controller together with the playlist, then the playlist alone,
        // and only then leaves the activity.
        if (mController != null && mController.isShowing()) {
            mController.hide();
            mHorListView.setVisibility(View.GONE);
        } else if (mHorListView.getVisibility() == View.VISIBLE) {
            mHorListView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void onVolumeSlide(float percent) {
        // mVolume == -1 marks the start of a gesture: the current stream volume is read once as
        // the baseline, and endGesture puts -1 back after the finger lifts.
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
            // show
            llvolum.setVisibility(View.VISIBLE);
        }

        // percent is the fraction of screen height dragged upward. Example: max 15, baseline 5 and
        // percent 0.2 give 3 + 5 = 8, then clamped to 0..15.
        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume) {
            index = mMaxVolume;
        } else if (index < 0) {
            index = 0;
        }

        // change
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // Example: 8 of 15 gives (int) 53.33 = 53, shown as "53%"; index 0 shows "off".
        int i = (int) (index * 1.0 / mMaxVolume * 100);
        String s = i + "%";
        if (i == 0) {
            s = "off";
        }
        // text
        llbrightneww.setVisibility(View.INVISIBLE);
        volumetxt.setText(s);
    }

    private void endGesture() {
        // Resetting the baselines makes the next gesture read fresh volume and brightness.
        mVolume = -1;
        mBrightness = -1f;
        // A seek stored by onProgressSlide is committed now; any queued seek message is removed
        // first so only one seek runs.
        if (currentPosition >= 0) {
            mDismissHandler.removeMessages(MESSAGE_SEEK_NEW_POSITION);
            mDismissHandler.sendEmptyMessage(MESSAGE_SEEK_NEW_POSITION);
        }
        // Removing before re-posting restarts the 500 ms delay, so the overlays stay up while
        // gestures follow each other quickly.
        mDismissHandler.removeMessages(MESSAGE_HIDE_CENTER_BOX);
        mDismissHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CENTER_BOX, 500L);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs on the UI thread, where
     * views and mPlayer are touched.
     */
    private Handler mDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_HIDE_CENTER_BOX:
                    llbrightneww.setVisibility(View.INVISIBLE);
                    llvolum.setVisibility(View.INVISIBLE);

                    app_video_fastForward_box.setVisibility(View.INVISIBLE);

                    break;

                case MESSAGE_SEEK_NEW_POSITION:
                    if (!isLive && currentPosition >= 0) {
                        mPlayer.seekTo((int) currentPosition);
                        // Clearing to -1 keeps a later ACTION_UP without a scroll from seeking
                        // again.
                        currentPosition = -1;
                    }
                    break;
            }
        }
    };
    private int mVolume = -1;
    /**
     * -1 means no seek is pending; otherwise the target position in milliseconds.
     */
    private long currentPosition = -1;
    private boolean isLive = false;

    private float mBrightness = -1f;

    private void onBrightnessSlide(float percent) {
        // Window screenBrightness is negative when following the system setting and may be 0; both
        // cases start from 0.5 so the slide has a base.
        if (mBrightness < 0) {
            mBrightness = getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f) {
                mBrightness = 0.50f;
            }

            if (mBrightness < 0.01f) {
                mBrightness = 0.01f;
            }
            // show

            llbrightneww.setVisibility(View.VISIBLE);

        }

        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        // Example: baseline 0.5 and percent 0.3 give 0.8, shown as "80%"; the result is held
        // within 0.01 to 1.0.
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }

        // Setting the attributes changes brightness for this window only.
        getWindow().setAttributes(lpa);

        llvolum.setVisibility(View.INVISIBLE);

        String text = "" + (int) (lpa.screenBrightness * 100) + "%";

        brightnesstxt.setText(text);
    }

    private void onProgressSlide(float percent) {
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        // One full-width drag moves at most 100 seconds, less when fewer remain. Example: position
        // 60000, duration 300000, percent 0.5 give deltaMax 100000, delta 50000 and target 110000,
        // shown as "+50s" and "01:50/05:00".
        long deltaMax = Math.min(100 * 1000, duration - position);
        long delta = (long) (deltaMax * percent);

        // Only the target is stored here; the seek itself waits for endGesture.
        currentPosition = delta + position;
        if (currentPosition > duration) {
            currentPosition = duration;
        } else if (currentPosition <= 0) {
            currentPosition = 0;
            // At the start clamp, delta becomes the real distance back: position 60000 with delta
            // -100000 gives target 0 and "-60s".
            delta = -position;
        }
        int showDelta = (int) delta / 1000;

        // Moves under one second leave the overlay hidden.
        if (showDelta != 0) {
            app_video_fastForward_box.setVisibility(View.VISIBLE);
            String text = showDelta > 0 ? ("+" + showDelta) : "" + showDelta;

            app_video_fastForward.setText(text + "s");
            app_video_fastForward_target.setText(generateTime(currentPosition) + "/");
            app_video_fastForward_all.setText(generateTime(duration));

            Log.d("Cut", "cut" + generateTime(duration));
            Toast.makeText(getApplication(), "Pree" + generateTime(currentPosition), Toast.LENGTH_SHORT);

        }
    }

    private String generateTime(long time) {
        // Example: 3725000 ms is 3725 s, shown as "01:02:05"; 125000 ms has no hours and shows
        // "02:05".
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    private void initOrientation(Track currentTrack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The album id is read as width and height joined by an underscore, so "1920_1080"
            // requests landscape. Equal sides leave the orientation unchanged, a parse failure
            // picks landscape and an empty value portrait.
            String wh = currentTrack.getAlbumId();
            if (!TextUtils.isEmpty(wh)) {
                try {
                    String[] split = wh.split("_");
                    int w = Integer.valueOf(split[0]);
                    int h = Integer.valueOf(split[1]);
                    if (w > 0 && h > 0) {
                        if (w > h) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else if (h > w) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initPlayer(Track currentTrack) {
        // A new controller is built for each track; onPrepared later attaches it to this control
        // and its anchor view.
        mController = new VideoControllerView(VideoPlayerActivity.this, currentTrack);
        try {
            String path = currentTrack.getPath();
            // A missing file closes the activity instead of preparing.
            if (!TextUtils.isEmpty(path) && (new File(path).exists())) {
                mPlayer.setDataSource(path);
                // prepare is synchronous, so the file is loaded on the UI thread before this
                // returns.
                mPlayer.prepare();
            } else {
                Toast.makeText(this, R.string.file_not_found, Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(VideoPlayerActivity.this, getString(R.string.cannot_play_video) + "\n" + mCurrentTrack.getName(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // MyGestureListener returns the default false from onScroll, so scroll events still fall
        // through to show the controller and reach the ACTION_UP branch.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }

        if (mController != null) {
            mController.show();
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // Lifting the finger commits any pending seek and schedules the overlays to hide.
                endGesture();
                break;
        }
        return super.onTouchEvent(event);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The surface is created again when the activity returns to the foreground, so the
            // display is reattached before the early return.
            mPlayer.setDisplay(holder);
            // mController is set only by initPlayer, so non-null means a video was already loaded.
            if (mController != null) {
                // back from the background: the video is already loaded
                return;
            }
            mPlayer.setOnPreparedListener(this);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (!isOnStop) {
                initPlayer(mCurrentTrack);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(VideoPlayerActivity.this, getString(R.string.cannot_play_video) + "\n" + mCurrentTrack.getName(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isGestureEnabled = true;
        // The controller needs both the control and an anchor before it can show.
        mController.setMediaPlayer(this);
        mController.setAnchorView(findViewById(R.id.videoSurfaceContainer));

        int w = mPlayer.getVideoWidth();
        int h = mPlayer.getVideoHeight();
        // Sizing combines the current configuration with the values saved by initScreenWH.
        int orientation = getScreenOrientation();

        ViewGroup.LayoutParams vLP = videoSurface.getLayoutParams();

        // Portrait example: a 1920x800 video has ratio 2.4; if that exceeds the screen ratio,
        // width becomes mScreenW and height is mScreenW / 2.4 divided by 1.5, so 1920 gives 800
        // and then 533.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            float vidpro = (float) w / h;
            float screenpro = (float) mScreenW / mScreenH;
            if (vidpro > screenpro) {
                vLP.width = mScreenW;
                vLP.height = (int) ((int) (mScreenW / vidpro) / 1.5);
            } else {
                vLP.width = mScreenH;
                vLP.height = mScreenW;
            }
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape fits the video inside the saved bounds, width-bound when mScreenW times
            // h/w stays below mScreenH. Example: a 1280x720 video with mScreenW 1920 and mScreenH
            // 1200 gives 1920x1080.
            double aspectRatio = (double) h / w;
            int newHeight = 0;
            int newWidth = 0;
            if (mScreenH > (int) (mScreenW * aspectRatio)) {
                newWidth = mScreenW;
                newHeight = (int) (mScreenW * aspectRatio);
            } else {
                newWidth = (int) (mScreenH / aspectRatio);
                newHeight = mScreenH;
            }
            vLP.width = newWidth;
            vLP.height = newHeight;
        }

        mPlayer.start();

    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getBufferPercentage() {
        // No buffering progress is tracked, so the controller always gets 0.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void seekTo(int i) {
        mPlayer.seekTo(i);
    }

    @Override
    public void start() {
        mPlayer.start();
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void toggleFullScreen() {

    }

    private AudioManager mAudioManager;
    private int mMaxVolume;

    @Override
    public void setVolume(int progress) {
        // This is player volume, separate from the stream volume changed by gestures; progress 75
        // gives 0.75 on both channels.
        float volume = (float) (progress / 100.0);
        mPlayer.setVolume(volume, volume);
    }

    private void stopPlay() {
        // stop then reset leaves mPlayer idle and ready for a new setDataSource; it runs before
        // every track change and before release.
        mPlayer.stop();
        mPlayer.reset();
    }

    @Override
    public void nextTrack() {
        // There is no wraparound: stepping past the last track stops and closes the player.
        // Because of the rotation in onCreate, that comes after the video just before the clicked
        // one.
        if (++mPosition < mVideosList.size()) {
            stopPlay();
            mCurrentTrack = mVideosList.get(mPosition);
            initPlayer(mCurrentTrack);
            updateAdapter();
        } else {
            stopPlay();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        stopPlay();
        // release frees the player, so it must come last in the activity's use of mPlayer.
        mPlayer.release();
        super.onDestroy();
    }

    @Override
    public void prevTrack() {
        // Stepping back from index 0 closes the player rather than wrapping.
        if (--mPosition >= 0) {
            stopPlay();
            mCurrentTrack = mVideosList.get(mPosition);
            initPlayer(mCurrentTrack);
            updateAdapter();
        } else {
            stopPlay();
            finish();
        }

    }

    @Override
    public void showPlaylist() {
        if (mHorListView.getVisibility() == View.VISIBLE) {
            mHorListView.setVisibility(View.GONE);
        } else {
            mHorListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRepeat(ImageView v) {
        isRepeat = !isRepeat;
        if (isRepeat) {
            v.setImageResource(R.drawable.menu_repeate_hover);
        } else {
            v.setImageResource(R.drawable.menu_nopeate);
        }
        if (mPlayer != null) {
            // While looping, MediaPlayer reports no completion, so the autoplay listener does not
            // advance tracks.
            mPlayer.setLooping(isRepeat);
        }

    }

    @Override
    public void showMenu(Track track) {
        // Marks the track as media before handing it to MenuActivity with flags saying it came
        // from the player.
        track.setType("media");
        startActivity(new Intent(this, MenuActivity.class)
                .putExtra("EXTRA_TRACK", track)
                .putExtra("EXTRA_IS_FAVORITE", false)
                .putExtra("EXTRA_IS_FROM_PLAYER", true));
    }

    @Override
    public void rotateScreen(ImageView v) {
        // Flips relative to the current configuration; the surface is then resized in
        // onConfigurationChanged.
        int orientation = getScreenOrientation();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void toggleScreen(ImageView v) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeats onPrepared's sizing for the new orientation. This runs only when the activity
        // handles configuration changes itself; otherwise Android recreates the activity instead.
        int w = mPlayer.getVideoWidth();
        int h = mPlayer.getVideoHeight();

        ViewGroup.LayoutParams vLP = videoSurface.getLayoutParams();

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            float vidpro = (float) w / h;
            float screenpro = (float) mScreenW / mScreenH;
            if (vidpro > screenpro) {
                vLP.width = mScreenW;
                vLP.height = (int) ((int) (mScreenW / vidpro) / 1.5);
            } else {
                vLP.width = mScreenH;
                vLP.height = mScreenW;
            }
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            double aspectRatio = (double) h / w;
            int newHeight = 0;
            int newWidth = 0;
            if (mScreenH > (int) (mScreenW * aspectRatio)) {
                newWidth = mScreenW;
                newHeight = (int) (mScreenW * aspectRatio);
            } else {
                newWidth = (int) (mScreenH / aspectRatio);
                newHeight = mScreenH;
            }
            vLP.width = newWidth;
            vLP.height = newHeight;
        }

    }

    private int getScreenOrientation() {
        return getResources().getConfiguration().orientation;

    }

    @Override
    public void unzoom() {
    }

    @Override
    public void zoom() {
    }

    private void zoom(ViewGroup.LayoutParams vLP, int w, int h) {
        if (vLP.width <= mScreenW && vLP.height <= mScreenH) {
            vLP.width += h;
            vLP.height += w;
        }
    }

    @Override
    public void prevStep() {
        // Jumps back 10 seconds from the current position; nextStep jumps forward by the same
        // amount.
        mPlayer.seekTo(mPlayer.getCurrentPosition() - 10000);
    }

    @Override
    public void nextStep() {
        mPlayer.seekTo(mPlayer.getCurrentPosition() + 10000);
    }

    // Touch Listener
    private GestureDetector mGestureDetector;

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // e1 is the down event of the scroll, so its position decides which zone the whole
            // gesture belongs to.
            float oldX = e1.getX();
            float oldY = e1.getY();
            float deltaX = oldX - e2.getX();

            int y = (int) e2.getRawY();
            Display disp = getWindowManager().getDefaultDisplay();
            int windowWidth = disp.getWidth();
            int windowHeight = disp.getHeight();

            // right edge: volume, left edge: brightness, middle horizontal drag: seek
            if (oldX > windowWidth * 4.0 / 5 && isGestureEnabled)
                onVolumeSlide((oldY - y) / windowHeight);
            else if (oldX < windowWidth / 5.0 && isGestureEnabled)
                onBrightnessSlide((oldY - y) / windowHeight);
            else if (Math.abs(distanceX) >= Math.abs(distanceY) && isGestureEnabled) {
                // Dividing by the surface width makes a full-width drag about ±1. deltaX is start
                // minus current, so negating it makes a rightward drag seek forward.
                onProgressSlide(-deltaX / videoSurface.getWidth());
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }

    /**
     * Message codes handled by mDismissHandler.
     */
    private static final int MESSAGE_HIDE_CENTER_BOX = 2;
    private static final int MESSAGE_SEEK_NEW_POSITION = 3;
    LinearLayout llbrightneww;
    TextView brightnesstxt;
    LinearLayout llvolum;
    TextView volumetxt;
    TextView app_video_fastForward_all;
    TextView app_video_fastForward_target;
    LinearLayout app_video_fastForward_box;
    TextView app_video_fastForward;
    /**
     * Scroll gestures apply only while true; onPrepared sets it back to true for each loaded
     * video.
     */
    boolean isGestureEnabled = true;
}
