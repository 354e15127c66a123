// Stand-in for toro (im.ene.toro.widget.Container): a RecyclerView that plays the most visible ToroPlayer item and pauses the rest.
package im.ene.toro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import im.ene.toro.CacheManager;
import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.media.PlaybackInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Container extends RecyclerView {

  /** Gives the playback info a player starts from when none was kept for it. */
  public interface PlayerInitializer {
    PlaybackInfo initPlaybackInfo(int order);
  }

  private final Set<ToroPlayer> attached = new LinkedHashSet<>();
  private final Set<ToroPlayer> initialized = new LinkedHashSet<>();
  private final Map<Object, PlaybackInfo> kept = new HashMap<>();
  private CacheManager cacheManager;
  private PlayerInitializer playerInitializer;
  private boolean dispatchPosted;

  private final Runnable dispatch = new Runnable() {
    @Override public void run() {
      dispatchPosted = false;
      selectPlayers();
    }
  };

  public Container(@NonNull Context context) {
    super(context);
  }

  public Container(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public Container(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /** Where playback info is kept for players that leave the screen; without one, none is kept. */
  public void setCacheManager(@Nullable CacheManager cacheManager) {
    if (this.cacheManager != cacheManager) kept.clear();
    this.cacheManager = cacheManager;
  }

  public void setPlayerInitializer(@Nullable PlayerInitializer playerInitializer) {
    this.playerInitializer = playerInitializer;
  }

  @Override public void onChildAttachedToWindow(@NonNull View child) {
    super.onChildAttachedToWindow(child);
    ViewHolder holder = getChildViewHolder(child);
    if (holder instanceof ToroPlayer) {
      attached.add((ToroPlayer) holder);
      postDispatch();
    }
  }

  @Override public void onChildDetachedFromWindow(@NonNull View child) {
    super.onChildDetachedFromWindow(child);
    ViewHolder holder = getChildViewHolder(child);
    if (holder instanceof ToroPlayer && attached.remove(holder)) {
      releasePlayer((ToroPlayer) holder);
      postDispatch();
    }
  }

  @Override public void onScrollStateChanged(int state) {
    super.onScrollStateChanged(state);
    if (state == SCROLL_STATE_IDLE) postDispatch();
  }

  @Override protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    if (visibility == VISIBLE) {
      postDispatch();
    } else {
      for (ToroPlayer player : initialized) {
        if (player.isPlaying()) player.pause();
      }
    }
  }

  @Override protected void onDetachedFromWindow() {
    removeCallbacks(dispatch);
    dispatchPosted = false;
    for (ToroPlayer player : new ArrayList<>(initialized)) releasePlayer(player);
    super.onDetachedFromWindow();
  }

  private void postDispatch() {
    if (dispatchPosted) return;
    dispatchPosted = true;
    post(dispatch);
  }

  /** Plays the player that wants to play and shows most of itself; pauses every other one. */
  private void selectPlayers() {
    if (getScrollState() != SCROLL_STATE_IDLE) return;
    ToroPlayer chosen = null;
    float best = 0f;
    for (ToroPlayer player : attached) {
      if (!player.wantsToPlay()) continue;
      float offset = ToroUtil.visibleAreaOffset(player, this);
      // This stub plays the player that shows the largest visible area and uses player order only
      // to break ties; Toro's default PlayerSelector instead picks the lowest-ordered player that
      // wants to play, whatever its visible area.
      if (chosen == null || offset > best
          || (offset == best && player.getPlayerOrder() < chosen.getPlayerOrder())) {
        chosen = player;
        best = offset;
      }
    }
    for (ToroPlayer player : initialized) {
      if (player != chosen && player.isPlaying()) player.pause();
    }
    if (chosen == null) return;
    if (initialized.add(chosen)) {
      chosen.initialize(this, playbackInfoFor(chosen.getPlayerOrder()));
    }
    if (!chosen.isPlaying()) chosen.play();
  }

  private PlaybackInfo playbackInfoFor(int order) {
    Object key = keyFor(order);
    PlaybackInfo info = key != null ? kept.remove(key) : null;
    if (info != null) return info;
    if (playerInitializer != null) info = playerInitializer.initPlaybackInfo(order);
    return info != null ? info : new PlaybackInfo();
  }

  private Object keyFor(int order) {
    Adapter<?> adapter = getAdapter();
    if (cacheManager == null || order < 0 || adapter == null || order >= adapter.getItemCount()) {
      return null;
    }
    return cacheManager.getKeyForOrder(order);
  }

  private void releasePlayer(ToroPlayer player) {
    if (!initialized.remove(player)) return;
    Object key = keyFor(player.getPlayerOrder());
    if (key != null) kept.put(key, player.getCurrentPlaybackInfo());
    player.pause();
    player.release();
  }
}
