package rw.afrikastream.afrikastream.models;

import com.google.gson.Gson;


import io.paperdb.Paper;

/**
 * Switches of the app setup ("flags"): the lowest app version still allowed, whether the
 * streaming timer shows, whether the tutorial is offered. Cached in Paper as JSON under "flags".
 */
public class Flags {

    private int min_app_version;
    private boolean show_timer;
    private boolean tutorial;

    public int getMin_app_version() {
        return min_app_version;
    }

    public boolean isShow_timer() {
        return show_timer;
    }

    public boolean isTutorial() {
        return tutorial;
    }

    /**
     * Parses the setup's flags and stores them for get().
     */
    public static Flags createFromJson(String json) {
        Flags flags = new Gson().fromJson(json, Flags.class);
        if (flags != null) Paper.book().write("flags", new Gson().toJson(flags));
        return flags;
    }

    /**
     * The stored flags, or null before the first setup.
     */
    public static Flags get() {
        String json = Paper.book().read("flags");
        return json == null ? null : new Gson().fromJson(json, Flags.class);
    }
}
