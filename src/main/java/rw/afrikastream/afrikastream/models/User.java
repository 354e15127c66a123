/*
 * Represents the logged-in user's profile. The profile is stored as JSON in Paper under
 * "logged_in_user", while the auth token is kept separately in the default SharedPreferences under
 * "token". Static methods read, write and replace the stored profile and manage the token.
 * Instance setters change only the in-memory object, except setAuto_renewal, which also writes a
 * preference. An edited User must be passed to set() before the change is stored.
 */
package rw.afrikastream.afrikastream.models;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import io.paperdb.Paper;

import java.io.Serializable;
import java.util.ArrayList;

import rw.afrikastream.afrikastream.MainApplication;

public class User implements Serializable {

    /**
     * Paper key that holds the profile JSON, shared by get, set and update.
     */
    public static String USER_LOGGED_IN_KEY = "logged_in_user";
    private static String TOKEN_VALIDITY_KEY = "token_validity";


    String nick_name;
    String mobile_number;
    private String full_name;
    private String gender;
    private String birth_date;
    private String photo_thumb;
    private String home_town;
    private String bio;
    int likes;
    int views;
    int id;
    String photo;
    String info;
    /**
     * Defaults to true for objects built with the constructor.
     */
    private boolean auto_renewal = true;

    ArrayList<Video> videos;


    /**
     * Only the nick name and mobile number are set. videos stays null until filled in.
     */
    public User(String nick_name, String mobile_number) {
        this.nick_name = nick_name;
        this.mobile_number = mobile_number;
    }

    /**
     * apply() updates the in-memory preferences at once and writes them to disk in the background,
     * so getToken returns null straight after this call.
     */
    public static void deleteToken() {
        PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext())
                .edit()
                .remove("token")
                .apply();

    }

    /**
     * Returns null when no profile has been stored. Otherwise it builds a new object from the
     * stored JSON on each call.
     */
    public static User get() {

        String user_json = Paper.book().read(USER_LOGGED_IN_KEY);

        User tnnUser = null;

        if (user_json != null) {
            tnnUser = new Gson().fromJson(user_json, User.class);
        }
        return tnnUser;
    }

    /**
     * Returns null when no token is stored.
     */
    public static String getToken() {
        return PreferenceManager
                .getDefaultSharedPreferences(MainApplication.getAppContext())
                .getString("token", null);
    }

    /**
     * A null argument is ignored, so the previously stored profile stays in place.
     */
    public static void set(User tnnUser) {
        if (tnnUser != null) {
            Paper.book().write(USER_LOGGED_IN_KEY, new Gson().toJson(tnnUser));
        }
    }

    /**
     * Uses the context it is given, while the other methods use the application context. Both
     * point to the same default preferences file.
     */
    public static void setToken(Context context, String token) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putString("token", token);
        prefs.apply();
    }

    /**
     * Stores the nested user object from the other model. If that object is null, the stored
     * profile is left unchanged.
     */
    public static void update(rw.afrikastream.afrikastream.bisonabiso.data.models.User model) {
        if (model.getTnnUser() != null) {
            Paper.book().write(USER_LOGGED_IN_KEY, new Gson().toJson(model.getTnnUser()));
        }

    }

    /**
     * index must be between 0 and the current number of videos, and videos must already be
     * non-null.
     */
    public void addVideo(Video video, int index) {
        videos.add(index, video);
    }

    public String getBio() {
        return bio;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getGender() {
        return gender;
    }

    public String getHome_town() {
        return home_town;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Uses the first video in the list. Returns an empty string when there are none.
     */
    public String getLastVideoUploadTime() {
        if (videos != null && videos.size() != 0) {
            return videos.get(0).getUploadedAt();
        }
        return "";
    }

    public int getLikes() {
        return likes;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    /**
     * Falls back to the mobile number when no nick name is set.
     */
    public String getName() {
        return nick_name == null ? mobile_number : nick_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhoto_thumb() {
        return photo_thumb;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    /**
     * Returns 0 when videos is null.
     */
    public int getVideosCount() {
        return videos != null ? videos.size() : 0;
    }

    public int getViews() {
        return views;
    }

    public boolean isAuto_renewal() {
        return auto_renewal;
    }

    /**
     * Removes the first video that equals the argument.
     */
    public void removeVideo(Video videoToRemove) {
        videos.remove(videoToRemove);
    }

    /**
     * Also saved as "ENABLE_AUTO_RENEWAL" in the default preferences. The Paper copy changes only
     * when set() is called with this object.
     */
    public void setAuto_renewal(boolean auto_renewal) {
        this.auto_renewal = auto_renewal;
        SharedPreferences.Editor prefs = PreferenceManager
                .getDefaultSharedPreferences(MainApplication.getAppContext())
                .edit();

        prefs.putBoolean("ENABLE_AUTO_RENEWAL", auto_renewal);
        prefs.apply();
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHome_town(String home_town) {
        this.home_town = home_town;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPhoto_thumb(String photo_thumb) {
        this.photo_thumb = photo_thumb;
    }
}
