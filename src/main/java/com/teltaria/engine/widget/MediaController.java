/*
 * Draws playback controls for any player behind MediaPlayerControl, as a bottom-aligned child of
 * an anchor ViewGroup. setMediaPlayer must be called before show or any click, because those read
 * the player without a null check. Each show makes the controls visible, refreshes the seek bar
 * and play/pause icon, and restarts the hide timer. A progress loop keeps refreshing while the
 * controls stay visible. Seek bar positions run from 0 to PROGRESS_STEPS and map linearly onto the
 * player's duration.
 */
package com.teltaria.engine.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;

import app.error.dialog.LayoutResources;
import app.error.dialog.ResourceIds;

/**
 * Playback controls (play/pause, seek bar, full screen) laid over the bottom of the anchor view.
 * show() displays them for a few seconds.
 */
public class MediaController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public interface MediaPlayerControl {
        void start();
        void pause();
        int getDuration();
        int getCurrentPosition();
        void seekTo(int position);
        boolean isPlaying();
        int getBufferPercentage();
        boolean canPause();
        boolean canSeekBackward();
        boolean canSeekForward();
        boolean isFullScreen();
        void toggleFullScreen();
    }

    /**
     * Milliseconds the controls stay up after the last show.
     */
    private static final int SHOW_TIMEOUT = 3000;
    /**
     * Seek bar resolution; position and buffer are both scaled onto 0 to 1000.
     */
    private static final int PROGRESS_STEPS = 1000;

    private MediaPlayerControl player;
    private final ImageButton pauseButton;
    private final ImageButton fullScreenButton;
    private final SeekBar progress;

    /**
     * Hiding also ends the progress loop, which stops at its next run once it sees the controls
     * gone.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    /**
     * Reposts itself every 500 ms while visible and no longer reposts once hidden.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null && getVisibility() == VISIBLE) {
                updateProgress();
                postDelayed(this, 500);
            }
        }
    };

    public MediaController(Context context) {
        super(context);
        inflate(context, LayoutResources.mediaController, this);
        pauseButton = (ImageButton) findViewById(ResourceIds.mediaPauseButton);
        fullScreenButton = (ImageButton) findViewById(ResourceIds.mediaFullScreenButton);
        progress = (SeekBar) findViewById(ResourceIds.mediaProgress);
        pauseButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        progress.setMax(PROGRESS_STEPS);
        progress.setOnSeekBarChangeListener(this);
        setVisibility(GONE);
    }

    /** Places the controls over the bottom of the anchor, a ViewGroup; null takes them away. */
    public void setAnchorView(View view) {
        // Detaching from any current parent first lets the controls move between anchors without
        // being added twice.
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
        if (view != null)
            ((ViewGroup) view).addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    public void setFullScreenVisible(boolean visible) {
        fullScreenButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Controls are enabled by the player's abilities; the seek bar is enabled if either seek
        // direction is allowed.
        pauseButton.setEnabled(player.canPause());
        progress.setEnabled(player.canSeekBackward() || player.canSeekForward());
        updateProgress();
        // Removing both callbacks before posting again keeps repeated shows from running two
        // progress loops or an early hide.
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
        postDelayed(hideRunnable, SHOW_TIMEOUT);
        post(progressRunnable);
    }

    private void updateProgress() {
        int duration = player.getDuration();
        if (duration > 0)
            progress.setProgress((int) ((long) PROGRESS_STEPS * player.getCurrentPosition() / duration));
        // The buffer percentage 0 to 100 is scaled to the bar, so 40 becomes 400.
        progress.setSecondaryProgress(player.getBufferPercentage() * PROGRESS_STEPS / 100);
        pauseButton.setImageResource(player.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void onClick(View view) {
        // Any click other than the full-screen button comes from the pause button and toggles
        // play. Every click then calls show, which resets the hide timer.
        if (view == fullScreenButton) {
            player.toggleFullScreen();
        } else if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        // Only drags by the user seek, since updateProgress's setProgress also arrives here with
        // fromUser false. Value 250 on a 120,000 ms video seeks to 30,000 ms.
        if (fromUser)
            player.seekTo((int) ((long) player.getDuration() * value / PROGRESS_STEPS));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels the hide timer during a drag so the bar does not vanish mid-drag;
        // onStopTrackingTouch calls show to restart the timer.
        removeCallbacks(hideRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        show();
    }
}
