/*
 * Plays the app's tutorial video when the Flags tutorial setting is on. onCreateView binds the
 * player view and spinner and then requests the tutorial descriptor from the server. The
 * descriptor's "video" field is parsed into a Video, whose play URL is given to a new ExoPlayer
 * that starts by itself with its on-screen controls hidden. The spinner stays up until the player
 * first reports STATE_READY, and onDestroy releases the player. The host activity must implement
 * the empty OnFragmentInteractionListener, which onAttach enforces.
 */
package rw.afrikastream.afrikastream.fragments;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;

import org.json.JSONObject;

import rw.afrikastream.afrikastream.BaseActivity;
import rw.afrikastream.afrikastream.MainApplication;
import rw.afrikastream.afrikastream.R;
import rw.afrikastream.afrikastream.models.Flags;
import rw.afrikastream.afrikastream.models.Video;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link TutorialFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class TutorialFragment extends BaseFragment {

    private static final String TAG = "TutorialFragment";
    private PlayerView player;
    private SimpleExoPlayer simplePlayer = null;
    private TrackSelector trackSelector = null;
    private ProgressBar mLoading;
    private boolean awaitingReady; // true until the player first reports it is ready
    private boolean playerNeedsPrepare;
    /**
     * Host activity captured in onAttach; onResponse checks it before starting playback.
     */
    Activity activity;
    private long mAvailableMemoryInBytes;

    private OnFragmentInteractionListener mListener;

    public TutorialFragment() {

        // Required empty public constructor
    }


    /**
     * Does nothing when the tutorial flag is off, so no request is made and no player is created.
     * On a network error only the spinner is hidden.
     */
    private void downloadAppTurorialVideo() {
        if (Flags.get().isTutorial()) {

            mLoading.setVisibility(View.VISIBLE);
            AndroidNetworking.get(BaseActivity.getServerUrl() +
                    "v1/app/tutorial").
                    setTag("app_video_tutorial")
                    .setPriority(Priority.HIGH).build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onError(ANError error) {
                            mLoading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            if (getActivity() == null) {
                                return;
                            }
                            Gson gson = new Gson();
                            // optString returns the JSON text of the "video" value, and Gson
                            // parses that text into a Video.
                            Video aVideo = gson.fromJson(response.optString("video"), Video.class);

                            if (activity == null) {
                                return;
                            }
                            playVideo(aVideo);
                        }
                    });
        }
    }

    /**
     * Picks the ExoPlayer source type from the URI. Util.inferContentType goes by the path's
     * extension, for example ".mpd" gives DASH, ".m3u8" gives HLS, ".ism" gives SmoothStreaming,
     * and anything else such as ".mp4" is loaded progressively. The null argument means no
     * extension override.
     */
    private MediaSource getMediaSource(boolean enableCache, String path) {
        Uri uri = Uri.parse(path);
        // Every source type shares one data source factory, which sends a user agent built from
        // the app name.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(requireContext(), Util.getUserAgent(requireContext(), getString(R.string.app_name)));
        MediaSource mediaSource;
        int type = Util.inferContentType(uri, null);
        switch (type) {
            case C.TYPE_DASH: {
                DataSource.Factory dataSourceFactory1 = dataSourceFactory;
                mediaSource = new DashMediaSource.Factory(dataSourceFactory1).createMediaSource(uri);
                break;
            }
            case C.TYPE_HLS: {
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                break;
            }
            case C.TYPE_SS: {
                mediaSource = new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                break;
            }
            case C.TYPE_OTHER:
            default: {
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                break;
            }
        }
        return mediaSource;
    }

    private void playVideo(Video aVideo) {

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        // Releases any earlier player before creating a new one, so only one instance holds the
        // decoders and surface.
        if (simplePlayer != null) {
            simplePlayer.release();
        }
        simplePlayer = ExoPlayerFactory.newSimpleInstance(requireContext(), trackSelector);
        AudioAttributes attrs = new AudioAttributes.Builder().
                setUsage(C.USAGE_MEDIA).setContentType(C.CONTENT_TYPE_MOVIE).build();
        // The false argument leaves audio focus unmanaged by the player.
        simplePlayer.setAudioAttributes(attrs, false);
        // Hide the playback controls
        player.setUseController(false);

        // The view is bound before prepare so the first decoded frames have a surface to render
        // to.
        player.setPlayer(simplePlayer); // to initialize player with surface
        MediaSource mediaSource = getMediaSource(MainApplication.isCacheEnable(), aVideo.getPlayUrl());
        simplePlayer.prepare(mediaSource);
        playerNeedsPrepare = true;
        awaitingReady = true;

        // Playback starts as soon as enough data is buffered, with no user action.
        simplePlayer.setPlayWhenReady(true);

        // The listener is added after prepare, but state changes are delivered later on the
        // application thread, so the first STATE_READY is still seen here.
        simplePlayer.addListener(new Player.EventListener() {

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // awaitingReady restricts this to the first ready state; later buffering and ready
                // cycles do not touch the spinner.
                if (awaitingReady && playbackState == Player.STATE_READY) {
                    awaitingReady = false;
                    mLoading.setVisibility(View.GONE); // remove LoadingView
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        // Read after super.onAttach, when the fragment is attached to its host and getActivity
        // returns it.
        activity = getActivity();


        // The host must implement the listener interface, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }


    public void onButtonPressed(Uri uri) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_how_it_work, container, false);

        player = rootView.findViewById(com.afrikastream.mtnci.R.id.player);
        mLoading = rootView.findViewById(com.afrikastream.mtnci.R.id.loading_video);
        // The request starts after the player view and spinner are bound, since both callbacks use
        // them.
        downloadAppTurorialVideo();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pauses and then releases the player to free its decoders and network resources; a player
        // is only present if a video was started.
        if (simplePlayer != null) {
            simplePlayer.setPlayWhenReady(false);
            simplePlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows a toolbar with no menu and an empty title, leaving the screen to the video.
        setupToolbar(null, true);
        setToolbarTitle("");

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Alternative to onAttach for setting the host; the cast throws ClassCastException if the
     * activity does not implement the interface.
     */
    public void setListener(Activity activity) {
        mListener = (OnFragmentInteractionListener) activity;
    }
}
