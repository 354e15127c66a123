// Stand-in for toro (im.ene.toro.helper.ToroPlayerHelper): drives one ToroPlayer's playback and tells its listeners what happens.
package im.ene.toro.helper;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ToroPlayerHelper {

  protected final ToroPlayer player;
  private final Set<ToroPlayer.EventListener> eventListeners = new CopyOnWriteArraySet<>();
  protected Container container;

  /** Fans each playback event out to the listeners added. */
  protected final ToroPlayer.EventListener eventDispatcher = new ToroPlayer.EventListener() {
    @Override public void onFirstFrameRendered() {
      for (ToroPlayer.EventListener l : eventListeners) l.onFirstFrameRendered();
    }

    @Override public void onBuffering() {
      for (ToroPlayer.EventListener l : eventListeners) l.onBuffering();
    }

    @Override public void onPlaying() {
      for (ToroPlayer.EventListener l : eventListeners) l.onPlaying();
    }

    @Override public void onPaused() {
      for (ToroPlayer.EventListener l : eventListeners) l.onPaused();
    }

    @Override public void onCompleted() {
      for (ToroPlayer.EventListener l : eventListeners) l.onCompleted();
    }
  };

  public ToroPlayerHelper(ToroPlayer player) {
    this.player = player;
  }

  public final void addPlayerEventListener(ToroPlayer.EventListener listener) {
    if (listener != null) eventListeners.add(listener);
  }

  public final void removePlayerEventListener(ToroPlayer.EventListener listener) {
    eventListeners.remove(listener);
  }

  /** Prepares the player at the given playback info, for the container that hosts it. */
  public void initialize(Container container, PlaybackInfo playbackInfo) {
    this.container = container;
    initialize(playbackInfo);
  }

  protected abstract void initialize(PlaybackInfo playbackInfo);

  public abstract void play();

  public abstract void pause();

  public abstract boolean isPlaying();

  public abstract PlaybackInfo getLatestPlaybackInfo();

  public void release() {
    container = null;
  }
}
