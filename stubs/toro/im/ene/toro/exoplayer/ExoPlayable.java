// Stand-in for toro-ext-exoplayer (im.ene.toro.exoplayer.ExoPlayable): one media Uri played by a SimpleExoPlayer on a PlayerView.
package im.ene.toro.exoplayer;

import android.net.Uri;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;

public class ExoPlayable {

  private final ExoCreator creator;
  private final Uri mediaUri;
  private final String fileExt;
  private PlaybackInfo playbackInfo = new PlaybackInfo();
  private SimpleExoPlayer player;
  private PlayerView playerView;
  private Player.Listener listener;

  public ExoPlayable(ExoCreator creator, Uri uri, String fileExt) {
    this.creator = creator;
    this.mediaUri = uri;
    this.fileExt = fileExt;
  }

  void setPlayerView(PlayerView view) {
    if (playerView != null && playerView != view) playerView.setPlayer(null);
    playerView = view;
    if (playerView != null) playerView.setPlayer(player);
  }

  void setListener(Player.Listener listener) {
    if (player != null && this.listener != null) player.removeListener(this.listener);
    this.listener = listener;
    if (player != null && listener != null) player.addListener(listener);
  }

  /** Makes and prepares the player if there is none, then moves it to the playback info given. */
  void prepare(PlaybackInfo info) {
    if (info != null) playbackInfo = info;
    if (player == null) {
      player = creator.createPlayer();
      if (listener != null) player.addListener(listener);
      if (playerView != null) playerView.setPlayer(player);
      player.setMediaSource(creator.createMediaSource(mediaUri, fileExt));
      player.prepare();
    }
    applyPlaybackInfo();
  }

  private void applyPlaybackInfo() {
    if (playbackInfo.getResumeWindow() != C.INDEX_UNSET) {
      player.seekTo(playbackInfo.getResumeWindow(), playbackInfo.getResumePosition());
    } else if (playbackInfo.getResumePosition() != C.TIME_UNSET) {
      player.seekTo(playbackInfo.getResumePosition());
    }
    applyVolume();
  }

  private void applyVolume() {
    VolumeInfo volume = playbackInfo.getVolumeInfo();
    player.setVolume(volume.isMute() ? 0f : volume.getVolume());
  }

  void play() {
    if (player == null) prepare(null);
    player.setPlayWhenReady(true);
  }

  void pause() {
    if (player != null) player.setPlayWhenReady(false);
  }

  boolean isPlaying() {
    return player != null && player.getPlayWhenReady();
  }

  PlaybackInfo getPlaybackInfo() {
    if (player != null) {
      playbackInfo = new PlaybackInfo(player.getCurrentWindowIndex(),
          Math.max(0, player.getCurrentPosition()), playbackInfo.getVolumeInfo());
    }
    VolumeInfo volume = playbackInfo.getVolumeInfo();
    return new PlaybackInfo(playbackInfo.getResumeWindow(), playbackInfo.getResumePosition(),
        new VolumeInfo(volume.isMute(), volume.getVolume()));
  }

  VolumeInfo getVolumeInfo() {
    return playbackInfo.getVolumeInfo();
  }

  void setVolumeInfo(VolumeInfo volumeInfo) {
    playbackInfo = new PlaybackInfo(playbackInfo.getResumeWindow(), playbackInfo.getResumePosition(), volumeInfo);
    if (player != null) applyVolume();
  }

  /** Keeps where playback stopped, then frees the player. */
  void release() {
    if (player == null) return;
    getPlaybackInfo();
    if (playerView != null) playerView.setPlayer(null);
    if (listener != null) player.removeListener(listener);
    player.release();
    player = null;
  }
}
