// Stand-in for toro-ext-exoplayer (im.ene.toro.exoplayer.Config): how players and media sources are made.
package im.ene.toro.exoplayer;

import android.content.Context;

public final class Config {

  final Context context;
  final MediaSourceBuilder mediaSourceBuilder;

  Config(Context context, MediaSourceBuilder mediaSourceBuilder) {
    this.context = context;
    this.mediaSourceBuilder = mediaSourceBuilder;
  }

  public static final class Builder {

    private final Context context;
    /**
     * The MediaSourceBuilder is the only setting this stub takes; the library's builder also
     * accepts a cache, load control, bandwidth meter and similar options.
     */
    private MediaSourceBuilder mediaSourceBuilder = MediaSourceBuilder.DEFAULT;

    public Builder(Context context) {
      this.context = context.getApplicationContext();
    }

    public Builder setMediaSourceBuilder(MediaSourceBuilder mediaSourceBuilder) {
      this.mediaSourceBuilder = mediaSourceBuilder;
      return this;
    }

    public Config build() {
      return new Config(context, mediaSourceBuilder);
    }
  }
}
