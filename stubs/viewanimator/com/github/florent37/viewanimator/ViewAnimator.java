// Stand-in for ViewAnimator (com.github.florent37.viewanimator.ViewAnimator): fluent property animations of a View over ObjectAnimator/AnimatorSet.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {

  private final View view;
  private final List<Animator> animators = new ArrayList<>();
  private boolean dp;
  /**
   * In this stub a run lasts 300 ms unless duration is called; ViewAnimator's own default duration
   * is 3000 ms.
   */
  private long duration = 300;
  private AnimationListener.Stop stopListener;

  private ViewAnimator(View view) {
    this.view = view;
  }

  public static ViewAnimator animate(View view) {
    return new ViewAnimator(view);
  }

  /** Values of the translations that follow are in dp. */
  public ViewAnimator dp() {
    dp = true;
    return this;
  }

  public ViewAnimator translationX(float... x) {
    return property("translationX", toPx(x));
  }

  public ViewAnimator translationY(float... y) {
    return property("translationY", toPx(y));
  }

  public ViewAnimator alpha(float... alpha) {
    return property("alpha", alpha);
  }

  public ViewAnimator duration(long duration) {
    this.duration = duration;
    return this;
  }

  public ViewAnimator onStop(AnimationListener.Stop stop) {
    this.stopListener = stop;
    return this;
  }

  public AnimatorSet start() {
    AnimatorSet set = new AnimatorSet();
    set.playTogether(animators);
    set.setDuration(duration);
    set.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        if (stopListener != null) stopListener.onStop();
      }
    });
    set.start();
    return set;
  }

  private ViewAnimator property(String name, float... values) {
    animators.add(ObjectAnimator.ofFloat(view, name, values));
    return this;
  }

  private float[] toPx(float[] values) {
    if (!dp) return values;
    float density = view.getContext().getResources().getDisplayMetrics().density;
    float[] px = new float[values.length];
    for (int i = 0; i < values.length; i++) px[i] = values[i] * density;
    return px;
  }
}
