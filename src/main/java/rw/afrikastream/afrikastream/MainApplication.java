/*
 * Serves as the process-wide application object: onCreate stores the instance in a static field,
 * ensures a device GUID exists, applies the saved language and then starts the analytics,
 * networking, upload, storage, emoji and date-time libraries. Most static helpers read or write
 * the default SharedPreferences through getAppContext, so they depend on onCreate having run
 * first. A language choice flows from a JSON country record in preferences, through a picker
 * dialog, into the SELECTED_LANGUAGE key, which applyLocale and setLocale later read back. Other
 * helpers format durations, report device type and free storage, and request a fresh push token on
 * a background thread.
 */
package rw.afrikastream.afrikastream;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.androidnetworking.AndroidNetworking;
import com.facebook.appevents.AppEventsLogger;
import com.github.tamir7.contacts.Contacts;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.threetenabp.AndroidThreeTen;

import io.paperdb.Paper;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.danlew.android.joda.JodaTimeAndroid;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.okhttp.OkHttpStack;

import okhttp3.OkHttpClient;

import rw.afrikastream.afrikastream.models.Country;
import rw.afrikastream.afrikastream.models.Language;
import rw.afrikastream.afrikastream.repository.settings.SharedPreferencesSettingsRepository;
import rw.afrikastream.afrikastream.services.MyFcmListenerService;
import rw.afrikastream.afrikastream.util.LocaleHelper;
import rw.afrikastream.afrikastream.views.emoji.EmojiManager;
import rw.afrikastream.afrikastream.views.emoji.GoogleEmojiProvider;

/**
 * Registered in onCreate as an observer of the process lifecycle, so the ON_START and ON_STOP
 * handlers fire when the whole app enters the foreground or background, not once per activity.
 */
public class MainApplication extends Application implements LifecycleObserver {

    //region KEYS
    public static final String ENABLE_VIDEO_CACHE = "enable_video_cache";

    //region Application Flavours KEYS
    public static final String FLAVOR_MTNSTREAM = "mtnstream";
    public static final String FLAVOR_AFRIKASTREAM = "afrikastream";
    public static final String FLAVOR_BRAZZA = "brazza";
    public static final String FLAVOR_MTN_GN = "mtn_gn";
    public static final String FLAVOR_MTN_CI = "mtn_ci";
    public static final String FLAVOR_MTN_RW = "mtn_rw";
    public static final String FLAVOR_UGLIVE = "uglive";
    public static final String FLAVOR_DRC = "drc";
    public static final String FLAVOR_WECA_VIDEO_SMS = "weca_video_sms";
    /**
     * Assigned in onCreate and never cleared; getInstance returns null and getAppContext throws
     * until then.
     */
    private static MainApplication instance;
    private static final String TAG = "MainApplication";
    /**
     * Preference key names; each value is the name stored on disk, so renaming one leaves data
     * saved under the old name unreachable.
     */
    public static final String DATA_BALANCE_KEY = "local_volume";
    public static final String DATA_EXPIRY_KEY = "bundle_expiry";
    public static final String REFERRAL_KEY = "referral";
    public static final String TOKEN_KEY = "token";

    public static final String ENABLE_CHARGING_KEY = "enable_charging";
    public static final String ENABLE_COBRANDING_KEY = "enable_cobranding";
    public static final String ENABLE_NUMBER_VERIFICATION_KEY = "enable_number_verification";
    public static final String ENABLE_BUNDLE_ADJUSTMENT_KEY = "enable_bundle_adjustment";
    public static String IS_VERIFIED_KEY = "is_verified";
    public static final String APP_CODE = "app";
    public static final String PHONE_NUMBER_KEY = "mNewNumber";
    public static final String TRAIL_PLAN_STARTED = "trial_started";
    public static final String USER_ID = "user_id";
    public static final String SELECTED_LANGUAGE = "selected_language";
    public static final String IS_FIRST_TIME = "is_first_time";

    /**
     * Holds the device id written once by setGUID and read by getGUID.
     */
    public static final String GUID_KEY = "guid";
    public Gson gson;

    static {
        // Runs at class load, before any activity inflates layouts, so AppCompat can load vector
        // drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Re-applies the saved language to one activity; with no saved code the activity keeps
     * whatever locale it already has.
     */
    public static void applyLocale(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        String code = prefs.getString(SELECTED_LANGUAGE, null);
        if (code != null) {
            LocaleHelper.setLocale(activity, code);
        }
    }

    /**
     * Builds a language picker from the languages of the country saved as JSON under
     * Country.SELECTED_COUNTRY; if no country is saved, nothing is shown. OK applies the chosen
     * language, stores its code under SELECTED_LANGUAGE and recreates the activity so its views
     * reload in the new locale.
     */
    public static void changeLocale(Activity activity) {
        List<String> languages = new ArrayList<>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        String country = prefs.getString(Country.SELECTED_COUNTRY, null);

        if (country != null) {
            final Country fromJson = new Gson().fromJson(country, Country.class);
            language_selected_position = 0;
            for (Language lang : fromJson.getLanguages()) {
                languages.add(lang.getName());
            }

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.CustomAlertDialogStyle)
                    .setTitle(activity.getString(R.string.change_language))
                    .setMultiChoiceItems(languages.toArray(new String[languages.size()]), null, (dialog, which, isChecked) -> {
                        if (isChecked) {
                            language_selected_position = which;
                        }
                    })
                    .setPositiveButton(activity.getString(R.string.ok), (dialog, which) -> {
                        // The index refers to the same list the dialog items were built from, so
                        // item order and language order always match.
                        LocaleHelper.setLocale(activity, fromJson.getLanguages().get(language_selected_position).getCode());
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(SELECTED_LANGUAGE, fromJson.getLanguages().get(language_selected_position).getCode());
                        editor.apply();
                        // The code is stored before recreate, so it is already saved when the
                        // activity is rebuilt.
                        activity.recreate();
                        dialog.dismiss();
                    })
                    .setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
            final AlertDialog dialog = alertDialog.create();
            // Buttons are styled in the show listener because the AlertDialog creates its buttons
            // only when it is shown; getButton would return null earlier.
            dialog.setOnShowListener(arg0 -> {
                final Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                final Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positive.setBackgroundResource(R.drawable.box_white_transparent);
                negative.setBackgroundResource(R.drawable.box_white_transparent);
                negative.setBackgroundColor(negative.getContext().getResources().getColor(R.color.mtn));
                negative.setTextColor(negative.getContext().getResources().getColor(R.color.black));
                positive.setBackgroundColor(negative.getContext().getResources().getColor(R.color.mtn));
                positive.setTextColor(negative.getContext().getResources().getColor(R.color.black));
                // One LayoutParams object is shared by both buttons, so each gets weight 10 and a
                // 20-pixel left margin and they split the row evenly.
                LinearLayout.LayoutParams buttonLL = (LinearLayout.LayoutParams) positive.getLayoutParams();
                buttonLL.weight = 10;
                buttonLL.setMargins(20, 0, 0, 0);
                positive.setLayoutParams(buttonLL);
                negative.setLayoutParams(buttonLL);
                dialog.getWindow().setGravity(Gravity.LEFT);
            });
            dialog.show();
        }
    }

    /**
     * Static, and reset to 0 each time a language dialog opens. Only checking an item updates it;
     * unchecking leaves the previous index, so OK applies the last item checked, or index 0 if none
     * was checked in that dialog.
     */
    private static int language_selected_position = 0;


    /**
     * Returns the application context
     */
    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    /**
     * Returns the current version code.
     *
     * @param context -
     * @return The current version code.
     */
    public static int getAppVersion(Context context) {
        // A missing package is rethrown as an unchecked RuntimeException, so callers have no
        // checked exception to handle.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            if (packageInfo == null) {
                throw new PackageManager.NameNotFoundException("Package not found");
            }
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }


    /**
     * Reports "tablet" only when the screen size class is XLARGE and the density is one of the
     * five listed buckets; any other case, including XLARGE at higher densities, gives "phone".
     */
    public static String getDeviceType(Context context) {
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE);
        if (large) {
            DisplayMetrics metrics = new DisplayMetrics();
            // On the XLARGE path the context is cast to Activity, so an application or service
            // context passed here throws ClassCastException.
            WindowManager windowManager = ((Activity) context).getWindowManager();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int densityDpi = metrics.densityDpi;

            if (densityDpi == DisplayMetrics.DENSITY_HIGH
                    || densityDpi == DisplayMetrics.DENSITY_MEDIUM
                    || densityDpi == DisplayMetrics.DENSITY_DEFAULT
                    || densityDpi == DisplayMetrics.DENSITY_TV
                    || densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                return "tablet";
            }
        }
        return "phone";
    }

    /**
     * Values under 60 are printed as is with "sec"; from 60 up the value is divided by 60 with
     * integer division and printed with "min", zero-padded to two digits: 5 gives "05 sec", 125
     * gives "02 min".
     */
    public static String getFormattedDuration(int minutes) {
        final StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        Object[] timeArgs = new Object[1];
        timeArgs[0] = minutes;
        String elapsedTimeText;
        if (minutes < 60) {
            elapsedTimeText = formatter.format("%02d sec", timeArgs).toString();
        } else {
            timeArgs[0] = minutes / 60;
            elapsedTimeText = formatter.format("%02d min", timeArgs).toString();
        }
        return elapsedTimeText;
    }

    /**
     * Returns null until setGUID has stored an id.
     */
    public static String getGUID() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        return prefs.getString(GUID_KEY, null);
    }

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * to get internal memory free space of device
     *
     * @return - long value in bytes
     */
    public static long getInternalAvailableSpace() {
        // Stays -1 when StatFs throws, so callers can tell failure from an empty disk.
        long availableSpace = -1L;
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            stat.restat(Environment.getDataDirectory().getPath());
            // Both factors are widened to long before multiplying: 2,000,000 blocks of 4096 bytes
            // is 8,192,000,000, beyond the int range.
            availableSpace = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availableSpace;
    }

    public static String getRingtone() {
        // Returns the system default notification sound URI as a string, regardless of any app
        // setting.
        return Settings.System.DEFAULT_NOTIFICATION_URI.toString();
    }

    public static String getToken() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        return pref.getString(TOKEN_KEY, null);
    }

    public static String getUserPhoneNumber() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        return pref.getString(PHONE_NUMBER_KEY, null);
    }

    public static boolean isCacheEnable() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        // Defaults to true, so caching stays on until setCacheEnable(false) is stored.
        return pref.getBoolean(ENABLE_VIDEO_CACHE, true);
    }

    public static void logIt(Object message) {
    }


    /**
     * Runs on a new thread because deleteInstanceId is a blocking network call that throws
     * IOException. Auto-init is turned off, the old instance ID is deleted and a new one is
     * requested explicitly; on success the new token is handed to
     * MyFcmListenerService.postFCMToken with the application context.
     */
    public static void refreshFcmToken() {
        new Thread(() -> {
            try {
                FirebaseMessaging.getInstance().setAutoInitEnabled(false);
                FirebaseInstanceId.getInstance().deleteInstanceId();
                FirebaseInstanceId.getInstance()
                        .getInstanceId()
                        .addOnSuccessListener(instanceIdResult -> {
                            String newToken = instanceIdResult.getToken();
                            TextUtils.isEmpty(newToken);
                            MyFcmListenerService.Companion.postFCMToken(newToken, getAppContext());
                        })
                        .addOnFailureListener(e -> {
                            String msg = "onFailure : " + e.toString();
                            logIt(msg);
                        });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }


    public static void setCacheEnable(boolean isEnable) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(ENABLE_VIDEO_CACHE, isEnable);
        editor.apply();
    }

    /**
     * get or create guid of the device
     */
    public static void setGUID() {
        // A random UUID is generated only when none is stored, so the id stays the same across
        // launches until app data is cleared.
        if (getGUID() == null) {
            String guid = UUID.randomUUID().toString();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(GUID_KEY, guid);
            editor.apply();

            BaseActivity.consoleLog(GUID_KEY, guid);
        }
    }

    /**
     * Unlike applyLocale, this runs on the application itself during startup and always sets some
     * locale, using a fixed code when no language has been saved.
     */
    private void setLocale() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String code = pref.getString(SELECTED_LANGUAGE, null);

        if (code == null) {
            // No saved language yet, fall back to the default one
            code = "rw";
        }

        LocaleHelper.onCreate(this, code);

    }

    /**
     * Shows a long snackbar on the given view with the app's snackbar background color.
     */
    public static void showMessage(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundResource(R.color.snackBarBackground);
        snackbar.show();
    }

    /**
     * Treats the argument as a count of seconds: 3725 splits into 1 hour, 2 minutes, 5 seconds and
     * prints "1:02:05"; 125 has no hours and prints "02:05". Hours are not capped, so 90000 prints
     * "25:00:00".
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs % 60;
        int totalMinutes = (timeMs / 60) % 60;
        int totalHours = timeMs / 3600;

        final StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

        Object[] timeArgs = new Object[3];
        timeArgs[0] = totalHours;
        timeArgs[1] = totalMinutes;
        timeArgs[2] = totalSeconds;
        String elapsedTimeText;
        formatBuilder.setLength(0);
        if (totalHours > 0) {
            elapsedTimeText = formatter.format("%d:%02d:%02d", timeArgs).toString();
        } else {
            // Without hours, minutes and seconds are passed directly instead of the three-element
            // array, so the format receives exactly its two values.
            elapsedTimeText = formatter.format("%02d:%02d", totalMinutes, totalSeconds).toString();
        }
        return elapsedTimeText;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files right after the base context is attached, before
        // onCreate or any library loads classes that may sit outside the primary dex.
        MultiDex.install(this);
    }

    public Gson getGson() {
        if (gson == null) {
            // Built once on first call and then reused; lenient parsing accepts slightly malformed
            // JSON, final, transient and static fields are skipped, and null fields are written
            // out explicitly.
            gson = new GsonBuilder()
                    .setLenient()
                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                    .serializeNulls()
                    .create();
        }
        return gson;
    }

    public boolean isFirstTime() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        // Defaults to true on a fresh install, until onCreate stores false after the first launch.
        return prefs.getBoolean(IS_FIRST_TIME, true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: setGUID, isFirstTime and the other static helpers reach preferences
        // through getAppContext, which dereferences instance.
        instance = this;

        setGUID();
        setLocale();

        FirebaseApp.initializeApp(getApplicationContext());
        AppEventsLogger.activateApp(MainApplication.this);

        // HTTP client for the upload service: 15 s connect and 30 s read and write timeouts, retry
        // on connection failure, redirects followed including between HTTP and HTTPS, and no
        // response cache.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(null)
                .build();

        // NAMESPACE and HTTP_STACK are static upload service settings, assigned here once before
        // any upload can start.
        UploadService.NAMESPACE = "com.afrikastream.mtnci";
        UploadService.HTTP_STACK = new OkHttpStack(httpClient);

        Contacts.initialize(this);
        Paper.init(this);
        EmojiManager.install(new GoogleEmojiProvider());

        // Adds this object as an observer so its ON_START and ON_STOP handlers receive
        // process-wide events.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        AndroidNetworking.initialize(getApplicationContext());

        // On the first launch only, night mode is forced and saved as the dark mode setting, then
        // the flag is cleared so this block runs once per install.
        if (isFirstTime()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

            SharedPreferencesSettingsRepository.INSTANCE.setDarkMode(true);

            setFirstTime(false);
        }

        JodaTimeAndroid.init(this);
        AndroidThreeTen.init(this);
    }

    /**
     * Uses apply, so the disk write is asynchronous; reads through the same SharedPreferences
     * instance see the new value at once.
     */
    public void setFirstTime(boolean isFirstTime) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_FIRST_TIME, isFirstTime);
        editor.apply();
    }
}
