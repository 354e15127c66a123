/*
 * Represents a season of episodes as Content, with fields filled by Gson, for example from
 * MixedContent. Duration and play URL come from the first episode, and are 0 or an empty string
 * when there are no episodes. getImage picks a named size and falls back to the landscape cover.
 * Availability is read from the status string.
 */
package rw.afrikastream.afrikastream.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Season implements Serializable, Content {

    public String category_code;
    String name;
    String description;
    String thumbnail;
    int id;
    String portrait_cover;
    String landscape_cover;
    private ArrayList<Image> images;
    ArrayList<Video> episodes;
    int episodes_count;
    int likes;
    String status;
    int number;

    @Override
    public String getAge_limit() {
        return "";
    }

    @Override
    public String getCategoryCode() {
        return category_code;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getDuration() {
        // Uses the first episode's duration. Returns 0 when episodes is null or empty.
        if (episodes != null && episodes.size() != 0) {
            return episodes.get(0).getDuration();
        }

        return 0;
    }

    public int getEpisodes_count() {
        return episodes_count;
    }

    public int getId() {
        return id;
    }

    /**
     * Same lookup as in LiveStream: the last image whose name equals size wins. With no match, the
     * result falls back to landscape_cover (here the real field, not the logo).
     */
    @Override
    public String getImage(String size) {
        String image_url = getLandscapeCover();

        if (images != null && !images.isEmpty()) {
            for (Image image : images) {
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
        return landscape_cover;
    }

    @Override
    public int getLikes() {
        return likes;
    }

    @Override
    public String getMetadata() {
        return "";
    }

    @Override
    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public String getPlayUrl() {
        // Playing a season starts its first episode. Returns an empty string when there are no
        // episodes.
        if (episodes != null && episodes.size() != 0) {
            return episodes.get(0).getPlayUrl();
        }

        return "";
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

    /**
     * The int id is widened to long to satisfy Content.
     */
    @Override
    public long getRemoteId() {
        return id;
    }

    @Override
    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public String getTrailer_thumbnail() {
        return "";
    }

    @Override
    public String getTrailer_video() {
        return "";
    }

    @Override
    public String getType() {
        return "Season";
    }

    public ArrayList<Video> getVideos() {
        return episodes;
    }

    @Override
    public boolean isAvailable() {
        // A null or empty status counts as available. Otherwise only the exact, case-sensitive
        // value "active" does.
        if (TextUtils.isEmpty(status)) {
            return true;
        }
        return status.equals("active");
    }

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * reach this season. The argument must not be null, because addAll rejects null.
     */
    public void setVideos(ArrayList<Video> episodes) {
        this.episodes = new ArrayList<>();
        this.episodes.addAll(episodes);
    }
}
