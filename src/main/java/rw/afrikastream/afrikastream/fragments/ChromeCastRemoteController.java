/*
 * Keeps one shared controller for casting a Content item to a Cast receiver and driving its
 * playback. getInstance stores the application context, gets the shared CastContext when Google
 * Play Services and the Cast framework are usable, and starts a receiver scan. onResume then
 * registers the session listener, which tracks the current CastSession and the isSessionActive
 * flag. loadRemoteMedia needs a session: it takes the session's RemoteMediaClient, registers a
 * status callback that opens the expanded controls once and reports finished playback, then loads
 * the media. The pause, play, seek and stop methods act on that same client, and callers hear
 * about session start, end, restart and finished media through single-slot listeners.
 */
package rw.afrikastream.afrikastream.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.images.WebImage;

import rw.afrikastream.afrikastream.R;
import rw.afrikastream.afrikastream.chrome_cast.ChromecastMediaRouterManager;
import rw.afrikastream.afrikastream.chrome_cast.ExpandedControlsActivity;
import rw.afrikastream.afrikastream.models.Content;

public class ChromeCastRemoteController {
    /**
     * Static and set by each getInstance call. The session callbacks and isCastApiAvailable read
     * it, so getInstance must run before either is used.
     */
    private static Context context;

    /**
     * Created when the class loads; every getInstance call returns this same object while
     * re-running its setup.
     */
    private static final ChromeCastRemoteController INSTANCE = new ChromeCastRemoteController();
    private static final String TAG = ChromeCastRemoteController.class.getName();

    private static CastContext mCastContext;
    private static CastStateListener mCastStateListener = null;

    /**
     * Static, unlike the other listener slots, because the scan callback created inside the static
     * getInstance reads it.
     */
    private static OnRestartSessionListener onRestartSessionListener;

    private static ChromecastMediaRouterManager mMediaRouteManager;
    /**
     * Handed to the session manager in onResume, which removes it and adds it again so it is
     * registered once.
     */
    public MySessionManagerListener mSessionManagerListener = new MySessionManagerListener();

    private MenuItem mediaRouteMenuItem;
    private CastSession mCastSession;
    private RemoteMediaClient remoteMediaClient;
    private MediaPlayerStatusListener mediaPlayerStatusListener;
    private OnSessionEndedListener onSessionEndedListener;
    private OnSessionStartedListener onSessionStartedListener;

    /**
     * True after a session starts or resumes and false after it ends; onResume also sets it from
     * whether the current session is connected.
     */
    public Boolean isSessionActive = false;

    /**
     * True until the first status update after a load opens the expanded controls. It is set back
     * to true on each load and after finished playback is reported.
     */
    private Boolean onMediaStatusUpdated = true;
    private RemoteMediaClient.Callback remoteMediaCallback;
    /**
     * Starts at 0 and becomes 1 once a playing or buffering status is seen; a finished idle status
     * is reported only while it is 1.
     */
    public int mIdleReason = 0;
    private String videoUrlConst = "http://203.0.113.10:445/vod/_definst_/video/file/19421/le_professeur_foldingue.mp4/playlist.m3u8";

    public interface OnRestartSessionListener{
        void onRestartSession();
    }

    public interface OnSessionStartedListener{
        void onSessionStarted();
    }

    public interface OnSessionEndedListener{
        void onSessionEnded();
    }

    public interface MediaPlayerStatusListener{
        void onMediaFinished();
    }

    private ChromeCastRemoteController(){
        mCastSession = null;
        remoteMediaClient = null;
        mCastContext = null;
        mCastStateListener = null;
        mediaRouteMenuItem = null;
    }

    /**
     * Mirrors the session lifecycle into mCastSession and isSessionActive, and shows a toast on
     * start, end and failed start; the other callbacks do nothing.
     */
    private class MySessionManagerListener implements SessionManagerListener<CastSession> {

        @Override
        public void onSessionEnded(CastSession session, int error) {
            // Only the held session is cleared, so the end of some other session leaves
            // mCastSession in place. The toast, stop and listener call still run either way.
            if (session == mCastSession) {
                mCastSession = null;
            }
            Toast.makeText(context, context.getString(R.string.txt_google_cast_ended), Toast.LENGTH_SHORT).show();

            // Stops playback on the client from the last load, if any, before the listener is
            // told.
            stopVideo();
            if(onSessionEndedListener!=null){
                onSessionEndedListener.onSessionEnded();
            }
            isSessionActive = false;
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            // A resumed session replaces the held one and marks the session as active.
            mCastSession = session;
            isSessionActive = true;
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            // Stores the session so that loadRemoteMedia can take its media client.
            mCastSession = session;
            Toast.makeText(context, context.getString(R.string.txt_google_cast_enable), Toast.LENGTH_SHORT).show();
            if(onSessionStartedListener!=null){
                onSessionStartedListener.onSessionStarted();
            }
            isSessionActive = true;
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
            // A failed start only shows a toast; mCastSession and isSessionActive keep their
            // values.
            Toast.makeText(context, context.getString(R.string.txt_google_cast_failed), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {

        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {

        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {

        }
    }

    /**
     * Builds movie metadata with the description as subtitle, the name as title and the landscape
     * cover as image, then wraps it in a buffered stream for the play URL.
     */
    private MediaInfo buildMediaInfo(Content content) {
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, content.getDescription());
        movieMetadata.putString(MediaMetadata.KEY_TITLE, content.getName());
        movieMetadata.addImage(new WebImage(Uri.parse(content.getLandscapeCover())));

        // The duration is multiplied by 1000 because the Cast stream duration is in milliseconds,
        // so a duration of 5400 becomes 5400000 ms. The content type is the HLS playlist MIME
        // type.
        return new MediaInfo.Builder(content.getPlayUrl())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/x-mpegURL")
                .setMetadata(movieMetadata)
                .setStreamDuration(content.getDuration() * 1000)
                .build();
    }

    public static ChromeCastRemoteController getInstance(Activity mActivity){
        // Only the application context is kept, so the static field does not hold on to the
        // activity.
        context = mActivity.getApplicationContext();

        // The old state listener is removed before the field is replaced, so one added by onResume
        // does not stay registered after the field points to a new one.
        if (mCastContext != null && mCastStateListener != null) {
            mCastContext.removeCastStateListener(mCastStateListener);
        }
        // The new state listener ignores state changes; onResume adds it to the CastContext.
        mCastStateListener = newState -> {
        };

        // If the check fails, mCastContext keeps its previous value, which is null on the first
        // call, and onResume then skips listener registration.
        if (isCastApiAvailable()) {
            mCastContext = CastContext.getSharedInstance(mActivity);
        }

        // A new route manager and a new scan are created on every call. When no receiver is found,
        // the restart listener is called if one is set.
        mMediaRouteManager = new ChromecastMediaRouterManager(mActivity);
        mMediaRouteManager.scanForReceiver("CC1AD845", 60000, new ChromecastMediaRouterManager.ScanCallback() {
            @Override
            public void onFoundReceiver() {
                super.onFoundReceiver();
            }

            @Override
            public void onReceiverNotFound() {
                super.onReceiverNotFound();
                if(onRestartSessionListener != null) {
                    onRestartSessionListener.onRestartSession();
                }
            }
        });

        return INSTANCE;
    }

    /**
     * Returns true only if Google Play Services reports SUCCESS and CastContext.getSharedInstance
     * does not throw; any exception is printed and makes the result false. It reads the static
     * context, so getInstance must have set it first.
     */
    public static boolean isCastApiAvailable() {
        // Check for Google Play Services
        boolean result = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;

        // Check that the Cast framework can be initialised

        try {
            CastContext.getSharedInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Package-private access to the held session, which is null until a session starts or resumes.
     */
    CastSession getCastSession(){ return mCastSession; }

    /**
     * Each add replaces the previous listener, because there is one slot per kind.
     */
    public void addOnMediaPlayerStatusListener(MediaPlayerStatusListener mediaPlayerStatusListener) {
        this.mediaPlayerStatusListener = mediaPlayerStatusListener;
    }

    public void addOnSessionEndedListener(OnSessionEndedListener onSessionEndedListener) {
        this.onSessionEndedListener = onSessionEndedListener;
    }

    public void addOnSessionStartedListener(OnSessionStartedListener onSessionStartedListener) {
        this.onSessionStartedListener = onSessionStartedListener;
    }

    public void addRestartSessionListener(OnRestartSessionListener onRestartSessionListener) {
        ChromeCastRemoteController.onRestartSessionListener = onRestartSessionListener;
    }

    /**
     * Passing true ends the current session and also stops casting on the receiver.
     */
    void endCurrentSession2() {
        if (mCastContext != null) {
            mCastContext.getSessionManager().endCurrentSession(true);
        }
    }

    /**
     * Returns without loading when there is no session, or when the session has no media client,
     * but onMediaStatusUpdated is reset first.
     */
    public void loadRemoteMedia(Content content, final Context context) {
        onMediaStatusUpdated = true;
        if (mCastSession == null) {
            return;
        }
        // The callback from an earlier load is removed from the earlier client, so it does not
        // keep firing alongside the new one.
        if (remoteMediaClient != null && remoteMediaCallback != null) {
            remoteMediaClient.unregisterCallback(remoteMediaCallback);
        }
        this.remoteMediaClient = mCastSession.getRemoteMediaClient();

        if (remoteMediaClient == null) {
            return;
        }

        // Each call registers a new callback, replacing the one from the previous call. It is also
        // unregistered after playback finishes while a media status listener is set.
        remoteMediaCallback = new RemoteMediaClient.Callback() {
            @Override
            public void onStatusUpdated() {
                // The first status update after a load opens the expanded controls, and the flag
                // stops later updates from opening them again. NEW_TASK is set because the context
                // passed in need not be an activity.
                if (onMediaStatusUpdated) {
                    Intent intent = new Intent(context, ExpandedControlsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);

                    onMediaStatusUpdated = false;
                }

                MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();

                if (mediaStatus != null) {
                    int playerState = mediaStatus.getPlayerState();
                    // Trace: PLAYING sets mIdleReason to 1, and a later IDLE with reason FINISHED
                    // then calls onMediaFinished, re-arms the controls launch and drops this
                    // callback. With no status listener set, the callback stays registered and
                    // nothing is reported.
                    if (playerState == MediaStatus.PLAYER_STATE_PLAYING
                            || playerState == MediaStatus.PLAYER_STATE_BUFFERING) {
                        mIdleReason = 1;
                    }
                    else if (playerState == MediaStatus.PLAYER_STATE_IDLE
                            && mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED
                            && mIdleReason == 1) {
                        if(mediaPlayerStatusListener != null) {
                            mediaPlayerStatusListener.onMediaFinished();
                            onMediaStatusUpdated = true;
                            remoteMediaClient.unregisterCallback(this);
                        }
                    }
                }
            }
        };
        remoteMediaClient.registerCallback(remoteMediaCallback);

        // Autoplay starts playback from position 0 as soon as the receiver has loaded the media.
        remoteMediaClient.load(buildMediaInfo(content),
                new MediaLoadOptions.Builder().setAutoplay(true).setPlayPosition(0).build());
    }

    /**
     * Removing each listener before adding it keeps it registered once when onResume runs
     * repeatedly.
     */
    public void onResume(Context context) {
        if (mCastContext != null) {
            mCastContext.removeCastStateListener(mCastStateListener);
            mCastContext.addCastStateListener(mCastStateListener);
            mCastContext.getSessionManager().removeSessionManagerListener(
                    mSessionManagerListener, CastSession.class);
            mCastContext.getSessionManager().addSessionManagerListener(
                    mSessionManagerListener, CastSession.class);
        }
        // When no session is held, this picks up the one the Cast framework already has.
        // isSessionActive becomes true only if that session exists and is connected.
        if (mCastSession == null) {
            if(isCastApiAvailable()){
                mCastSession = CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession();
                isSessionActive = mCastSession != null && mCastSession.isConnected();
            }
        }
    }

    /**
     * The playback controls act on the client from the last loadRemoteMedia that found one, and do
     * nothing before that.
     */
    public void pauseVideo() {
        if (remoteMediaClient != null) {
            remoteMediaClient.pause();
        }
    }

    public void removeMediaPlayerStatusListener(){ this.mediaPlayerStatusListener = null; }

    public void removeOnSessionEndedListener(){ this.onSessionEndedListener = null;}

    public void removeOnSessionStartedListener(){ this.onSessionStartedListener = null; }

    public void removeRestartSessionListenet(){ onRestartSessionListener = null; }

    public void resumeVideo(Long currentPosition) {
        if (remoteMediaClient != null) {
            remoteMediaClient.play();
        }
    }

    /**
     * Seeks to the position in milliseconds, as the Cast client takes it, then plays, so a paused
     * stream restarts too; rewindVideo(30000) resumes at 30 seconds.
     */
    public void rewindVideo(long currentPosition) {
        if (remoteMediaClient != null) {
            remoteMediaClient.seek(currentPosition);

            remoteMediaClient.play();
        }
    }

    /**
     * Also called from onSessionEnded when a session ends.
     */
    public void stopVideo() {
        if (remoteMediaClient != null) {
            remoteMediaClient.stop();
        }
    }
}
