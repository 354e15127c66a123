// Stand-in for sparkbutton (com.varunest.sparkbutton.SparkButton): a checkable image button (active/inactive image) with a pop animation.
package com.varunest.sparkbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.DrawableRes;

public class SparkButton extends FrameLayout implements View.OnClickListener {

  private final ImageView imageView;
  @DrawableRes private int activeImage;
  @DrawableRes private int inactiveImage;
  private boolean checked;
  private SparkEventListener eventListener;
  private AnimatorSet animator;

  public SparkButton(Context context) {
    this(context, null);
  }

  public SparkButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SparkButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Only the two image attributes are read, so the library's other attributes, such as primary
    // and secondary colour, icon size and animation speed, have no effect in this stub.
    if (attrs != null) {
      // Read by name: app:sparkbutton_activeImage, app:sparkbutton_inActiveImage.
      for (int i = 0; i < attrs.getAttributeCount(); i++) {
        String name = attrs.getAttributeName(i);
        if ("sparkbutton_activeImage".equals(name)) {
          activeImage = attrs.getAttributeResourceValue(i, 0);
        } else if ("sparkbutton_inActiveImage".equals(name)) {
          inactiveImage = attrs.getAttributeResourceValue(i, 0);
        }
      }
    }
    imageView = new ImageView(context);
    addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    updateImage();
    setOnClickListener(this);
  }

  public void setActiveImage(@DrawableRes int resId) {
    activeImage = resId;
    updateImage();
  }

  public void setInactiveImage(@DrawableRes int resId) {
    inactiveImage = resId;
    updateImage();
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
    updateImage();
  }

  public void setEventListener(SparkEventListener listener) {
    this.eventListener = listener;
  }

  /** Pops the image (shrinks, then springs back past full size). */
  public void playAnimation() {
    if (animator != null) animator.cancel();
    imageView.setScaleX(0.2f);
    imageView.setScaleY(0.2f);
    // Only the icon scales here; the library's animation also draws an expanding circle and a
    // burst of dots around it.
    animator = new AnimatorSet();
    animator.playTogether(ObjectAnimator.ofFloat(imageView, View.SCALE_X, 0.2f, 1f),
        ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 0.2f, 1f));
    animator.setDuration(350);
    animator.setInterpolator(new OvershootInterpolator(4f));
    animator.addListener(new AnimatorListenerAdapter() {
      private boolean cancelled;

      @Override public void onAnimationStart(Animator animation) {
        if (eventListener != null) eventListener.onEventAnimationStart(imageView, checked);
      }

      @Override public void onAnimationCancel(Animator animation) {
        cancelled = true;
        imageView.setScaleX(1f);
        imageView.setScaleY(1f);
      }

      @Override public void onAnimationEnd(Animator animation) {
        if (!cancelled && eventListener != null) eventListener.onEventAnimationEnd(imageView, checked);
      }
    });
    animator.start();
  }

  /** A tap flips the state, plays the animation when it becomes checked and tells the listener. */
  @Override public void onClick(View v) {
    setChecked(!checked);
    if (checked) playAnimation();
    if (eventListener != null) eventListener.onEvent(imageView, checked);
  }

  private void updateImage() {
    int res = checked ? activeImage : inactiveImage;
    if (res != 0) imageView.setImageResource(res);
    else imageView.setImageDrawable(null);
  }
}
