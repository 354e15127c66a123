// Stand-in for sparkbutton (com.varunest.sparkbutton.SparkEventListener): told when a SparkButton is tapped and when its animation starts and ends.
package com.varunest.sparkbutton;

import android.widget.ImageView;

public interface SparkEventListener {

  void onEvent(ImageView button, boolean buttonState);

  void onEventAnimationEnd(ImageView button, boolean buttonState);

  void onEventAnimationStart(ImageView button, boolean buttonState);
}
