/*
 * Wraps a content item whose concrete type is known only at run time. It holds a type tag and the
 * raw Gson map of the item. Each Content getter converts the map to JSON again and parses it into
 * a Video, LiveStream or Season chosen by the tag, then delegates to the new object. Nothing is
 * cached, so each call builds a fresh object. Most getters also run the conversion once beforehand
 * through nullCheck.
 */
package rw.afrikastream.afrikastream.models;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;

import rw.afrikastream.afrikastream.MainApplication;

public class MixedContent implements Serializable, Content {


    private String type;
    /**
     * The untyped map Gson produces for a JSON object. It is turned back into JSON before it is
     * parsed as a typed class.
     */
    private LinkedTreeMap object;
    /**
     * Read only through getPosition.
     */
    private int position;

    /**
     * Runs a full conversion and throws away the result. The calling getter then converts the map
     * a second time.
     */
    private void nullCheck(){
        getContent();
    }

    @Override
    public String getAge_limit() {
        nullCheck();
        return getContent().getAge_limit();
    }

    @Override
    public String getCategoryCode() {
        nullCheck();
        return getContent().getCategoryCode();
    }

    /**
     * Uses the application-wide Gson instance. The type is compared without regard to case, so
     * "video" and "VIDEO" both give a Video. Any type other than the three handled returns null.
     */
    public Content getContent(){
        Gson gson = MainApplication.getInstance().getGson();

        String json = gson.toJson(object);

        if (type.equalsIgnoreCase("Video")) {
            return gson.fromJson(json, Video.class);
        }else if (type.equalsIgnoreCase("LiveStream")) {
            return gson.fromJson(json, LiveStream.class);
        }else if (type.equalsIgnoreCase("Season")) {
            return gson.fromJson(json, Season.class);
        }


        return null;
    }

    @Override
    public String getDescription() {
        nullCheck();
        return getContent().getDescription();
    }

    @Override
    public int getDuration() {
        // Converts only once, because there is no nullCheck call first.
        return getContent().getDuration();
    }

    @Override
    public String getImage(String size) {
        nullCheck();
        return  getContent().getImage(size);
    }

    @Override
    public String getLandscapeCover() {
        nullCheck();
        return  getContent().getLandscapeCover();
    }

    @Override
    public int getLikes() {
        nullCheck();
        return  getContent().getLikes();
    }

    @Override
    public String getMetadata() {
        nullCheck();
        return getContent().getMetadata();
    }

    @Override
    public String getName() {
        nullCheck();
        return  getContent().getName();
    }

    @Override
    public String getPlayUrl() {
        nullCheck();
        return  getContent().getPlayUrl();
    }

    @Override
    public String getPortraitCover() {
        nullCheck();
        return  getContent().getPortraitCover();
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String getRelease_date() {
        nullCheck();
        return  getContent().getRelease_date();
    }

    @Override
    public String getRelease_year() {
        nullCheck();
        return  getContent().getRelease_year();
    }

    @Override
    public long getRemoteId() {
        nullCheck();
        return getContent().getRemoteId();
    }

    @Override
    public String getThumbnail() {
        nullCheck();
        return getContent().getThumbnail();
    }

    @Override
    public String getTrailer_thumbnail() {
        nullCheck();
        return getContent().getTrailer_thumbnail();
    }

    @Override
    public String getTrailer_video() {
        nullCheck();
        return getContent().getTrailer_video();
    }

    @Override
    public String getType() {
        nullCheck();
        return getContent().getType();
    }

    @Override
    public boolean isAvailable() {
        // Converts only once, like getDuration.
        return  getContent().isAvailable();
    }

}
