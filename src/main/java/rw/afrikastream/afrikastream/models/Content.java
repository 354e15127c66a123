package rw.afrikastream.afrikastream.models;

/**
 * What every playable item of the catalogue (Video, Season, LiveStream, MixedContent,
 * CurrentlyWatching) shows and plays. Durations are in seconds.
 */
public interface Content extends java.io.Serializable {

    String getAge_limit();

    String getCategoryCode();

    String getDescription();

    int getDuration();

    /**
     * The duration in milliseconds, the unit of playback positions.
     */
    default long getDurationInMs() {
        return getDuration() * 1000L;
    }

    /**
     * The URL of the image of that name, or the landscape cover when there is none.
     */
    String getImage(String key);

    String getLandscapeCover();

    int getLikes();

    String getMetadata();

    String getName();

    String getPlayUrl();

    String getPortraitCover();

    String getRelease_date();

    String getRelease_year();

    long getRemoteId();

    String getThumbnail();

    String getTrailer_thumbnail();

    String getTrailer_video();

    String getType();

    boolean isAvailable();
}
