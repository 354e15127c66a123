// Stand-in for toro-ext-exoplayer (im.ene.toro.exoplayer.MediaSourceBuilder): makes the MediaSource for a media Uri.
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;

public interface MediaSourceBuilder {

  MediaSource buildMediaSource(Context context, Uri uri, String fileExt, Handler handler,
      DataSource.Factory manifestDataSourceFactory, DataSource.Factory mediaDataSourceFactory,
      MediaSourceEventListener listener);

  /** Picks DASH, SmoothStreaming, HLS or progressive from the Uri (or the given extension). */
  MediaSourceBuilder DEFAULT = new MediaSourceBuilder() {
    @Override public MediaSource buildMediaSource(Context context, Uri uri, String fileExt,
        Handler handler, DataSource.Factory manifestDataSourceFactory,
        DataSource.Factory mediaDataSourceFactory, MediaSourceEventListener listener) {
      MediaItem item = MediaItem.fromUri(uri);
      MediaSource source;
      switch (Util.inferContentType(uri, fileExt)) {
        case C.TYPE_DASH:
          source = new DashMediaSource.Factory(
              new DefaultDashChunkSource.Factory(mediaDataSourceFactory), manifestDataSourceFactory)
              .createMediaSource(item);
          break;
        case C.TYPE_SS:
          source = new SsMediaSource.Factory(
              new DefaultSsChunkSource.Factory(mediaDataSourceFactory), manifestDataSourceFactory)
              .createMediaSource(item);
          break;
        case C.TYPE_HLS:
          source = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(item);
          break;
        default:
          source = new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(item);
          break;
      }
      if (handler != null && listener != null) source.addEventListener(handler, listener);
      return source;
    }
  };
}
