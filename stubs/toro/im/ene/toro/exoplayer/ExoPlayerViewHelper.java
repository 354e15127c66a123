// Stand-in for toro-ext-exoplayer (im.ene.toro.exoplayer.ExoPlayerViewHelper): plays a ToroPlayer's media on its PlayerView with ExoPlayer.
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import im.ene.toro.ToroPlayer;
import im.ene.toro.helper.ToroPlayerHelper;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;

public class ExoPlayerViewHelper extends ToroPlayerHelper {

  private final ExoPlayable playable;
  private final Player.Listener exoListener = new Player.Listener() {
    @Override public void onPlaybackStateChanged(int state) {
      if (state == Player.STATE_BUFFERING) eventDispatcher.onBuffering();
      else if (state == Player.STATE_ENDED) eventDispatcher.onCompleted();
    }

    @Override public void onIsPlayingChanged(boolean isPlaying) {
      if (isPlaying) eventDispatcher.onPlaying();
    }

    @Override public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
      if (!playWhenReady) eventDispatcher.onPaused();
    }

    @Override public void onRenderedFirstFrame() {
      eventDispatcher.onFirstFrameRendered();
    }
  };

  public ExoPlayerViewHelper(ToroPlayer player, Uri uri) {
    this(player, uri, null);
  }

  public ExoPlayerViewHelper(ToroPlayer player, Uri uri, String fileExt) {
    this(player, uri, fileExt, new Config.Builder(contextOf(player)).build());
  }

  public ExoPlayerViewHelper(ToroPlayer player, Uri uri, String fileExt, Config config) {
    this(player, uri, fileExt, new DefaultExoCreator(config));
  }

  public ExoPlayerViewHelper(ToroPlayer player, Uri uri, String fileExt, ExoCreator creator) {
    this(player, new ExoPlayable(creator, uri, fileExt));
  }

  public ExoPlayerViewHelper(ToroPlayer player, ExoPlayable playable) {
    super(player);
    View view = player.getPlayerView();
    if (!(view instanceof PlayerView)) {
      throw new IllegalArgumentException("ExoPlayerViewHelper needs a PlayerView, got " + view);
    }
    this.playable = playable;
    playable.setListener(exoListener);
    playable.setPlayerView((PlayerView) view);
  }

  private static Context contextOf(ToroPlayer player) {
    return player.getPlayerView().getContext();
  }

  @Override protected void initialize(PlaybackInfo playbackInfo) {
    playable.prepare(playbackInfo);
  }

  @Override public void play() {
    playable.play();
  }

  @Override public void pause() {
    playable.pause();
  }

  @Override public boolean isPlaying() {
    return playable.isPlaying();
  }

  @Override public PlaybackInfo getLatestPlaybackInfo() {
    return playable.getPlaybackInfo();
  }

  public VolumeInfo getVolumeInfo() {
    return playable.getVolumeInfo();
  }

  public void setVolumeInfo(VolumeInfo volumeInfo) {
    playable.setVolumeInfo(volumeInfo);
  }

  @Override public void release() {
    playable.release();
    super.release();
  }
}
