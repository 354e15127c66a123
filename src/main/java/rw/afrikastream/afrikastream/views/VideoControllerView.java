/*
 * Binds to a controls view given to setControllerView, looking up each mediacontroller_* child and
 * wiring its clicks, and reads the player's state through the MediaPlayerControl given to
 * setMediaPlayer. Either can be set first, since both re-sync the play/pause icon and the
 * full-screen state. A main-thread Handler runs two tasks. progressRunnable refreshes the seek bar
 * and times about once a second while the controls are visible and the player plays, and
 * hideRunnable hides the controls after a timeout. Dragging the seek bar stops both tasks and
 * seeks as the thumb moves; releasing it restarts them through showControls.
 */
package rw.afrikastream.afrikastream.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

import rw.afrikastream.afrikastream.R;

/**
 * Drives a player's controls (a view holding the mediacontroller_* views, all optional) for a
 * {@link MediaPlayerControl}: play/pause, seek bar and times, title, previous/next and full screen.
 * A radio (live stream) has no seek bar, times or previous/next.
 */
public class VideoControllerView {

    /** The player the controls act on. */
    public interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();
    }

    /**
     * The hide delay, in ms, applied after the user releases the seek bar.
     */
    private static final int DEFAULT_TIMEOUT = 3000;

    private final Activity activity;
    /**
     * Fixed at construction. For a radio the seek bar, times and prev/next buttons are hidden, and
     * setProgress does nothing.
     */
    private final boolean isRadio;

    private MediaPlayerControl player;
    private View controllerView;

    private ImageView playPauseButton;
    private SeekBar progress;
    private TextView currentTime;
    private TextView endTime;
    private TextView title;
    private View prevButton;
    private View nextButton;
    private View fullscreenButton;

    /**
     * Kept so that a title or listeners set before setControllerView are applied once the view is
     * bound.
     */
    private String videoTitle;
    private View.OnClickListener prevListener;
    private View.OnClickListener nextListener;

    /**
     * True while the user drags the seek bar. It keeps setProgress and the progress loop from
     * moving the thumb under the finger.
     */
    private boolean dragging;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held as a single instance so removeCallbacks can cancel what postDelayed queued.
     */
    private final Runnable hideRunnable = this::hideControls;
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            long position = setProgress();
            // The loop ends by itself when a drag starts, the controls hide or playback pauses.
            // showControls and doPauseResume start it again.
            if (!dragging && controllerView != null && controllerView.getVisibility() == View.VISIBLE
                    && player != null && player.isPlaying()) {
                // Aims the next tick at the next whole second of playback. At position 12 345 ms
                // the delay is 1000 − 345 = 655 ms, so the time label changes in step with the
                // media.
                handler.postDelayed(this, 1000 - position % 1000);
            }
        }
    };

    public VideoControllerView(Activity activity, boolean isRadio) {
        this.activity = activity;
        this.isRadio = isRadio;
    }

    /**
     * Re-syncs the icons with the new player, since the controls may already be bound.
     */
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        updatePausePlay();
        updateFullScreen();
    }

    public void setControllerView(View view) {
        // A null view leaves the previous bindings in place.
        if (view == null) {
            return;
        }
        controllerView = view;
        playPauseButton = view.findViewById(R.id.mediacontroller_play_pause);
        progress = view.findViewById(R.id.mediacontroller_progress);
        currentTime = view.findViewById(R.id.mediacontroller_time_current);
        endTime = view.findViewById(R.id.mediacontroller_time_total);
        title = view.findViewById(R.id.mediacontroller_file_name);
        prevButton = view.findViewById(R.id.mediacontroller_prev);
        nextButton = view.findViewById(R.id.mediacontroller_next);
        fullscreenButton = view.findViewById(R.id.mediacontroller_fullscreen);

        if (playPauseButton != null) {
            playPauseButton.setOnClickListener(v -> doPauseResume());
        }
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(v -> {
                if (player != null) {
                    player.toggleFullScreen();
                }
                updateFullScreen();
            });
        }

        int seekable = isRadio ? View.GONE : View.VISIBLE;
        if (progress != null) {
            progress.setVisibility(seekable);
            // The seek bar works in thousandths of the duration, so 500 is the midpoint.
            progress.setMax(1000);
            progress.setOnSeekBarChangeListener(seekListener);
        }
        if (currentTime != null) {
            currentTime.setVisibility(seekable);
        }
        if (endTime != null) {
            endTime.setVisibility(seekable);
        }
        if (title != null) {
            title.setText(videoTitle);
        }
        // Applies listeners that setPrevNextListeners stored before the view was bound.
        installPrevNextListeners();
        updatePausePlay();
        updateFullScreen();
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
        if (title != null) {
            title.setText(videoTitle);
        }
    }

    public void setPrevNextListeners(View.OnClickListener prev, View.OnClickListener next) {
        prevListener = prev;
        nextListener = next;
        installPrevNextListeners();
    }

    private void installPrevNextListeners() {
        // Both buttons get the same visibility. They are shown only for a non-radio controller
        // that has a prev listener.
        int visibility = !isRadio && prevListener != null ? View.VISIBLE : View.GONE;
        if (prevButton != null) {
            prevButton.setVisibility(visibility);
            prevButton.setOnClickListener(prevListener);
        }
        if (nextButton != null) {
            nextButton.setVisibility(visibility);
            nextButton.setOnClickListener(nextListener);
        }
    }

    /** Shows the controls, and hides them after {@code timeout} ms (never when 0). */
    public void showControls(int timeout) {
        // Nothing happens before a controls view is bound or once the activity is finishing.
        if (activity == null || activity.isFinishing() || controllerView == null) {
            return;
        }
        controllerView.setVisibility(View.VISIBLE);
        updatePausePlay();
        updateFullScreen();
        // Removing before posting keeps a single progress loop running, however often the controls
        // are shown.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        // Each call restarts the hide timer, so repeated calls keep the controls up. A timeout of
        // 0 leaves them shown until hideControls runs.
        handler.removeCallbacks(hideRunnable);
        if (timeout != 0) {
            handler.postDelayed(hideRunnable, timeout);
        }
    }

    public void hideControls() {
        handler.removeCallbacks(progressRunnable);
        handler.removeCallbacks(hideRunnable);
        if (controllerView != null) {
            // INVISIBLE, unlike GONE, keeps the controls' space in the layout.
            controllerView.setVisibility(View.INVISIBLE);
        }
    }

    /** Shows the play or the pause icon, as the player plays or not. */
    public void updatePausePlay() {
        if (playPauseButton == null) {
            return;
        }
        boolean playing = player != null && player.isPlaying();
        playPauseButton.setImageResource(playing ? R.drawable.exo_controls_pause : R.drawable.exo_controls_play);
    }

    private void updateFullScreen() {
        if (fullscreenButton != null) {
            fullscreenButton.setActivated(player != null && player.isFullScreen());
        }
    }

    private void doPauseResume() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            // A player that cannot pause keeps playing, and the icon is still refreshed below.
            if (player.canPause()) {
                player.pause();
            }
        } else {
            player.start();
            // Restarts the progress loop, which stopped when playback paused.
            handler.post(progressRunnable);
        }
        updatePausePlay();
    }

    /** Puts the player's position on the seek bar and the times; returns the position. */
    private long setProgress() {
        // Returning 0 makes the progress loop wait a full 1000 ms.
        if (player == null || dragging || isRadio) {
            return 0;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        if (progress != null) {
            // A zero or unknown duration leaves the thumb in place rather than dividing by zero.
            // Position 90 000 of 360 000 ms puts the thumb at 250 of 1000.
            if (duration > 0) {
                progress.setProgress((int) (1000L * position / duration));
            }
            // The buffer percentage (0–100) is scaled by 10 to match the 0–1000 range.
            progress.setSecondaryProgress(player.getBufferPercentage() * 10);
        }
        if (endTime != null) {
            endTime.setText(stringForTime(duration));
        }
        if (currentTime != null) {
            currentTime.setText(stringForTime(position));
        }
        return position;
    }

    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Auto-hide and progress ticks are stopped for the whole drag.
            dragging = true;
            handler.removeCallbacks(hideRunnable);
            handler.removeCallbacks(progressRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
            // Skips changes that do not come from the user, such as setProgress moving the thumb.
            if (player == null || !fromUser) {
                return;
            }
            // Maps the 0–1000 value back to ms. Value 250 of a 360 000 ms video seeks to 90 000
            // ms.
            long newPosition = player.getDuration() * value / 1000L;
            long position = player.getCurrentPosition();
            // A seek in a direction the player does not allow is dropped, and the thumb stays
            // where the user left it.
            if ((newPosition < position && !player.canSeekBackward())
                    || (newPosition > position && !player.canSeekForward())) {
                return;
            }
            player.seekTo(newPosition);
            if (currentTime != null) {
                currentTime.setText(stringForTime(newPosition));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            dragging = false;
            setProgress();
            updatePausePlay();
            // Restarts the progress loop and the hide timer that onStartTrackingTouch cancelled.
            showControls(DEFAULT_TIMEOUT);
        }
    };

    /** "mm:ss", or "h:mm:ss" from one hour on. */
    private static String stringForTime(long timeMs) {
        // Negative times show as 00:00. 3 725 000 ms is 3725 s, which is 1 h 2 min 5 s and prints
        // as "1:02:05". 125 000 ms prints as "02:05".
        long totalSeconds = Math.max(timeMs, 0) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        // A new Formatter each call, because format appends to the builder it writes to.
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        return hours > 0
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
