// Stand-in for toro (im.ene.toro.ToroUtil): the visible share of a player's view inside its container.
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public final class ToroUtil {

  private ToroUtil() {
  }

  /** Fraction (0..1) of the player view's area that is on screen inside the container. */
  public static float visibleAreaOffset(ToroPlayer player, ViewParent container) {
    View view = player.getPlayerView();
    if (view == null) return 0f;
    float area = (float) view.getWidth() * view.getHeight();
    if (area <= 0f) return 0f;
    Rect visible = new Rect();
    if (!view.getGlobalVisibleRect(visible)) return 0f;
    if (container instanceof View) {
      Rect bounds = new Rect();
      if (!((View) container).getGlobalVisibleRect(bounds) || !visible.intersect(bounds)) return 0f;
    }
    return visible.width() * (float) visible.height() / area;
  }
}
