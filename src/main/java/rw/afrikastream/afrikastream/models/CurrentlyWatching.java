/*
 * Keeps one resume point and offers it in two ways: as a request for the server and as the Content
 * it stands for. The constructor fills only video_id, season_id and movie_current_time, which
 * toWorkerData packs into WorkManager Data. The constructor leaves video and season null, and no
 * method here sets them. Each Content method forwards to video, so an object made by the
 * constructor serves toWorkerData only.
 */
package rw.afrikastream.afrikastream.models;

import androidx.work.Data;

import com.google.gson.Gson;

import java.io.Serializable;

import rw.afrikastream.afrikastream.repository.models.CurrentyWatchingRequest;

/**
 * A video the user stopped watching, with the position (ms) to resume at and, for an episode, its
 * season. As a Content it stands for its video.
 */
public class CurrentlyWatching implements Content, Serializable {

    public static final String KEY = "CurrentlyWatching";

    private Video video;
    private Season season;
    /**
     * Position in ms, sent as it is; nothing here checks it against the video's duration.
     */
    private long movie_current_time;
    private long video_id;
    private int season_id;

    /**
     * Any Content getter called on an object built here throws NullPointerException, since each
     * dereferences video.
     */
    public CurrentlyWatching(long video_id, int season_id, long movie_current_time) {
        this.video_id = video_id;
        this.season_id = season_id;
        this.movie_current_time = movie_current_time;
    }

    public Video getVideo() {
        return video;
    }

    public Season getSeason() {
        return season;
    }

    public long getMovie_current_time() {
        return movie_current_time;
    }

    /**
     * The save request as the SaveLastWatchedVideo worker reads it, under KEY.
     */
    public Data toWorkerData() {
        // Gson names the JSON keys after the request's properties: ids 42 and 3 at 90000 ms give
        // {"video_id":42,"season_id":3,"movie_current_time":90000}.
        String json = new Gson().toJson(new CurrentyWatchingRequest(video_id, season_id, movie_current_time));
        return new Data.Builder().putString(KEY, json).build();
    }

    @Override
    public String getAge_limit() {
        return video.getAge_limit();
    }

    @Override
    public String getCategoryCode() {
        return video.getCategoryCode();
    }

    @Override
    public String getDescription() {
        return video.getDescription();
    }

    @Override
    public int getDuration() {
        return video.getDuration();
    }

    @Override
    public String getImage(String key) {
        return video.getImage(key);
    }

    @Override
    public String getLandscapeCover() {
        return video.getLandscapeCover();
    }

    @Override
    public int getLikes() {
        return video.getLikes();
    }

    @Override
    public String getMetadata() {
        return video.getMetadata();
    }

    @Override
    public String getName() {
        return video.getName();
    }

    @Override
    public String getPlayUrl() {
        return video.getPlayUrl();
    }

    @Override
    public String getPortraitCover() {
        return video.getPortraitCover();
    }

    @Override
    public String getRelease_date() {
        return video.getRelease_date();
    }

    @Override
    public String getRelease_year() {
        return video.getRelease_year();
    }

    /**
     * The remote id is read from video, not taken from the video_id field the constructor stored.
     */
    @Override
    public long getRemoteId() {
        return video.getRemoteId();
    }

    @Override
    public String getThumbnail() {
        return video.getThumbnail();
    }

    @Override
    public String getTrailer_thumbnail() {
        return video.getTrailer_thumbnail();
    }

    @Override
    public String getTrailer_video() {
        return video.getTrailer_video();
    }

    @Override
    public String getType() {
        return video.getType();
    }

    /**
     * Availability is the video's alone; the stored position plays no part.
     */
    @Override
    public boolean isAvailable() {
        return video.isAvailable();
    }
}
