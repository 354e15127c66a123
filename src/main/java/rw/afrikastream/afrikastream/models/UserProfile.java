/*
 * Serializable holder for one user's profile. The constructor fills only the remote id, full name
 * and phone, and every field is exposed only through getters. Interests are kept as a single
 * comma-separated string and turned into a list each time they are read.
 */
package rw.afrikastream.afrikastream.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class UserProfile implements Serializable {

    static final String KEY = "user_profile";

    private String bio;
    private String full_name;
    private String phone;
    private String photo;
    private String username;
    private String other_phones;
    private String interests;
    private String videos_count;
    private int remote_id;

    public UserProfile(int user_remote_id, String user_full_name, String user_phone) {
        remote_id = user_remote_id;
        full_name = user_full_name;
        phone = user_phone;
    }

    public String getBio() {
        return bio;
    }

    public String getFull_name() {
        return full_name;
    }

    /**
     * Splits on commas and trims whitespace around each one, so "music , sports,news" becomes
     * [music, sports, news]. A null string gives an empty list, while an empty string gives a list
     * holding one empty string. A new mutable list is built on each call.
     */
    public ArrayList<String> getInterests() {
        if(interests != null)
            return new ArrayList<>(Arrays.asList(interests.split("\\s*,\\s*")));
        else
            return new ArrayList<>();
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public int getRemote_id() {
        return remote_id;
    }

    public String getUsername() {
        return username;
    }

    public String getVideos_count() {
        return videos_count;
    }
}
