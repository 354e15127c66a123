package rw.afrikastream.afrikastream.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A category of the catalogue. Its items come in the list that matches category_type ("Video",
 * "LiveStream", "Season", "CurrentlyWatching"); other types carry mixed items.
 */
public class ContentCategory implements Serializable {

    private String name;
    private String code;
    private String category_type;
    private String status;
    private Boolean show_titles;
    private Video default_content;
    private ArrayList<Video> videos;
    private ArrayList<LiveStream> live_streams;
    private ArrayList<Season> seasons;
    private ArrayList<CurrentlyWatching> currently_watchings;
    private ArrayList<MixedContent> items;
    private String cover;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getCode() {
        return code;
    }

    public String getCategory_type() {
        return category_type;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }

    public ArrayList<LiveStream> getLive_streams() {
        return live_streams;
    }

    public void setLive_streams(ArrayList<LiveStream> live_streams) {
        this.live_streams = live_streams;
    }

    public ArrayList<Season> getSeasons() {
        return seasons;
    }

    public void setSeasons(ArrayList<Season> seasons) {
        this.seasons = seasons;
    }

    public ArrayList<CurrentlyWatching> getCurrently_watchings() {
        return currently_watchings;
    }

    public void setCurrently_watchings(ArrayList<CurrentlyWatching> currently_watchings) {
        this.currently_watchings = currently_watchings;
    }

    /** The row's items as getContents gives them (HomeFragmentViewModel checks a currently-watching row by these). */
    public ArrayList<Content> getItems() {
        return getContents();
    }

    public boolean isOfVideoType() {
        return "Video".equals(category_type);
    }

    public boolean isOfLiveStreamType() {
        return "LiveStream".equals(category_type);
    }

    public boolean isOfSeasonType() {
        return "Season".equals(category_type);
    }

    /**
     * Like content items, a null or empty status counts as available, any other must be "active".
     */
    public boolean isAvailable() {
        return TextUtils.isEmpty(status) || status.equals("active");
    }

    /**
     * Titles show unless the server sets show_titles to false.
     */
    public boolean showTitles() {
        return show_titles == null || show_titles;
    }

    public boolean hasDefaultContent() {
        return default_content != null;
    }

    public Content getDefaultContent() {
        return default_content;
    }

    /**
     * The items of the list category_type names, or the mixed items; never null.
     */
    public ArrayList<Content> getContents() {
        ArrayList<Content> contents = new ArrayList<>();
        ArrayList<? extends Content> list;
        if (isOfVideoType()) list = videos;
        else if (isOfLiveStreamType()) list = live_streams;
        else if (isOfSeasonType()) list = seasons;
        else if ("CurrentlyWatching".equals(category_type)) list = currently_watchings;
        else list = items;
        if (list != null) contents.addAll(list);
        return contents;
    }

    public boolean hasItems() {
        return !getContents().isEmpty();
    }
}
