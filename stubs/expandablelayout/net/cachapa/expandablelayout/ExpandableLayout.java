// Stand-in for expandablelayout (net.cachapa.expandablelayout.ExpandableLayout): a FrameLayout whose height animates open and shut.
package net.cachapa.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

  /** The layout's states, as passed to OnExpansionUpdateListener. */
  public interface State {
    int COLLAPSED = 0;
    int COLLAPSING = 1;
    int EXPANDING = 2;
    int EXPANDED = 3;
  }

  public interface OnExpansionUpdateListener {
    void onExpansionUpdate(float expansionFraction, int state);
  }

  private int duration = 300;
  private float expansion;
  private int state;
  private ValueAnimator animator;
  private OnExpansionUpdateListener listener;

  public ExpandableLayout(Context context) {
    this(context, null);
  }

  public ExpandableLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Every other attribute is ignored, including el_parallax and android:orientation, so this
    // stub only folds vertically. The library can also collapse horizontally and can shift its
    // children by a parallax factor.
    if (attrs != null) {
      // Read by name: app:el_expanded, app:el_duration.
      for (int i = 0; i < attrs.getAttributeCount(); i++) {
        String name = attrs.getAttributeName(i);
        if ("el_expanded".equals(name)) {
          expansion = attrs.getAttributeBooleanValue(i, false) ? 1f : 0f;
        } else if ("el_duration".equals(name)) {
          duration = attrs.getAttributeIntValue(i, duration);
        }
      }
    }
    state = expansion == 1f ? State.EXPANDED : State.COLLAPSED;
    setVisibility(expansion == 0f ? GONE : VISIBLE);
  }

  public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
    this.listener = listener;
  }

  public boolean isExpanded() {
    return state == State.EXPANDING || state == State.EXPANDED;
  }

  public void toggle() {
    if (isExpanded()) collapse();
    else expand();
  }

  public void expand() {
    animateTo(1f);
  }

  public void collapse() {
    animateTo(0f);
  }

  private void animateTo(final float target) {
    if (animator != null) animator.cancel();
    if (expansion == target) {
      setExpansion(target, target == 1f ? State.EXPANDED : State.COLLAPSED);
      return;
    }
    final int moving = target == 1f ? State.EXPANDING : State.COLLAPSING;
    animator = ValueAnimator.ofFloat(expansion, target);
    animator.setDuration(duration);
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        setExpansion((float) animation.getAnimatedValue(), moving);
      }
    });
    animator.addListener(new AnimatorListenerAdapter() {
      private boolean cancelled;

      @Override public void onAnimationCancel(Animator animation) {
        cancelled = true;
      }

      @Override public void onAnimationEnd(Animator animation) {
        if (!cancelled) setExpansion(target, target == 1f ? State.EXPANDED : State.COLLAPSED);
      }
    });
    state = moving;
    animator.start();
  }

  private void setExpansion(float fraction, int newState) {
    expansion = fraction;
    state = newState;
    setVisibility(fraction == 0f ? GONE : VISIBLE);
    requestLayout();
    if (listener != null) listener.onExpansionUpdate(fraction, newState);
  }

  /** Measures the children at full height, then shows only the expanded fraction of it. */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int height = getMeasuredHeight();
    setMeasuredDimension(getMeasuredWidth(), Math.round(height * expansion));
  }
}
