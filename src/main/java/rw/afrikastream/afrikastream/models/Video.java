/*
 * Serializable video entity that implements Content. Most fields are read-only, and setters exist
 * only for the age limit, metadata, release and trailer fields. Several getters return defaults in
 * place of missing values: an empty channel name, a single-space description, and the landscape
 * cover as the image fallback. The play URL is picked by the running SDK level, and availability
 * is worked out from the status string. The offline flag is false until saveOffline sets it.
 */
package rw.afrikastream.afrikastream.models;

import android.os.Build;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Video entity
 */
public class Video implements Content, Serializable{

    public static String KEY = "Video";

    private long remote_id;
    @SuppressWarnings("unused")
    private String url;
    private String name;
    private int duration, tab_id;
    private String description;
    private String thumbnail;
    private long size;
    private String streaming_url;
    private String uploaded_at;
    private String views_count;
    private int likes, dislikes;
    /**
     * Package-private and boxed. Only saveOffline changes it, to true.
     */
    Boolean isOffline = false;
    private String status;
    private String category_code;
    private String channel_name;
    private int channel_id;
    private String channel_logo;
    private String dash_streaming, hls_streaming;
    private ArrayList<Image> images;
    private String age_limit, landscape_cover, metadata, portrait_cover, release_date, release_year, trailer_thumbnail, trailer_video;

    public Video(){
        duration = 0;
    }

    /**
     * The int id is widened into the long remote_id. This constructor leaves dash_streaming and
     * hls_streaming unset, so getPlayUrl returns null for an object built here; the given URL is
     * only reachable through getStreaming_url.
     */
    public Video(int global_id, String name, String desc, String image, String streaming_url, String uploaded, String views, int likes, int dislikes){
        remote_id = global_id;
        this.name = name;
        this.description = desc;
        thumbnail = image;
        this.streaming_url = streaming_url;
        uploaded_at = uploaded;
        views_count = views;
        this.likes = likes;
        this.dislikes = dislikes;
    }

    @Override
    public String getAge_limit() {
        return age_limit;
    }

    @Override
    public String getCategoryCode() {
        return category_code;
    }

    public String getCategory_code() {
        return category_code;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public String getChannel_logo() {
        return channel_logo;
    }

    public String getChannel_name() {
        // Maps a missing channel name to an empty string, so callers can show it without a null
        // check.
        if (channel_name == null)
            return "";
        return channel_name;
    }

    public String getDash_streaming() {
        return dash_streaming;
    }

    @Override
    public String getDescription() {
        // A missing description becomes a single space, not an empty string.
        if (this.description == null)
            return " ";
        return description;
    }

    public int getDislikes() {
        return dislikes;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    public long getDurationInMs() {
        // The 1000L literal makes the multiply run in long arithmetic, so a large seconds value
        // cannot overflow int; for example, 3600 seconds gives 3600000 ms.
        return duration * 1000L;
    }

    @Override
    public String getImage(String key) {
        // Starts from the landscape cover and checks every image whose name equals key, so the
        // last match wins. A null or empty image list, or no match, returns the landscape cover.
        String image_url = getLandscapeCover();
        if (images != null && !images.isEmpty()) {
            for (Image image : images) {
                if (image.getName().equals(key)) {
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
        return landscape_cover;
    }

    @Override
    public String getMetadata() {
        return metadata;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPlayUrl() {
        // Devices at JELLY_BEAN or newer get the DASH URL, and older ones get the HLS URL.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN ? dash_streaming : hls_streaming;
    }

    @Override
    public String getPortraitCover() {
        return portrait_cover;
    }

    @Override
    public String getRelease_date() {
        return release_date;
    }

    @Override
    public String getRelease_year() {
        return release_year;
    }

    @Override
    public long getRemoteId(){
        return remote_id;
    }

    public long getRemote_id(){
        return remote_id;
    }

    public long getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String getThumbnail(){
        return thumbnail;
    }

    public String getStreaming_url() {
        return streaming_url;
    }

    public int getTab_id() {
        return tab_id;
    }

    @Override
    public String getTrailer_thumbnail() {
        return trailer_thumbnail;
    }

    @Override
    public String getTrailer_video() {
        return trailer_video;
    }

    @Override
    public String getType() {
        return "Video";
    }

    @Override
    public boolean isAvailable() {
        // A null or empty status counts as available. Any other status is available only if it is
        // exactly "active", and the match is case-sensitive.
        if (TextUtils.isEmpty(status))
            return true;
        return status.equals("active");
    }

    public String getUploadedAt(){
        return uploaded_at;
    }

    public Boolean isOffline(){
        return isOffline;
    }

    public String getViewsCount(){
        return views_count;
    }

    @Override
    public int getLikes() {return likes;}

    /**
     * Only sets the in-memory flag and always returns 1.
     */
    public long saveOffline() {
        isOffline = true;
        return 1L;
    }

    public void setAge_limit(String age_limit) {
        this.age_limit = age_limit;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public void setRelease_year(String release_year) {
        this.release_year = release_year;
    }

    public void setTrailer_thumbnail(String trailer_thumbnail) {
        this.trailer_thumbnail = trailer_thumbnail;
    }

    public void setTrailer_video(String trailer_video) {
        this.trailer_video = trailer_video;
    }
}
