// Stand-in for toro-ext-exoplayer (im.ene.toro.exoplayer.ExoCreator): makes the SimpleExoPlayer and the MediaSource of a playable.
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;

public interface ExoCreator {

  Context getContext();

  SimpleExoPlayer createPlayer();

  MediaSource createMediaSource(Uri uri, String fileExt);
}
