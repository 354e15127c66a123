/*
 * Represents a live TV or radio stream as Content. It is filled by its constructor, or by Gson
 * when MixedContent converts raw JSON. Content properties that do not apply to live streams return
 * empty strings or 0. getPlayUrl chooses the DASH or HLS URL by Android API level. getImage looks
 * up a named image size and falls back to the logo. Availability and radio/TV kind come from the
 * integer fields status and stream_type.
 */
package rw.afrikastream.afrikastream.models;

import android.os.Build;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveStream implements Content, Serializable {

    private long id;
    private String code;
    private String name;
    private String portrait_cover;
    private String landscape_cover;
    private String description;
    private int stream_type;
    /**
     * A status of 0 is the only value isAvailable() treats as available.
     */
    private int status = 0;
    private String url;
    private String logo;
    private int channel_id;
    private String category_code;
    private String channel_logo;
    private String dash_streaming;
    private String hls_streaming;
    int likes;
    private ArrayList<Image> images;

    /**
     * This value applies to status, not stream_type. It equals RADIO numerically, so compare it
     * only against status.
     */
    public static final int COMING_SOON = 1;

    /**
     * Values of stream_type; isRadio() tests for RADIO.
     */
    public static final int RADIO = 1;
    public static final int TV = 0;

    /**
     * Key constants exposed to other code; nothing in this class reads them.
     */
    public static final String BASE_URL = "base_url";
    public static final String  KEY = "live_streams";

    public LiveStream(long id, String code, String name, String portrait_cover, String landscape_cover,
                      String description, int stream_type, int status, String url, String logo,
                      int channel_id, String category_code, String channel_logo, int likes,
                      ArrayList<Image> images, String dash_streaming, String hls_streaming) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.portrait_cover = portrait_cover;
        this.landscape_cover = landscape_cover;
        this.description = description;
        this.stream_type = stream_type;
        this.status = status;
        this.url = url;
        this.logo = logo;
        this.channel_id = channel_id;
        this.category_code = category_code;
        this.channel_logo = channel_logo;
        this.likes = likes;
        this.images = images;
        this.dash_streaming = dash_streaming;
        this.hls_streaming = hls_streaming;
    }

    @Override
    public String getAge_limit() {
        return "";
    }

    @Override
    public String getCategoryCode() {
        return category_code;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public String getChannel_logo() {
        return channel_logo;
    }

    public String getCode() {
        return code;
    }
    public String getDash_streaming() {
        return dash_streaming;
    }


    @Override
    public String getDescription() {
        // A null description is returned as a single space, so callers always receive a non-null
        // string.
        return description == null ? " " : description;
    }

    @Override
    public int getDuration() {
        // Live streams have no fixed length, so the duration is always 0.
        return 0;
    }

    public String getHls_streaming() {
        return hls_streaming;
    }

    public long getId() {
        return id;
    }

    /**
     * Starts from the logo (through getLandscapeCover). It then replaces the result with the URL
     * of every image whose name equals size, so the last match wins. If images is null or empty,
     * or nothing matches, the logo is returned. For example, with images named "small" and
     * "large", getImage("large") returns the large URL and getImage("xl") returns the logo.
     */
    @Override
    public String getImage(String size) {
        String image_url = getLandscapeCover();

        if (images != null && ! images.isEmpty()) {
            for (Image image: images ) {
                if (image.getName().equals(size)) {
                    image_url = image.getUrl();
                }
            }
        }

        return image_url;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    @Override
    public String getLandscapeCover() {
        // Returns logo, not the landscape_cover field.
        return logo;
    }

    @Override
    public int getLikes() {
        return likes;
    }

    public String getLogo() {
        return logo;
    }

    @Override
    public String getMetadata() {
        return "";
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPlayUrl() {
        // DASH is used on API 16 (Jelly Bean) and newer. HLS is used only on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return dash_streaming;
        }
        return hls_streaming;
    }

    @Override
    public String getPortraitCover() {
        return portrait_cover;
    }

    @Override
    public String getRelease_date() {
        return "";
    }

    @Override
    public String getRelease_year() {
        return "";
    }

    @Override
    public long getRemoteId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getStream_type() {
        return stream_type;
    }

    @Override
    public String getThumbnail() {
        return logo;
    }

    @Override
    public String getTrailer_thumbnail() {
        return "";
    }

    @Override
    public String getTrailer_video() {
        return "";
    }

    /**
     * This string matches the "LiveStream" branch in MixedContent.getContent and is sent as the
     * content type in data usage reports.
     */
    @Override
    public String getType() {
        return "LiveStream";
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isAvailable() {
        return status == 0;
    }

    /**
     * True only when stream_type equals RADIO (1); TV (0) and any other value give false.
     */
    public boolean isRadio() {
        return stream_type == RADIO;
    }
}
