// Stand-in for ExoPlayer 2.10's ExoPlayerFactory (gone in 2.14.2): hands on to SimpleExoPlayer.Builder.
package com.google.android.exoplayer2;

import android.content.Context;
import androidx.annotation.Nullable;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

  private ExoPlayerFactory() {
  }

  /** Kotlin callers pass nullable values (as 2.10's unchecked signature let them); a null selector means the default one. */
  public static SimpleExoPlayer newSimpleInstance(@Nullable Context context, @Nullable TrackSelector trackSelector) {
    if (context == null) throw new NullPointerException("context");
    SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context);
    if (trackSelector != null) builder.setTrackSelector(trackSelector);
    return builder.build();
  }
}
