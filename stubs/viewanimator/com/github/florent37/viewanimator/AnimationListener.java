// Stand-in for ViewAnimator (com.github.florent37.viewanimator.AnimationListener): callbacks of a ViewAnimator run.
package com.github.florent37.viewanimator;

public interface AnimationListener {

  interface Stop {
    void onStop();
  }
}
