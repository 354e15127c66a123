package rw.afrikastream.afrikastream.models;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A country the service runs in, from the app setup: its phone prefix, mobile operator (whose
 * regex valid numbers match) and languages. The setup's countries are stored as JSON under KEY,
 * the chosen one under SELECTED_COUNTRY, in the default shared preferences.
 */
public class Country {

    public static final String KEY = "countries";
    public static final String SELECTED_COUNTRY = "selected_country";

    private int id;
    private String name;
    private String phone_prefix;
    private MobileOperator mobile_operator;
    private ArrayList<Language> languages;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone_prefix() {
        return phone_prefix;
    }

    public MobileOperator getMobile_operator() {
        return mobile_operator;
    }

    /**
     * Never null; a country without languages has none to offer.
     */
    public List<Language> getLanguages() {
        return languages != null ? languages : new ArrayList<>();
    }

    /**
     * The name, as a country list shows it.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * The stored chosen country, or null.
     */
    public static Country getCurrent(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return new Gson().fromJson(prefs.getString(SELECTED_COUNTRY, null), Country.class);
    }

    /**
     * The stored countries of the setup; without them, the chosen country alone, or an empty list.
     */
    public static List<Country> getCurrentList(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        List<Country> countries = new Gson().fromJson(prefs.getString(KEY, null),
                new TypeToken<ArrayList<Country>>() {}.getType());
        if (countries == null) {
            countries = new ArrayList<>();
            Country current = getCurrent(context);
            if (current != null) countries.add(current);
        }
        return countries;
    }

    /**
     * The operator whose numbers the app accepts; regex is the pattern a number must match.
     */
    public static class MobileOperator {
        private String name;
        private String regex;

        public String getName() {
            return name;
        }

        public String getRegex() {
            return regex;
        }
    }
}
