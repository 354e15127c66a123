// Stand-in for toro (im.ene.toro.ToroPlayer): a view holder that a Container can initialize, play, pause and release.
package im.ene.toro;

import android.view.View;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public interface ToroPlayer {

  View getPlayerView();

  PlaybackInfo getCurrentPlaybackInfo();

  void initialize(Container container, PlaybackInfo playbackInfo);

  void play();

  void pause();

  boolean isPlaying();

  void release();

  /** Whether this player may be played now (the Container asks it after each scroll). */
  boolean wantsToPlay();

  /** Ranks players: the Container keys saved playback info by it. */
  int getPlayerOrder();

  boolean isTmpDetached();

  void setTmpDetached(boolean tmpDetached);

  interface EventListener {

    void onFirstFrameRendered();

    void onBuffering();

    void onPlaying();

    void onPaused();

    void onCompleted();
  }
}
