/*
 * Inflates the media controller layout and routes its buttons and two seek bars to a
 * MediaPlayerControl. The owner must set that control with setMediaPlayer before any button or bar
 * is touched, and must set an anchor with setAnchorView before show does anything. show adds the
 * view at the bottom of the anchor, starts a once-per-second progress refresh and schedules hide
 * after SHOW_TIMEOUT. Each later show or button press restarts that countdown. All timing runs
 * through one Handler, so removing its callbacks in hide and on detach stops both the refresh and
 * the fade.
 */
package com.auto.maxplayer.player_video;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.auto.maxplayer.R;
import com.auto.maxplayer.model.Track;
import com.auto.maxplayer.utils.MyUtils;

/**
 * The controls shown over the video, at the bottom of their anchor, for a few seconds at a time.
 */
public class VideoControllerView extends FrameLayout implements View.OnClickListener {
    /**
     * Milliseconds the controls stay up after the latest show before they hide themselves.
     */
    private static final int SHOW_TIMEOUT = 3000;
    /**
     * The progress bar runs from 0 to 1000, so each step is one thousandth of the duration.
     */
    private static final int MAX_PROGRESS = 1000;

    private final Track mTrack;
    private final Handler mHandler = new Handler();
    private MediaPlayerControl mPlayer;
    private ViewGroup mAnchor;
    private boolean mShowing;
    /**
     * True while the user drags the progress bar, so the periodic refresh does not move the thumb
     * under the finger.
     */
    private boolean mDragging;
    private ImageButton mPauseButton;
    private SeekBar mProgress;
    private TextView mCurrentTime;
    private TextView mEndTime;

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Reposts itself every second until hide or detach removes it. Only show starts it, at the
     * moment the view is added.
     */
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            setProgress();
            mHandler.postDelayed(this, 1000);
        }
    };

    public VideoControllerView(Context context, Track track) {
        super(context);
        mTrack = track;
        LayoutInflater.from(context).inflate(R.layout.media_controller, this);
        ((TextView) findViewById(R.id.title)).setText(track.getTitle());
        int[] buttons = {R.id.pause, R.id.rew, R.id.ffwd, R.id.prev, R.id.next, R.id.repeat, R.id.rotate,
                R.id.playlist, R.id.menu};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        mPauseButton = findViewById(R.id.pause);
        mCurrentTime = findViewById(R.id.time_current);
        mEndTime = findViewById(R.id.time);
        mProgress = findViewById(R.id.mediacontroller_progress);
        mProgress.setMax(MAX_PROGRESS);
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The long arithmetic keeps duration times progress from overflowing an int.
                    // For example, a 120000 ms video at progress 250 seeks to 30000 ms and shows
                    // 30 seconds.
                    long position = (long) mPlayer.getDuration() * progress / MAX_PROGRESS;
                    mPlayer.seekTo((int) position);
                    mCurrentTime.setText(MyUtils.secondsToString((int) (position / 1000)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancels the fade so the controls stay up for the whole drag. onStopTrackingTouch
                // calls show to start a fresh countdown.
                mDragging = true;
                mHandler.removeCallbacks(mFadeOut);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                show();
            }
        });
        ((SeekBar) findViewById(R.id.volume)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The raw bar progress is passed on unchanged; its range comes from the
                    // layout.
                    mPlayer.setVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mFadeOut);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                show();
            }
        });
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    public void setAnchorView(ViewGroup view) {
        mAnchor = view;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        // With no anchor there is nowhere to attach, so show does nothing and schedules no fade.
        if (mAnchor == null) {
            return;
        }
        // The view is added only once, because adding a view that already has a parent throws.
        if (!mShowing) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mAnchor.addView(this, lp);
            mShowing = true;
            mHandler.post(mShowProgress);
        }
        updatePausePlay();
        // Removing before posting leaves a single pending fade after repeated show calls, timed
        // from the latest one.
        mHandler.removeCallbacks(mFadeOut);
        mHandler.postDelayed(mFadeOut, SHOW_TIMEOUT);
    }

    public void hide() {
        // mShowing guards removeView, so hide can run more than once, for example by the fade
        // after a manual hide.
        if (mShowing) {
            mAnchor.removeView(this);
            mShowing = false;
        }
        mHandler.removeCallbacks(mShowProgress);
        mHandler.removeCallbacks(mFadeOut);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the once-per-second loop when the anchor drops the view without going through
        // hide.
        mHandler.removeCallbacks(mShowProgress);
    }

    private void setProgress() {
        // Skips while there is no player or while the user drags, since onProgressChanged already
        // shows the dragged position.
        if (mPlayer == null || mDragging) {
            return;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        // A zero duration leaves the bar where it was and avoids dividing by zero. For example,
        // 45000 of 90000 ms sets the bar to 500.
        if (duration > 0) {
            mProgress.setProgress((int) ((long) MAX_PROGRESS * position / duration));
        }
        // Positions are in milliseconds; dividing by 1000 gives whole seconds for display.
        mEndTime.setText(MyUtils.secondsToString(duration / 1000));
        mCurrentTime.setText(MyUtils.secondsToString(position / 1000));
    }

    private void updatePausePlay() {
        mPauseButton.setImageResource(mPlayer.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Each button maps to one player call. The show at the end refreshes the pause icon and
     * restarts the hide countdown, so pressing a button keeps the controls visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pause:
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                break;
            case R.id.rew:
                mPlayer.prevStep();
                break;
            case R.id.ffwd:
                mPlayer.nextStep();
                break;
            case R.id.prev:
                mPlayer.prevTrack();
                break;
            case R.id.next:
                mPlayer.nextTrack();
                break;
            case R.id.repeat:
                // The repeat and rotate buttons pass themselves, so the player receives the
                // ImageView that was pressed.
                mPlayer.setRepeat((ImageView) v);
                break;
            case R.id.rotate:
                mPlayer.rotateScreen((ImageView) v);
                break;
            case R.id.playlist:
                mPlayer.showPlaylist();
                break;
            case R.id.menu:
                mPlayer.showMenu(mTrack);
                break;
            default:
                break;
        }
        show();
    }

    /**
     * Implemented by the player. Positions and durations are in milliseconds, as setProgress
     * divides them by 1000 for display.
     */
    public interface MediaPlayerControl {
        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        int getBufferPercentage();

        int getCurrentPosition();

        int getDuration();

        boolean isPlaying();

        void pause();

        void seekTo(int i);

        void start();

        boolean isFullScreen();

        void toggleFullScreen();

        void setVolume(int progress);

        void nextTrack();

        void prevTrack();

        void showPlaylist();

        void setRepeat(ImageView v);

        void showMenu(Track track);

        void rotateScreen(ImageView v);

        void toggleScreen(ImageView v);

        void unzoom();

        void zoom();

        void prevStep();

        void nextStep();
    }
}
