// Stand-in for toro-ext-exoplayer: the ExoCreator made from a Config (SimpleExoPlayer.Builder, the Config's MediaSourceBuilder).
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

class DefaultExoCreator implements ExoCreator {

  private final Config config;
  private final DataSource.Factory dataSourceFactory;

  DefaultExoCreator(Config config) {
    this.config = config;
    Context context = config.context;
    String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    this.dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, appName));
  }

  @Override public Context getContext() {
    return config.context;
  }

  @Override public SimpleExoPlayer createPlayer() {
    // A player with default settings, since this stub's Config carries no load control, renderer,
    // bandwidth or cache settings for it to apply.
    return new SimpleExoPlayer.Builder(config.context).build();
  }

  @Override public MediaSource createMediaSource(Uri uri, String fileExt) {
    return config.mediaSourceBuilder.buildMediaSource(config.context, uri, fileExt,
        new Handler(Looper.getMainLooper()), dataSourceFactory, dataSourceFactory, null);
  }
}
