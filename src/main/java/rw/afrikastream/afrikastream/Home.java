/*
 * Main screen activity that hosts the navigation graph and bottom navigation bar, and lays a
 * PlaybackFragment over the window's content view when something is played. Incoming intents
 * (notification actions, deep links, shared videos, chat and Biso notifications) are turned into
 * navigation or playback by handleDynamicLinks, with handleBgNotificationBundle first rewriting
 * raw notification extras into the same action-plus-extras shape. onCreate wires the view model,
 * badges, navigation and intent handling, and onResume refreshes promotion, account and balance
 * over the network and starts background work whenever a token exists. Gated tabs that fail
 * AccessControlUtility record a pending action in bundleActionAfterBundlePurchase and open the
 * bundle page, and onBundlePurchased later replays that action or the pendingContent saved from
 * playback.
 */
package rw.afrikastream.afrikastream;

import android.Manifest;
import android.Manifest.permission;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import io.paperdb.Paper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rw.afrikastream.afrikastream.architecture.AnimationModel;
import rw.afrikastream.afrikastream.architecture.BaseMVVMRouter;
import rw.afrikastream.afrikastream.bisonabiso.ContactWatchService;
import rw.afrikastream.afrikastream.bisonabiso.data.controllers.BadgeController;
import rw.afrikastream.afrikastream.bisonabiso.data.models.Notification;
import rw.afrikastream.afrikastream.bisonabiso.data.models.VideoGallery;
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.TnnUser;
import rw.afrikastream.afrikastream.bisonabiso.data.preferences.Preferences;
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils;
import rw.afrikastream.afrikastream.bisonabiso.util.Utils;
import rw.afrikastream.afrikastream.fragments.BundlesFragment;
import rw.afrikastream.afrikastream.fragments.ChangeNumberFragment;
import rw.afrikastream.afrikastream.fragments.IccFragment;
import rw.afrikastream.afrikastream.fragments.MTNFragment;
import rw.afrikastream.afrikastream.fragments.PlaybackFragment;
import rw.afrikastream.afrikastream.fragments.SearchFragment;
import rw.afrikastream.afrikastream.fragments.TutorialFragment;
import rw.afrikastream.afrikastream.fragments.VerifyNumberFragment;
import rw.afrikastream.afrikastream.fragments.content.ContentFragment;
import rw.afrikastream.afrikastream.fragments.home.HomeFragment;
import rw.afrikastream.afrikastream.fragments.kids.KidsFragment;
import rw.afrikastream.afrikastream.models.Content;
import rw.afrikastream.afrikastream.models.ContentCategory;
import rw.afrikastream.afrikastream.models.CurrentlyWatching;
import rw.afrikastream.afrikastream.models.Flags;
import rw.afrikastream.afrikastream.models.LiveStream;
import rw.afrikastream.afrikastream.models.MixedContent;
import rw.afrikastream.afrikastream.models.PaymentPlan;
import rw.afrikastream.afrikastream.models.Season;
import rw.afrikastream.afrikastream.models.StreamingInfo;
import rw.afrikastream.afrikastream.models.User;
import rw.afrikastream.afrikastream.models.Video;
import rw.afrikastream.afrikastream.repository.database.converters.VideoContentConverter;
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo;
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomEntity;
import rw.afrikastream.afrikastream.repository.models.VideoContent;
import rw.afrikastream.afrikastream.services.ChatService;
import rw.afrikastream.afrikastream.services.WatchDogWorker;
import rw.afrikastream.afrikastream.ui.video_sms.VideoSmsFragment;
import rw.afrikastream.afrikastream.util.AccessControlUtility;
import rw.afrikastream.afrikastream.util.AppThemeUtility;
import rw.afrikastream.afrikastream.util.Events;
import rw.afrikastream.afrikastream.util.Util;
import rw.afrikastream.afrikastream.work.ScheduleNotificationsPeriodicWorker;

/**
 * Implements the callback interfaces of the home, kids, content, playback, search, bundles,
 * number-change, verification, tutorial and ICC fragments plus both bottom-navigation listeners,
 * so those fragments call back into this activity for playback, navigation and purchase flows
 * instead of navigating on their own.
 */
public class Home extends BaseActivity implements HomeFragment.HomeActions, KidsFragment.KidsActions, ContentFragment.ContentActions, PlaybackFragment.ActionsListener, MTNFragment.MTNActions, NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemReselectedListener, SearchFragment.OnSearchFragmentListener, BundlesFragment.OnActionsListener, ChangeNumberFragment.onActionListener, VerifyNumberFragment.ActionListener, TutorialFragment.OnFragmentInteractionListener, IccFragment.OnIccListener {
    /**
     * Intent actions recognised by handleDynamicLinks. handleBgNotificationBundle rewrites
     * notification extras into the first four (video, season, live stream, SMS message) before
     * dispatching them through the same switch.
     */
    public static final String ACTION_WATCH_VIDEO = "action_watch_video";
    public static final String ACTION_WATCH_SEASON = "action_watch_season";
    public static final String ACTION_WATCH_LIVE_STREAM = "action_watch_live_stream";
    public static final String ACTION_WATCH_SMS_MESSAGE = "action_watch_sms_message";
    public static final String ACTION_MESSAGES = "action_messages";
    public static final String ACTION_BISO = "action_biso";
    public static final String ACTION_VIDEO_SHARED = "video_shared";
    public static final String ACTION_RESUME_VIDEO = "action_resume_video";
    /**
     * Paper key under which checkIfUserIPAllowed stores the server's ip_allowed boolean; it keeps
     * its previous value when a request fails or the reply lacks that field.
     */
    public static final String CHECK_USER_IP_KEY = "user_ip";
    /**
     * Paper flag that onContentClick and onKidsContentClick write as false just before each
     * playback launch.
     */
    public static final String IS_FLOATINGVIEW_OPEN_ALLOWED = "open_floating_view";
    public static final String NOTIFICATION_KEY = "notification";
    /**
     * Extra holding the content to open. The watch video, season and live stream actions carry a
     * Serializable object read with getSerializableExtra, while the SMS message action carries a
     * Parcelable VideoContent read with getParcelableExtra, so writer and reader must agree per
     * action.
     */
    public static final String CONTENT_KEY = "content_object";
    public static final String CONTENT_TYPE = "content_type";
    public static final String CONTENT_CATEGORY_NAME = "content_category_name";
    public static final String CONTENT_CATEGORY_ID = "content_category_id";
    public static final String CHAT_NOTIFICATION_ROOM = "chat_notification_room";
    public static final String CHAT_NOTIFICATION_MESSAGE_ID = "chat_notification_message_id";

    /**
     * Possible values of bundleActionAfterBundlePurchase, each naming where
     * handleBundleActionAfterBundlePurchase should go once a bundle purchase succeeds.
     */
    public static final String BUNDLE_ACTION_BISO = "bundle_action_biso";
    public static final String BUNDLE_ACTION_VIDEO_SMS = "bundle_action_video_sms";
    public static final String BUNDLE_ACTION_MY_PROFILE = "bundle_action_my_profile";
    public static final String BUNDLE_ACTION_OTHER_PROFILE = "bundle_action_other_profile";

    /**
     * Paper flag set true only after the server answers success to the restore request, so
     * retrieveLastPlayedContents keeps posting cached positions on every onCreate until one post
     * succeeds.
     */
    private static final String CURRENTLY_WATCHING_RESTORED_KEY = "currently_watching_restored";
    /**
     * Request codes matched by the switch in onActivityResult; they must stay distinct from each
     * other and from UCrop.REQUEST_CROP, which shares that switch.
     */
    private static final int REQUEST_AUTHENTICATION_BEFORE_ACTIVATING_PROMOTION = 6;
    private static final int PURCHASE_PLAN = 2;
    private static final int SELECT_PHOTO_REQUEST = 3;
    /**
     * Permission request codes matched in onRequestPermissionsResult; any other code falls to the
     * default branch and is handed to super.
     */
    private static final int MESSAGES_PERMISSIONS_REQUEST = 112;
    private static final int BISO_PERMISSIONS_REQUEST = 111;
    private static final int READ_EXTERNAL_STORAGE_PERMISSION_REQUEST = 113;

    /**
     * Empty means nothing is pending. A gated tab or deep link sets it before opening the bundle
     * page, and handleBundleActionAfterBundlePurchase acts on it and resets it to empty.
     */
    public String bundleActionAfterBundlePurchase = "";
    /**
     * -1 means no profile is waiting; handleBundleActionAfterBundlePurchase uses it only for
     * BUNDLE_ACTION_OTHER_PROFILE and then resets it to -1.
     */
    public int bundleActionOtherProfileId = -1;
    public BottomNavigationView bottomNavigationView;
    public NavController navController;
    /**
     * Cache file UCrop writes the cropped photo into. It is a field because the crop result
     * arrives in a later onActivityResult call, which uploads from this file's absolute path
     * rather than from the returned URI.
     */
    File tmpPhotoFile;
    RelativeLayout loadingLayout;
    /**
     * Set by handleDeepLinks to video, live_stream, season or sms_message (or null for Biso share
     * links) and read again inside the network callback to choose which class Gson parses the
     * reply into.
     */
    String deepLinkType;
    User currentUser;
    /**
     * Content whose playback was cut short by the time-up flow; onBundlePurchased replays it
     * through onContentClick and then clears it.
     */
    Content pendingContent;
    /**
     * Non-null after the first successful promotion fetch; checkFreePlan skips the request while
     * it is set, so the promotion popup is shown at most once per activity instance.
     */
    PaymentPlan promotionPlan;
    HomeActivityViewModel homeViewModel;
    /**
     * Kept across the storage permission request so uploadSharedVideo can still find the shared
     * stream when it runs from onRequestPermissionsResult.
     */
    private Uri sharedVideoUri;
    /**
     * Remembers which gated tab was tapped before login: 3 for video sharing, 4 for the menu, -1
     * for none. onNewNumberVerified reselects that tab and resets it.
     */
    private long onBoardingTab = -1;
    private Dialog mDialog;
    /**
     * Storage and camera permissions, requested as one set before opening either the Biso tab or
     * the messages tab.
     */
    private String[] bisoPermissions = new String[]{
            permission.WRITE_EXTERNAL_STORAGE,
            permission.READ_EXTERNAL_STORAGE,
            permission.CAMERA
    };
    /**
     * Becomes true the first time the promotion popup opens the bundle page; once true, further
     * taps on the popup image no longer call showBundles.
     */
    boolean bundlesOpening = false;

    /**
     * For a few device manufacturers, points an explicit intent at that vendor's autostart
     * management screen; on any other manufacturer the intent has no component. Every exception,
     * including a missing activity, is caught and dropped.
     */
    private void addAutoStartup() {

        try {
            Intent intent = new Intent();
            String manufacturer = android.os.Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }

            // The activity starts only when the package manager resolves the intent, so a device
            // lacking the vendor settings app leaves the list empty and nothing is launched.
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                startActivity(intent);
            }
        } catch (Exception e) {
            String s = String.valueOf(e);
        }
    }

    /**
     * Treats the soft keyboard as open when the decor root is more than 200 dp taller than the
     * content view, and hides the bottom bar then. The check runs on every global layout pass; for
     * example at 480 dpi the threshold is 200 * 480 / 160 = 600 px.
     */
    private void addKeyboardDetectListener() {
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
            if (heightDiff > convertDpToPixel(200, this)) {
                bottomNavigationView.setVisibility(View.GONE);
            } else {
                // When the keyboard is judged closed, the bar is shown after a 100 ms delay; a new
                // delayed post is queued on each such layout pass.
                new Handler().postDelayed(() -> bottomNavigationView.setVisibility(View.VISIBLE), 100);
            }
        });
    }

    /**
     * With silent false the loading overlay is shown and, on success, a dialog with
     * currentUser.getInfo(); with silent true only the cached user data is refreshed. Errors just
     * log and hide the overlay.
     */
    private void checkAccountInfo(boolean silent) {
        if (!silent)
            loadingLayout.setVisibility(View.VISIBLE);
        AndroidNetworking.get(getServerUrl() + "v1/users/info")
                .addHeaders("Authorization", "Bearer " + User.getToken())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject resp) {
                        loadingLayout.setVisibility(View.GONE);
                        // The "user" object is stored in two forms: its JSON text goes to Gson for
                        // currentUser and to Paper under "user", and the same object is parsed
                        // again as a TnnUser for Preferences.
                        String jsonUser = resp.optString("user");
                        currentUser = new Gson().fromJson(jsonUser, User.class);
                        Paper.book().write("user", jsonUser);
                        JSONObject user = resp.optJSONObject("user");
                        Preferences preferences = new Preferences(getApplicationContext());
                        // optJSONObject returns null when "user" is missing or not an object, in
                        // which case the stored TnnUser is left unchanged.
                        if (user != null) {
                            TnnUser tnnUser = new Gson().fromJson(user.toString(), TnnUser.class);
                            preferences.setTnnUser(tnnUser);
                        }
                        if (!silent) {
                            MaterialDialog.Builder info = new MaterialDialog.Builder(Home.this)
                                    .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK : Theme.LIGHT)
                                    .contentColor(AppThemeUtility.INSTANCE.isDarkTheme() ? Color.WHITE : Color.parseColor("#333333"))
                                    .title(getString(R.string.account_information))
                                    .content(currentUser.getInfo())
                                    .positiveText(getString(R.string.ok))
                                    .onPositive((dialog1, which) -> dialog1.dismiss());
                            info.show();

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        consoleLog("Home", "error getting account info" + anError.getErrorBody());
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * No check happens until Flags.get() returns a value. With a server minimum of 7 the
     * comparison 6 < 7 holds and the restriction alert appears; with a minimum of 6 or lower
     * nothing happens.
     */
    private void checkAppVersionRestriction() {
        if (Flags.get() != null) {
            // 6 is the version this build compares against the server's minimum
            if (6 < Flags.get().getMin_app_version()) {
                showAppRestrictionAlert();
            }
        }
    }

    /**
     * Starts ContactWatchService; only reached through syncronizeContacts after its contacts
     * permission check.
     */
    private void checkContacts() {
        Intent intent = new Intent(this, ContactWatchService.class);
        startService(intent);
    }

    /**
     * Fetches the promotion only while promotionPlan is null. On a success reply, and only if the
     * activity is not finishing, the plan is parsed and shown in a popup whose image URL comes
     * from popup_image; failures only log.
     */
    private void checkFreePlan() {
        if (promotionPlan == null) {
            AndroidNetworking.get(getServerUrl() + "v1/billing/promotion")
                    .addHeaders("Authorization", "Bearer " + User.getToken())
                    .setTag(this)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject resp) {
                            if (resp.optBoolean("success")) {
                                if (!Home.this.isFinishing()) {

                                    promotionPlan = new Gson().fromJson(resp.optString("plan"), PaymentPlan.class);
                                    showPopup(promotionPlan, resp.optString("popup_image"));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            consoleLog("Home", "issue loading promotion " + anError.getErrorBody());
                        }
                    });
        }
    }

    /**
     * Reads the reply as a raw string and parses it here, so a body without a boolean ip_allowed
     * throws JSONException, which is logged and leaves the stored value untouched. Network errors
     * are only logged.
     */
    private void checkIfUserIPAllowed() {
        AndroidNetworking.get(getServerUrl() + "v1/app/is_ip_allowed")
                .setTag("app/is_ip_allowed")
                .setPriority(Priority.HIGH)
                .addHeaders("Authorization", "Bearer " + MainApplication.getToken())
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        consoleLog("Home", "allowed ip: " + response);
                        try {
                            JSONObject userIPResponse = new JSONObject(response);
                            Paper.book().write(CHECK_USER_IP_KEY, userIPResponse.getBoolean("ip_allowed"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            consoleLog("Home", "json error = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        consoleLog("Home", "error:" + anError.getErrorBody());
                    }
                });

    }

    /**
     * Navigates up in the nav graph; shared by the toolbar home item and resendCode.
     */
    private void handleBackPress() {
        navController.navigateUp();
    }

    /**
     * Converts notification extras (a notification_type string plus a JSON "object") into one of
     * the watch actions with CONTENT_KEY and CONTENT_TYPE extras, then reuses handleDynamicLinks
     * on the rewritten intent. An unknown type, or an object Gson cannot produce, returns without
     * any navigation.
     */
    private void handleBgNotificationBundle(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String notificationType = bundle.getString("notification_type", "");
            int action = -1;
            // Example: notification_type "watch_season" maps to 3, a Season is parsed from
            // "object", the action becomes ACTION_WATCH_SEASON, and handleDynamicLinks maps that
            // to its case 1, which calls onContentClick.
            switch (notificationType) {
                case "sms_message":
                    action = 0;
                    break;

                case "watch_video":
                    action = 1;
                    break;
                case "watch_live_stream":
                    action = 2;
                    break;
                case "watch_season":
                    action = 3;
                    break;
            }
            switch (action) {
                case 0:
                    // Gson returns null when "object" is absent, which ends the handling here
                    // instead of opening an empty screen.
                    VideoContent videoContent = new Gson().fromJson(bundle.getString("object"), VideoContent.class);
                    if (videoContent == null) {
                        return;
                    }
                    intent.setAction(ACTION_WATCH_SMS_MESSAGE);
                    // Only this branch also copies the category name and id, which case 3 of
                    // handleDynamicLinks needs to open the news category before the details
                    // screen.
                    intent.putExtra(CONTENT_KEY, videoContent);
                    intent.putExtra(CONTENT_TYPE, videoContent.getClass().getSimpleName());
                    intent.putExtra(CONTENT_CATEGORY_NAME, bundle.getString("content_category_name"));
                    intent.putExtra(CONTENT_CATEGORY_ID, bundle.getString("content_category_id"));

                    break;
                case 1:
                    Video video = new Gson().fromJson(bundle.getString("object"), Video.class);
                    if (video == null) {
                        return;
                    }
                    intent.setAction(ACTION_WATCH_VIDEO);
                    intent.putExtra(CONTENT_KEY, video);
                    intent.putExtra(CONTENT_TYPE, video.getClass().getSimpleName());
                    break;

                case 2:
                    LiveStream liveStream = new Gson().fromJson(bundle.getString("object"), LiveStream.class);
                    if (liveStream == null) {
                        return;
                    }
                    intent.setAction(ACTION_WATCH_LIVE_STREAM);
                    intent.putExtra(CONTENT_KEY, liveStream);
                    intent.putExtra(CONTENT_TYPE, liveStream.getClass().getSimpleName());
                    break;

                case 3:
                    Season season = new Gson().fromJson(bundle.getString("object"), Season.class);
                    if (season == null) {
                        return;
                    }
                    intent.setAction(ACTION_WATCH_SEASON);
                    intent.putExtra(CONTENT_KEY, season);
                    intent.putExtra(CONTENT_TYPE, season.getClass().getSimpleName());
                    break;

                default:
                    return;
            }

            // The same Intent object is mutated and passed on, so the new action and extras
            // replace whatever it carried before.
            handleDynamicLinks(intent);
        }
    }

    /**
     * Only share_video and share_user open the video sharing destination, with the bundle as its
     * arguments; any other action string is ignored.
     */
    private void handleBisoDeepLinks(String action, Bundle bundle) {
        if (action.equals("share_video") || action.equals("share_user"))
            navController.navigate(R.id.action_video_sharing, bundle);
    }

    /**
     * Acts on the recorded pending action and always clears it afterwards; an empty or unknown
     * value matches no case. The Biso case goes through showBisoNaBiso so its permission check
     * still applies, and the other-profile case is skipped unless an id was stored.
     */
    private void handleBundleActionAfterBundlePurchase() {

        switch (bundleActionAfterBundlePurchase) {
            case BUNDLE_ACTION_BISO:
                showBisoNaBiso(bottomNavigationView.getMenu().findItem(R.id.action_video_sharing));
                break;

            case BUNDLE_ACTION_MY_PROFILE:
                navController.navigate(NavGraphDirections.Companion.globalActionFragmentProfile());
                break;

            case BUNDLE_ACTION_OTHER_PROFILE:
                if (bundleActionOtherProfileId != -1) {
                    navController.navigate(NavGraphDirections.Companion.actionGlobalOtherProfileFragment(bundleActionOtherProfileId));
                    bundleActionOtherProfileId = -1;
                }
                break;
            case BUNDLE_ACTION_VIDEO_SMS:
                navigateToMenuItem(bottomNavigationView.getMenu().findItem(R.id.action_news));
                break;
        }

        bundleActionAfterBundlePurchase = "";
    }

    /**
     * Derives a server lookup URL and deepLinkType from the link's shape. For example a path of
     * /videos/123 gives "v1/content/link/video/123" with type video, and
     * ?content_type=Season&content_id=9 gives "v1/content/link/season/9". Biso share links
     * navigate directly and set deepLinkType to null so no request is made.
     */
    private void handleDeepLinks(Uri deepLink) {
        String vidUrl = "called handle deep link = " + deepLink.toString();
        String url = getServerUrl() + "v1/content/link/";
        String path = deepLink.getPath();
        if (path.startsWith("/videos") || path.startsWith("/vod")) {
            url += "video/" + deepLink.getLastPathSegment();
            deepLinkType = "video";

        } else if (path.startsWith("/live_streams") || path.startsWith("/tvs")) {
            url += "live_stream/" + deepLink.getLastPathSegment();
            deepLinkType = "live_stream";
        } else if (deepLink.getHost().startsWith("video.") && deepLink.getQueryParameter("id") != null) {
            url += "video/" + deepLink.getQueryParameter("id");
            deepLinkType = "video";
        } else if (path.startsWith("/api/share/video")) {
            String param_id = deepLink.getLastPathSegment();
            String bisoActionName = "share_video";

            Bundle bundle = new Bundle();
            bundle.putString("link_type", bisoActionName);
            bundle.putString("video_id", param_id);
            handleBisoDeepLinks(bisoActionName, bundle);
            deepLinkType = null;
        } else if (path.startsWith("/api/share/user")) {
            String param_id = deepLink.getLastPathSegment();
            String bisoActionName = "share_user";

            Bundle bundle = new Bundle();
            bundle.putString("link_type", bisoActionName);
            bundle.putString("user_id", param_id);
            handleBisoDeepLinks(bisoActionName, bundle);
            deepLinkType = null;
        } else if (deepLink.toString().contains("content_type") || deepLink.toString().contains("content_id")) {
            String contentType = deepLink.getQueryParameter("content_type");
            String contentId = deepLink.getQueryParameter("content_id");
            if (contentType != null) {
                if (contentType.equalsIgnoreCase("video")) {
                    url += "video/" + contentId;
                    deepLinkType = "video";
                } else if (contentType.equalsIgnoreCase("LiveStream")) {
                    url += "live_stream/" + contentId;
                    deepLinkType = "live_stream";
                } else if (contentType.equalsIgnoreCase("Season")) {
                    url += "season/" + contentId;
                    deepLinkType = "season";
                } else if (contentType.equalsIgnoreCase("sms_message")) {
                    url = getServerUrl() + "v1/video_sms/content/shared/" + contentId;
                    deepLinkType = "sms_message";
                }
            }
        }

        if (deepLinkType != null) {
            consoleLog("Home", "url to be queried = " + url);
            AndroidNetworking.get(url)
                    .addHeaders("Authorization", "Bearer " + User.getToken())
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            consoleLog("Home", "json response = " + response);
                            Gson gson = new Gson();
                            Content content;
                            // The reply is parsed into the class matching deepLinkType and opened
                            // through onContentClick, which goes on to launchPlayback.
                            if (deepLinkType.equals("video")) {
                                content = gson.fromJson(response, Video.class);
                                onContentClick(content, null);
                            } else if (deepLinkType.equals("live_stream")) {
                                content = gson.fromJson(response, LiveStream.class);
                                onContentClick(content, null);
                            } else if (deepLinkType.equals("season")) {
                                content = gson.fromJson(response, Season.class);
                                onContentClick(content, null);
                            } else if (deepLinkType.equals("sms_message")) {
                                // An SMS message link opens the news tab and then the details
                                // screen built from the reply's "content" object. Without access
                                // it records BUNDLE_ACTION_BISO and opens the bundle page, so a
                                // later purchase leads to the Biso tab through
                                // handleBundleActionAfterBundlePurchase.
                                if (AccessControlUtility.INSTANCE.checkRequirements()) {

                                    navigateToMenuItem(bottomNavigationView.getMenu().findItem(R.id.action_news));

                                    try {
                                        JSONObject responseJson = new JSONObject(response);
                                        VideoContent videoContent = gson.fromJson(responseJson.getJSONObject("content").toString(), VideoContent.class);
                                        VideoContentWithVideo video = VideoContentConverter.INSTANCE.toVideoContentWithVideo(videoContent);
                                        navController.navigate(NavGraphDirections.Companion.actionGlobalContentVideoDetails(video, ""));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    bundleActionAfterBundlePurchase = BUNDLE_ACTION_BISO;
                                    showBundles(null);
                                }

                            }

                        }

                        @Override
                        public void onError(ANError anError) {
                            String message = "error getting the content from intent";
                            message += anError.getErrorBody();
                        }
                    });
        }
    }

    /**
     * Maps the intent action to a small integer and then switches on it. A null or unrecognised
     * action leaves -1, which matches no case, so nothing happens.
     */
    private void handleDynamicLinks(Intent intent) {
        String action = intent.getAction();
        String message;
        if (intent.getAction() != null) {
            action = intent.getAction();
        }
        message = "got intent action = " + action + " data " + intent.getData();
        int openAction = -1;
        if (action != null) {
            switch (action) {
                case ACTION_WATCH_SEASON:
                    openAction = 1;

                    break;
                case ACTION_WATCH_VIDEO:
                    openAction = 2;

                    break;
                case ACTION_WATCH_LIVE_STREAM:
                    openAction = 0;
                    break;
                case ACTION_WATCH_SMS_MESSAGE:
                    openAction = 3;
                    break;
                case ACTION_RESUME_VIDEO:
                    openAction = 4;
                    break;
                case Intent.ACTION_VIEW:
                    openAction = 5;
                    break;
                case "TIME_UP":
                    openAction = 6;
                    break;
                case ACTION_MESSAGES:
                    openAction = 7;
                    break;
                case ACTION_BISO:
                    openAction = 8;
                    break;
                case Intent.ACTION_SEND:
                    openAction = 9;
                    break;
            }
        }
        switch (openAction) {
            case 0:
                // Casts the extra to the expected type; a missing extra yields null, and
                // launchPlayback then shows the coming-soon toast instead of opening a player.
                LiveStream liveStream = (LiveStream) intent.getSerializableExtra(CONTENT_KEY);
                onContentClick(liveStream, null);
                break;
            case 1:
                Season season = (Season) intent.getSerializableExtra(CONTENT_KEY);
                onContentClick(season, null);
                break;
            case 2:
                Video video = (Video) intent.getSerializableExtra(CONTENT_KEY);
                onContentClick(video, null);
                break;

            case 3:
                // The category screen is opened first and the details screen after it, using the
                // category id and name copied in by handleBgNotificationBundle.
                VideoContent videoContent = intent.getParcelableExtra(CONTENT_KEY);
                if (videoContent == null) {
                    return;
                }
                VideoContentWithVideo videoContentWithVideo = VideoContentConverter.INSTANCE.toVideoContentWithVideo(videoContent);
                String categoryId = intent.getStringExtra(CONTENT_CATEGORY_ID);
                String categoryName = intent.getStringExtra(CONTENT_CATEGORY_NAME);
                navController.navigate(NavGraphDirections.Companion.globalActionNewsWithCategory(categoryId));
                navController.navigate(NavGraphDirections.Companion.actionGlobalContentVideoDetails(videoContentWithVideo, categoryName));
                break;

            case 4:
                // Resumes playback from the stored position, which defaults to 0. launchPlayback
                // takes its resume path only when that position is above 0 and the current content
                // is non-null; otherwise it starts normally, not in kids mode.
                Content mainContent = (Content) intent.getSerializableExtra(PlaybackFragment.Companion.getMAIN_CONTENT_KEY());
                Content content = (Content) intent.getSerializableExtra(PlaybackFragment.Companion.getCURRENT_CONTENT_KEY());
                ContentCategory category = (ContentCategory) intent.getSerializableExtra(PlaybackFragment.Companion.getCATEGORY_KEY());
                int playbackPosition = intent.getIntExtra(PlaybackFragment.Companion.getLAST_PLAYBACK_POSITION(), 0);
                launchPlayback(mainContent, category, playbackPosition, content, false);
                break;
            case 5:
                if (intent.getData() != null) {
                    Uri deepLink = intent.getData();
                    handleDeepLinks(deepLink);
                }
                break;

            case 6:
                consoleLog("Home", "show time up from Service");

                // Uses the literal key "MAIN_CONTENT_KEY" rather than the PlaybackFragment key
                // constant used in case 4.
                Content mainContent2 = (Content) intent.getSerializableExtra("MAIN_CONTENT_KEY");
                showTimeIsUpNotification(mainContent2);
                break;

            case 7:

                // A missing message id or room leaves 0, and nothing happens unless both are
                // non-zero. The posted notification is cancelled under messageId + 10000, for
                // example 10042 for message 42, before opening the conversation.
                int messageId = intent.getIntExtra(CHAT_NOTIFICATION_MESSAGE_ID, 0);
                RoomEntity roomEntity = intent.getParcelableExtra(CHAT_NOTIFICATION_ROOM);
                int roomId = 0;
                boolean isGroup = false;

                if (roomEntity != null) {
                    isGroup = roomEntity.isGroup();
                    roomId = roomEntity.getId();
                }
                if (messageId != 0 && roomId != 0) {
                    int notificationId = messageId + 10000;
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        notificationManager.cancel(notificationId);
                    }
                    navController.navigate(NavGraphDirections.Companion.globalActionMessages(messageId, roomId, isGroup));
                }

                break;
            case 8:
                // Report and comment notifications open the shared-video screen for the related
                // video id, with comments set for comment types; feed events open the Biso home;
                // follow opens the follower's profile; any other type does nothing.
                Notification notification = intent.getParcelableExtra(NOTIFICATION_KEY);
                if (notification != null) {
                    switch (notification.getType()) {
                        case "report": {
                            String reportedVideoId = null;
                            // The whole getter chain is wrapped, so any exception leaves
                            // reportedVideoId null, and that null id is still passed on.
                            try {
                                if (notification.getReport() != null && notification.getReport().getVideo() != null && notification.getReport().getVideo().getId() != null) {
                                    reportedVideoId = notification.getReport().getVideo().getId().toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Bundle reportBundle = new Bundle();
                            reportBundle.putString("link_type", "share_video");
                            reportBundle.putString("video_id", reportedVideoId);
                            handleBisoDeepLinks("share_video", reportBundle);
                        }
                        break;
                        case "comment":
                        case "mentionComment": {
                            String postId = "";
                            if (notification.getComment() != null && notification.getComment().getVideo() != null && notification.getComment().getVideo().getId() != null) {
                                postId = notification.getComment().getVideo().getId().toString();
                            }
                            Bundle bisoCommentsBundle = new Bundle();
                            String deepLinkAction = "share_video";
                            bisoCommentsBundle.putString("link_type", deepLinkAction);
                            bisoCommentsBundle.putString("video_id", postId);
                            bisoCommentsBundle.putBoolean("comments", true);
                            handleBisoDeepLinks(deepLinkAction, bisoCommentsBundle);
                        }

                        break;
                        case "post":
                        case "mentionVideo":
                        case "like":
                        case "upload":
                            navController.navigate(NavGraphDirections.Companion.actionGlobalBiso());
                            break;
                        case "follow":
                            if (notification.getUser() != null && notification.getUser().getUserId() != null) {
                                navController.navigate(NavGraphDirections.Companion.actionGlobalOtherProfileFragment(notification.getUser().getUserId()));
                            }
                            break;
                    }


                }
                break;
            case 9:
                String type = intent.getType();
                if (type != null) {
                    if (type.startsWith("video/")) {
                        sharedVideoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(Home.this,
                                    permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(Home.this,
                                        new String[]{permission.READ_EXTERNAL_STORAGE},
                                        READ_EXTERNAL_STORAGE_PERMISSION_REQUEST);
                                break;
                            }
                        }
                        uploadSharedVideo();
                    }
                }
                break;
        }
    }

    /**
     * Walks from the destination up through its parent graphs and reports whether any has destId,
     * so a bottom-bar item stays checked while the user is anywhere inside a graph with that
     * item's id.
     */
    private boolean matchDestination(@NonNull NavDestination destination, @IdRes int destId) {
        NavDestination currentDestination = destination;
        while (currentDestination.getId() != destId && currentDestination.getParent() != null) {
            currentDestination = currentDestination.getParent();
        }
        return currentDestination.getId() == destId;
    }

    /**
     * Navigates to the destination whose id equals the menu item id, single-top and with the
     * default nav animations. As a worked case, an item order of 1 gives 1 & 0x30000 = 0, so the
     * back stack is popped to the home destination, which is kept because inclusive is false.
     */
    private void navigateToMenuItem(MenuItem item) {
        NavOptions.Builder optionsBuilder = new NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setEnterAnim(R.anim.nav_default_enter_anim)
                .setExitAnim(R.anim.nav_default_exit_anim)
                .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
                .setPopExitAnim(R.anim.nav_default_pop_exit_anim);
        if ((item.getOrder() & 0x30000) == 0) {
            // items without a menu category pop back to the home destination
            optionsBuilder.setPopUpTo(R.id.action_accueil, false);
        }
        NavOptions navOptions = optionsBuilder.build();
        navController.navigate(item.getItemId(), null, navOptions);
    }

    /**
     * Looks up the playback overlay by its class-name tag and pauses it only when it is playing.
     */
    private void pauseVideoIfPlaying() {
        PlaybackFragment playbackFragment = (PlaybackFragment) getSupportFragmentManager()
                .findFragmentByTag(PlaybackFragment.class.getSimpleName());
        if (playbackFragment != null) {
            if (playbackFragment.isPlaying()) {
                playbackFragment.pause();
            }

        }
    }

    /**
     * Sends every cached playback position to the server until one restore succeeds. Each key
     * becomes a one-entry object, so two keys holding 3400 and 0 produce an array of two objects,
     * one per key with its value, posted as the "positions" form field.
     */
    private void retrieveLastPlayedContents() {
        List<String> allKeys = Paper.book(PlaybackFragment.Companion.getLAST_PLAYBACK_POSITIONS_KEY()).getAllKeys();
        String message = "keys to restore from cache = " + allKeys.size();

        if (!Paper.book().read(CURRENTLY_WATCHING_RESTORED_KEY, false)) {
            long value;
            JSONArray positions = new JSONArray();
            for (String key : allKeys) {

                // The long default means a key without a value contributes 0 rather than failing
                // the read.
                value = Paper.book(PlaybackFragment.Companion.getLAST_PLAYBACK_POSITIONS_KEY()).read(key, (long) 0);
                message = "key = " + key + " = " + value;
                JSONObject obj = new JSONObject();
                try {
                    obj.put(key, value);
                    positions.put(obj);
                } catch (JSONException e) {
                    message = "error json at key = " + key + " = " + value;
                    e.printStackTrace();
                }
            }

            AndroidNetworking.post(getServerUrl() + "v1/currently_watching/restore")
                    .setTag("restore")
                    .setPriority(Priority.MEDIUM)
                    .addHeaders("Authorization", "Bearer " + MainApplication.getToken())
                    .addBodyParameter("positions", positions.toString())
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            String message = "restoring currently watched " + response.toString();

                            if (response.optBoolean("success")) {
                                Paper.book().write(CURRENTLY_WATCHING_RESTORED_KEY, true);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                            String message = "error restoring currently watched " + anError.getErrorBody() + " " + anError.getErrorDetail();
                        }
                    });


        }
    }

    /**
     * Asks the view model to load Biso badge counts and observes the shared count with this
     * activity's lifecycle. A count of 0 or less removes the badge from the video sharing item;
     * anything higher shows it as a red badge with white text.
     */
    private void setupBadges() {
        homeViewModel.getBisoBadges();
        BadgeController.INSTANCE.getBadgeCountLiveData().observe(this, count -> {
            if (count <= 0) {
                bottomNavigationView.removeBadge(R.id.action_video_sharing);
            } else {
                BadgeDrawable badge = bottomNavigationView.getOrCreateBadge(R.id.action_video_sharing);
                badge.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.red));
                badge.setBadgeTextColor(Color.WHITE);
                badge.setNumber(count);
            }
        });
    }

    /**
     * Registers this activity for item selection and reselection, and keeps the checked item in
     * sync with navigation that did not come from the bar, such as deep links or back presses. The
     * listener removes itself if the bar is gone.
     */
    private void setupBottomNavigation() {
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        bottomNavigationView.setOnNavigationItemReselectedListener(this);
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
                if (bottomNavigationView == null) {
                    navController.removeOnDestinationChangedListener(this);
                    return;
                }
                final Menu menu = bottomNavigationView.getMenu();
                final int size = menu.size();
                for (int i = 0; i < size; i++) {
                    final MenuItem item = menu.getItem(i);
                    if (matchDestination(destination, item.getItemId())) {
                        item.setChecked(true);
                    }
                }
            }
        });

    }

    /**
     * Shown only while the activity is not finishing. Both buttons finish the activity; the update
     * button first opens the store listing through the market scheme and falls back to the web
     * listing when no app handles that scheme.
     */
    private void showAppRestrictionAlert() {
        if (!isFinishing())
            new MaterialDialog.Builder(this)
                    .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK : Theme.LIGHT)
                    .contentColor(AppThemeUtility.INSTANCE.isDarkTheme() ? Color.WHITE : Color.parseColor("#333333"))
                    .title(getString(R.string.invalid_app_version_title))
                    .content(getString(R.string.invalid_app_version_msg))
                    .negativeText(getString(R.string.cancel))
                    .onNegative((dialog1, which) -> {
                        dialog1.dismiss();
                        finish();
                    })
                    .positiveText(getString(R.string.invalid_app_version_update))
                    .onPositive((dialog1, which) -> {
                        final String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        finish();
                    })
                    .show();

    }

    /**
     * On Android M and later, if any of the three permissions is missing all of them are requested
     * and navigation stops here; onRequestPermissionsResult then navigates to the tab whatever the
     * user chose. Below M the tab opens directly.
     */
    private void showBisoNaBiso(MenuItem menuItem) {
        boolean isAllPermissionsGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : bisoPermissions) {
                if (ContextCompat.checkSelfPermission(this,
                        permission) != PackageManager.PERMISSION_GRANTED) {
                    isAllPermissionsGranted = false;
                }
            }

            if (!isAllPermissionsGranted) {
                ActivityCompat.requestPermissions(this,
                        bisoPermissions,
                        BISO_PERMISSIONS_REQUEST);
                return;
            }
        }
        navigateToMenuItem(menuItem);
    }

    /**
     * Same check as showBisoNaBiso, but its own request code makes the result handler navigate to
     * the messages tab instead.
     */
    private void showMessages(MenuItem menuItem) {
        boolean isAllPermissionsGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : bisoPermissions) {
                if (ContextCompat.checkSelfPermission(this,
                        permission) != PackageManager.PERMISSION_GRANTED) {
                    isAllPermissionsGranted = false;
                }
            }

            if (!isAllPermissionsGranted) {
                ActivityCompat.requestPermissions(this,
                        bisoPermissions,
                        MESSAGES_PERMISSIONS_REQUEST);
                return;
            }
        }
        navigateToMenuItem(menuItem);
    }

    /**
     * Builds the promotion dialog from popup_redesign. Tapping the image dismisses it, then
     * without a token starts login for a result that onActivityResult turns into the bundle page;
     * with a token it opens bundles for this plan once, guarded by bundlesOpening.
     */
    private void showPopup(PaymentPlan paymentPlan, String popupImage) {


        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.popup_redesign);
        View closePopup = mDialog.findViewById(R.id.close);
        View layout = mDialog.findViewById(R.id.image_layout);
        closePopup.setOnClickListener(v -> mDialog.dismiss());

        Button activatePromotion = mDialog.findViewById(R.id.activate);
        layout.setOnClickListener(v -> {
            mDialog.dismiss();
            if (User.getToken() == null) {
                startActivityForResult(new Intent(Home.this, MobileNumberVerification.class), REQUEST_AUTHENTICATION_BEFORE_ACTIVATING_PROMOTION);
            } else {
                if (!bundlesOpening) {
                    bundlesOpening = true;
                    showBundles(paymentPlan);
                }
            }
        });
        ImageView popupImageView = mDialog.findViewById(R.id.popup_image);

        float radiusDp = getResources().getDimension(R.dimen.popup_corner_radius);
        Glide.with(getApplicationContext())
                .load(popupImage)
                .apply(new RequestOptions().placeholder(R.drawable.free_trial_placeholder))
                .into(popupImageView);

        // A transparent window background leaves only the layout's own background visible around
        // the image.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

    }

    /**
     * Built non-cancelable and without auto dismiss, so it closes only through a button. Purchase
     * saves the content as pending and opens bundles through onShowBundlePageFromPlayback; close
     * removes the playback overlay.
     */
    private void showTimeIsUpNotification(Content mainContent2) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK : Theme.LIGHT)
                .contentColor(AppThemeUtility.INSTANCE.isDarkTheme() ? Color.WHITE : Color.parseColor("#333333"))
                .title(getString(R.string.message))
                .content(getString(R.string.time_is_up))
                .cancelable(false)
                .autoDismiss(false)
                .negativeText(getString(R.string.purchase))
                .onNegative((dialog1, which) -> {
                    dialog1.dismiss();
                    onShowBundlePageFromPlayback(mainContent2);
                })
                .positiveText(getString(R.string.close))
                .onPositive((dialog1, which) -> {
                    dialog1.dismiss();
                    onPlaybackFragmentClose();
                }).build();
        materialDialog.show();
    }

    /**
     * Called on every resume, so startService is issued each time while a token exists.
     */
    private void startChatService() {
        Intent intent = new Intent(this, ChatService.class);
        startService(intent);
    }

    private void startPeriodicScheduleNotifications(Context context) {
        ScheduleNotificationsPeriodicWorker.Companion.runAt(context);
    }


    /**
     * Validates a local video before opening the upload screen: duration from MediaPlayer in whole
     * seconds must be 1 to 600 and size at most 50 MiB (52,428,800 bytes). A missing file leaves
     * size 0 and reports file not found. When MediaPlayer.create cannot open the file it returns
     * null, and the exception that follows lands in the catch, which shows video not found.
     */
    private void startVideoUploadFragment(VideoGallery selectedVideo) {
        try {
            File videoSize;
            String videoPath = selectedVideo.getVideoPath();
            String thumbPath = selectedVideo.getThumbPath();
            long size = 0;
            videoSize = new File(videoPath);
            if (videoSize.exists())
                size = videoSize.length();

            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), Uri.fromFile(videoSize));
            int videoDuration = mp.getDuration() / 1000;
            mp.release();
            // Integer division truncates, so a 600.9 s clip counts as 600 and passes, while
            // anything under one full second counts as 0 and is rejected.
            if (videoDuration > 10 * 60) {
                Utils.Companion.showDialog(getApplicationContext(), getString(R.string.please_upload_video_up_to_10_minutes_of_duration), false, (dialog1, which1) -> dialog1.dismiss());
                return;
            } else if (videoDuration < 1) {
                Utils.Companion.showDialog(getApplicationContext(), getString(R.string.please_upload_video_min_of_duration, "1"), false, (dialog1, which) -> dialog1.dismiss());
                return;
            }
            if (size > 1024 * 1024 * 50) {
                Utils.Companion.showDialog(getApplicationContext(), getString(R.string.max_filesize_limit), false, (dialog, which) -> dialog.dismiss());
                return;
            } else if (size != 0) {

                navController.navigate(NavGraphDirections.Companion.actionGlobalUploadVideoFragment(videoPath, thumbPath));

            } else {
                Utils.Companion.showDialog(getApplicationContext(), getString(R.string.file_not_found), false, (dialog, which) -> dialog.dismiss());
            }
        } catch (Exception e) {

            showMessage(getApplicationContext(), getString(R.string.video_not_found));
            e.printStackTrace();
        }
    }

    /**
     * Enqueues a 15-minute periodic worker under a unique name with KEEP, so calling this on every
     * resume leaves an existing schedule in place instead of restarting it.
     */
    private void startWatchDog() {
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(WatchDogWorker.class, 15, TimeUnit.MINUTES).build();
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(WatchDogWorker.Companion.getWATCH_DOG_NAME(), ExistingPeriodicWorkPolicy.KEEP, workRequest);
    }

    /**
     * On Android M and later, returns silently when contacts permission is missing, without asking
     * for it; below M permissions come with installation, so the service always starts.
     */
    private void syncronizeContacts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {

                return;
            }
        }
        checkContacts();
    }

    /**
     * Prepares a multipart PUT to v1/users carrying the file as the "photo" field, with two
     * retries, the bearer token and an upload notification. On completion the reply's "user" value
     * is cached in Paper under "user"; exceptions while building the request are only logged.
     */
    private void uploadProfilePicture(String photoPath) {
        try {
            String uploadUrl = getServerUrl() + "v1/users";

            MultipartUploadRequest request = new MultipartUploadRequest(this, uploadUrl);

            request.addFileToUpload(photoPath, "photo");

            request.setNotificationConfig(new UploadNotificationConfig());

            request.setMaxRetries(2);

            request.setMethod("PUT");
            consoleLog("Home", "method put called in upload profile");
            request.addHeader("Authorization", "Bearer " + MainApplication.getToken());


            request.setDelegate(new UploadStatusDelegate() {
                @Override
                public void onProgress(Context context, UploadInfo uploadInfo) {
                    consoleLog("Home", "upload progressing");
                }

                @Override
                public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                    consoleLog("Home", "upload error");
                }

                @Override
                public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                    try {
                        JSONObject res = new JSONObject(serverResponse.getBodyAsString());
                        Paper.book().write("user", res.optString("user"));

                    } catch (JSONException e) {
                        e.printStackTrace();

                        String message = "json parsing issue";
                        message += e.getMessage();
                    }

                }

                @Override
                public void onCancelled(Context context, UploadInfo uploadInfo) {
                    consoleLog("Home", "upload cancelled");
                }
            });

            consoleLog("Home", "upload started");
        } catch (Exception exc) {

            consoleLog("Home", "upload error"+exc.getMessage());
        }
    }


    /**
     * Logs a balance-check event, then every reply is parsed into StreamingInfo and saved before
     * the success flag is checked, so cached streaming info follows even an unsuccessful reply.
     * Non-silent calls then show the balance, or offer bundles when streaming is not allowed.
     */
    public void checkBalance(boolean silent) {
        if (!silent)
            loadingLayout.setVisibility(View.VISIBLE);

        Events.log(Events.Type.CHECK_BALANCE.toString());

        AndroidNetworking.get(getServerUrl() + "v1/billing/balance?skip_mno_check=true")
                .addHeaders("Authorization", "Bearer " + MainApplication.getToken())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject resp) {
                        consoleLog("Home", "balance resp = " + resp.toString());
                        StreamingInfo streamingInfo = StreamingInfo.parse(resp.toString());
                        streamingInfo.save();

                        loadingLayout.setVisibility(View.GONE);
                        if (resp.optBoolean("success")) {
                            String balance;

                            balance = resp.optString("balance");


                            if (!Home.this.isFinishing()) {
                                if (!silent) {
                                    if (streamingInfo.isStreamingAllowed()) {
                                        new MaterialDialog.Builder(Home.this)
                                                .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK : Theme.LIGHT)
                                                .contentColor(AppThemeUtility.INSTANCE.isDarkTheme() ? Color.WHITE : Color.parseColor("#333333"))
                                                .content(balance)
                                                .positiveText(getString(R.string.ok))
                                                .onPositive((dialog1, which) -> dialog1.dismiss()).show();
                                    } else {
                                        // In this dialog the negative button carries the "yes"
                                        // label and opens the bundle page, while the positive "no"
                                        // only dismisses.
                                        new MaterialDialog.Builder(Home.this)
                                                .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK : Theme.LIGHT)
                                                .contentColor(AppThemeUtility.INSTANCE.isDarkTheme() ? Color.WHITE : Color.parseColor("#333333"))
                                                .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK : Theme.LIGHT)
                                                .contentColor(AppThemeUtility.INSTANCE.isDarkTheme() ? Color.WHITE : Color.parseColor("#333333"))
                                                .content(getString(R.string.no_active_subscription_request_purchase))
                                                .negativeText(getString(R.string.yes))
                                                .onNegative((dialog1, which) -> {
                                                    dialog1.dismiss();
                                                    showBundles(null);
                                                })
                                                .positiveText(getString(R.string.no))
                                                .onPositive((dialog1, which) -> dialog1.dismiss()).show();
                                    }
                                }

                            }

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        consoleLog("Home", "error getting account balance" + anError.getErrorBody());
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Hides the soft keyboard only when some view holds focus, since its window token is needed.
     */
    public void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * px = dp × densityDpi / 160; for example 200 dp at 320 dpi gives 400 px.
     */
    public float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    /**
     * Unwraps list wrapper types before launching. A CurrentlyWatching item resumes at its stored
     * time cast to int, using its season as main content when present and else its video, with the
     * video as the current item and no category; a MixedContent is unwrapped and started from the
     * beginning with -1.
     */
    public void handleLaunchPlayback(Content content, ContentCategory contentCategory, boolean isKidsMode) {
        if (content instanceof CurrentlyWatching) {
            CurrentlyWatching cwContent = (CurrentlyWatching) content;
            int lastPLaybackPosition = (int) cwContent.getMovie_current_time();

            Content mainContent = cwContent.getSeason() != null ? cwContent.getSeason() : cwContent.getVideo();
            launchPlayback(mainContent, null, lastPLaybackPosition, cwContent.getVideo(), isKidsMode);
        } else if (content instanceof MixedContent) {
            MixedContent mixedContent = (MixedContent) content;
            launchPlayback(mixedContent.getContent(), null, -1, null, isKidsMode);
        } else {
            launchPlayback(content, contentCategory, -1, null, isKidsMode);
        }
    }

    /**
     * True while the playback overlay is attached under its class-name tag.
     */
    public boolean isPlaybackFragOpen() {
        return !(getSupportFragmentManager().findFragmentByTag(PlaybackFragment.class.getSimpleName()) == null);
    }

    public void launchContentFragment(ContentCategory contentCategory, boolean isKidsMode) {
        navController.navigate(NavGraphDirections.Companion.actionGlobalContect(contentCategory, ContentFragment.FULL_MODE, isKidsMode));

    }

    public void launchHowItWorksFragment() {
        navController.navigate(R.id.action_tutorial_fragment);
    }

    /**
     * NEW_TASK lets the login screen start as its own task; onResume pairs this with finish when
     * there is no token.
     */
    public void launchLoginScreen() {
        Intent intent = new Intent(Home.this, MobileNumberVerification.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Replaces any existing playback overlay with a new one. Null or unavailable content shows a
     * coming-soon toast instead. Pending transactions are flushed first so onPlaybackFragmentClose
     * can find an overlay added moments earlier.
     */
    public void launchPlayback(Content content, ContentCategory contentCategory, int playbackPosition, Content currentlWatching, boolean isKidsMode) {
        if (content == null) {
            Toast.makeText(this, getResources().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!content.isAvailable()) {
            Toast.makeText(this, getResources().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
            return;
        }
        getSupportFragmentManager().executePendingTransactions();

        onPlaybackFragmentClose();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


        // The resume factory is chosen only for a position above 0 with a current item; for
        // example -1 from showCategoryContents takes the second factory, which is the one
        // receiving isKidsMode. The tag "PlaybackFragment" must equal
        // PlaybackFragment.class.getSimpleName(), which every lookup in this class uses.
        ft.add(android.R.id.content, playbackPosition > 0 && currentlWatching != null
                ? PlaybackFragment.Companion.newInstance(content,
                        contentCategory, playbackPosition, currentlWatching)
                : PlaybackFragment.Companion.newInstance(content,
                        contentCategory, isKidsMode), "PlaybackFragment");

        // Kept off the back stack so back presses are handled by onBackPressed, and committed
        // allowing state loss so it can run from network callbacks after state is saved.
        ft.disallowAddToBackStack();
        ft.commitAllowingStateLoss();
    }

    /**
     * Photo selection starts a square crop capped at 300 × 300 into a new cache file; the crop
     * result uploads that file. PURCHASE_PLAN returns to the home tab, and the authentication code
     * opens bundles. The result code is not checked in any case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        consoleLog("onResult", "onResult called");
        switch (requestCode) {
            case Home.SELECT_PHOTO_REQUEST:
                if (data != null) {
                    if (data.getData() != null) {
                        // The timestamp makes each crop target a new file name.
                        tmpPhotoFile = new File(Home.this.getCacheDir(), "tmp" + System.currentTimeMillis() + ".png");
                        UCrop.of(data.getData(), Uri.fromFile(tmpPhotoFile))
                                .withMaxResultSize(300, 300)
                                .withAspectRatio(100, 100)
                                .start(this);

                    }
                }
                break;

            case UCrop.REQUEST_CROP:
                if (data != null) {
                    Uri photo = UCrop.getOutput(data);
                    if (photo != null) {
                        String photoPath = photo.toString();
                        String message = "photo path = " + photoPath;
                        if (!TextUtils.isEmpty(photoPath)) {
                            uploadProfilePicture(tmpPhotoFile.getAbsolutePath());
                        }
                    }
                }
                break;

            case PURCHASE_PLAN:
                bottomNavigationView.setSelectedItemId(R.id.action_accueil);
                break;

            case REQUEST_AUTHENTICATION_BEFORE_ACTIVATING_PROMOTION:
                showBundles(null);
                break;

        }
    }

    /**
     * On the home tab with a playback overlay (Android O and later): a minimized, paused player is
     * closed; otherwise with picture-in-picture support a playing video gets onUserLeaveHint and a
     * paused one is closed, and without it the fragment's onPause runs. Without an overlay, exit
     * is confirmed by dialog. The other main tabs return to home, and any other screen navigates
     * up.
     */
    @Override
    public void onBackPressed() {
        final int currentDestinationId = navController.getCurrentDestination() != null ? navController.getCurrentDestination().getId() : -1;

        if (currentDestinationId == R.id.action_accueil) {
            PlaybackFragment fragment = (PlaybackFragment) getSupportFragmentManager()
                    .findFragmentByTag(PlaybackFragment.class.getSimpleName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && fragment != null) {
                try {
                    if (!(fragment.getMIsVideoMinimized() && !fragment.isPlaying())) {
                        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                if (fragment.isPlaying()) {
                                    fragment.onUserLeaveHint();
                                } else {
                                    fragment.closeFragment();
                                }

                            }

                        } else {
                            fragment.onPause();
                        }

                    } else {
                        fragment.closeFragment();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else {
                new MaterialDialog.Builder(this)
                        .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK : Theme.LIGHT)
                        .contentColor(AppThemeUtility.INSTANCE.isDarkTheme() ? Color.WHITE : Color.parseColor("#333333"))
                        .content(getString(R.string.leave_app_message))
                        .negativeText(getString(R.string.no))
                        .onNegative((dialog1, which) -> dialog1.dismiss())
                        .positiveText(getString(R.string.yes))
                        .onPositive((dialog1, which) -> {
                            // super here is the activity's own superclass, so confirming runs the
                            // default back handling that leaves the activity.
                            super.onBackPressed();
                            dialog1.dismiss();
                        }).show();
            }

        } else
            if (currentDestinationId == R.id.action_video_sharing || currentDestinationId == R.id.action_menu || currentDestinationId == R.id.action_news) {
            bottomNavigationView.setSelectedItemId(R.id.action_accueil);
        } else {
            navController.navigateUp();
        }


    }

    /**
     * Leaves the bundle page first through onBundlesClose, then replays any content interrupted by
     * the time-up flow, then any tab or profile action recorded before the purchase.
     */
    @Override
    public void onBundlePurchased() {
        consoleLog("Home", "bundle purchased successfully");
        onBundlesClose();
        if (pendingContent != null) {
            onContentClick(pendingContent, null);
            pendingContent = null;
        }

        if (!TextUtils.isEmpty(bundleActionAfterBundlePurchase)) {
            handleBundleActionAfterBundlePurchase();
        }
    }

    /**
     * Reuses onBackPressed, so closing bundles follows the same rules as a back press on the
     * current destination.
     */
    @Override
    public void onBundlesClose() {
        onBackPressed();
    }

    /**
     * Every non-kids content tap from fragments and deep links funnels through here into
     * handleLaunchPlayback.
     */
    @Override
    public void onContentClick(Content content, ContentCategory category) {
        Paper.book().write(IS_FLOATINGVIEW_OPEN_ALLOWED, false);
        handleLaunchPlayback(content, category, false);
    }

    /**
     * Setup order matters: the view model must exist before setupBadges uses it, and navController
     * before setupBottomNavigation and the intent handlers navigate. The launching intent is
     * handled twice, first by action and then by notification extras, since
     * handleBgNotificationBundle ends in handleDynamicLinks for extras-only notifications.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        final ViewModelProvider.Factory homeActivityViewModelFactory =
        InjectorUtils.INSTANCE.provideHomeActivityViewModelFactory(this);

        homeViewModel = (HomeActivityViewModel) ViewModelProviders.of(this,
                homeActivityViewModelFactory).get(HomeActivityViewModel.class);

        setupBadges();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        MainApplication.applyLocale(this);
        final ConstraintLayout parentLayout = (ConstraintLayout) findViewById(R.id.main_container);

        loadingLayout = (RelativeLayout) findViewById(com.afrikastream.mtnci.R.id.loading);


        checkIfUserIPAllowed();

        bottomNavigationView = (BottomNavigationView) findViewById(com.afrikastream.mtnci.R.id.bottomNavigation);

        TextView version = findViewById(R.id.tv_version);
        // Beta builds show a fixed version label; other builds hide the view.
        if (BuildConfig.isBetaVersion) {
            version.setText("Beta v1.1.1");
            version.setVisibility(View.VISIBLE);
        } else {
            version.setVisibility(View.GONE);
        }
        navController = Navigation.findNavController(this, R.id.frame_container);

        setupBottomNavigation();
        bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        handleDynamicLinks(getIntent());

        retrieveLastPlayedContents();

        checkAppVersionRestriction();

        syncronizeContacts();

        handleBgNotificationBundle(getIntent());

        startPeriodicScheduleNotifications(getBaseContext());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Events.log(Events.Type.APP_CLOSED.toString());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFeatureContentClick(Content content) {
        onContentClick(content, null);
    }

    @Override
    public void onIccCategoryClick(ContentCategory category, Content content) {
        onContentClick(content, category);
    }

    /**
     * Opens the full content screen for the category, not in kids mode.
     */
    @Override
    public void onIccSeasonsClick(ContentCategory category, ArrayList<Season> seasons) {
        navController.navigate(NavGraphDirections.Companion.actionGlobalContect(category, ContentFragment.FULL_MODE, false));
    }

    /**
     * Volume up is always consumed. On the video sharing tab the first child of the nav host is
     * cast to the Biso home fragment so its list can be unmuted; a ClassCastException from any
     * other fragment is caught. Other keys return false.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            int currentDestinationId = navController.getCurrentDestination() != null ? navController.getCurrentDestination().getId() : -1;
            NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (navHostFragment != null && navHostFragment.getChildFragmentManager().getFragments() != null) {
                try {
                    rw.afrikastream.afrikastream.bisonabiso.ui.home.HomeFragment bisoHomeFragment = (rw.afrikastream.afrikastream.bisonabiso.ui.home.HomeFragment) navHostFragment.getChildFragmentManager().getFragments().get(0);
                    if (currentDestinationId == R.id.action_video_sharing && bisoHomeFragment != null) {
                        bisoHomeFragment.unmuteVideoList();
                    }

                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Same route as onContentClick but launches playback in kids mode.
     */
    @Override
    public void onKidsContentClick(Content content, ContentCategory category) {
        Paper.book().write(IS_FLOATINGVIEW_OPEN_ALLOWED, false);
        handleLaunchPlayback(content, category, true);
    }

    @Override
    public void onKidsFeatureContentClick(Content content) {
        onKidsContentClick(content, null);
    }

    @Override
    public void onMTNCategoryClick(Content content, ContentCategory category) {
        onContentClick(content, category);
    }

    /**
     * Having a reselection listener stops the bar from reporting a repeat tap as a new selection,
     * so tapping the current tab does nothing.
     */
    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {

    }

    /**
     * Returning false keeps the previous tab highlighted, as when login is needed. Without access,
     * news, video sharing and messages record a pending action and open the bundle page but still
     * return true; messages records BUNDLE_ACTION_BISO, as video sharing does.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        Utils.Companion.hideSoftKeyboard(this);
        switch (item.getItemId()) {
            case R.id.action_bundle_page:
            case R.id.action_accueil:
                navigateToMenuItem(item);
                return true;

            case R.id.action_menu:
                // Set before the token check so that after login onNewNumberVerified can reselect
                // this tab.
                onBoardingTab = 4;
                if (User.getToken() == null) {
                    launchLoginScreen();
                    return false;
                } else {
                    navigateToMenuItem(item);
                    return true;

                }

            case R.id.action_news:
                if (AccessControlUtility.INSTANCE.checkRequirements()) {
                    navigateToMenuItem(item);
                } else {
                    bundleActionAfterBundlePurchase = BUNDLE_ACTION_VIDEO_SMS;
                    showBundles(null);
                }
                return true;

            case R.id.action_video_sharing:
                onBoardingTab = 3;
                if (User.getToken() == null) {
                    launchLoginScreen();
                    return false;
                } else {
                    if (AccessControlUtility.INSTANCE.checkRequirements()) {
                        showBisoNaBiso(item);
                    } else {
                        bundleActionAfterBundlePurchase = BUNDLE_ACTION_BISO;
                        showBundles(null);
                    }
                    return true;

                }

            case R.id.action_messages:
                if (User.getToken() == null) {
                    launchLoginScreen();
                    return false;
                } else {
                    if (AccessControlUtility.INSTANCE.checkRequirements()) {
                        showMessages(item);
                    } else {
                        bundleActionAfterBundlePurchase = BUNDLE_ACTION_BISO;
                        showBundles(null);
                    }
                    return true;
                }
            case android.R.id.home:
                handleBackPress();
                return true;
        }
        return false;
    }

    /**
     * Intents delivered to the running instance go through the same action dispatch as onCreate,
     * followed by extras-based notification handling when extras exist; getIntent still returns
     * the original intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleDynamicLinks(intent);

        if (intent.getExtras() != null) {
            handleBgNotificationBundle(intent);
        }
    }

    /**
     * Refreshes account and balance silently, then reselects the tab the user had tapped before
     * verifying, and clears the marker.
     */
    @Override
    public void onNewNumberVerified(boolean isWaipsVerified) {
        closeKeyboard();
        checkAccountInfo(true);
        checkBalance(true);

        if (onBoardingTab == 3) {
            bottomNavigationView.setSelectedItemId(R.id.action_video_sharing);
        } else if (onBoardingTab == 4) {
            bottomNavigationView.setSelectedItemId(R.id.action_menu);
        }
        onBoardingTab = -1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Portrait is forced here and again in onResume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Pauses the player before removing it with left-to-right animations; nothing is committed
     * when no overlay exists.
     */
    @Override
    public void onPlaybackFragmentClose() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        final AnimationModel animationModel = BaseMVVMRouter
                .getBaseAnimations(BaseMVVMRouter.Animations.LEFT_TO_RIGHT);

        ft.setCustomAnimations(
                animationModel.getEnter(), animationModel.getExit(),
                animationModel.getPopEnter(), animationModel.getPopExit());

        Fragment playbackFragment = getSupportFragmentManager()
                .findFragmentByTag(PlaybackFragment.class.getSimpleName());
        if (playbackFragment != null) {
            ((PlaybackFragment) playbackFragment).pause();
            ft.remove(playbackFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Pauses playback, if playing, while a purchase is in progress.
     */
    @Override
    public void onPurchasing() {
        PlaybackFragment playbackFragment = (PlaybackFragment) getSupportFragmentManager()
                .findFragmentByTag(PlaybackFragment.class.getSimpleName());
        if (playbackFragment != null) {
            if (playbackFragment.isPlaying()) {
                playbackFragment.pause();
            }
        }
    }

    /**
     * For the messages and Biso codes the tab opens first whatever was granted. Denials are then
     * collected, and if any denied permission no longer warrants a rationale, one settings dialog
     * is shown and the method returns. An empty result array, which the platform delivers when a
     * request is interrupted, counts as zero denials.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Set<Map.Entry<String, Integer>> set;
        switch (requestCode) {
            case MESSAGES_PERMISSIONS_REQUEST:
                navigateToMenuItem(bottomNavigationView.getMenu().findItem(R.id.action_messages));
                Map<String, Integer> perm = new HashMap<>();

                int deniedCount = 0;

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        perm.put(permissions[i], grantResults[i]);
                        deniedCount++;
                    }
                }
                if (deniedCount > 0) {
                    set = perm.entrySet();
                    for (Map.Entry<String, Integer> me : set) {
                        String permName = me.getKey();
                        int permValue = me.getValue();
                        // A denial that still warrants a rationale shows nothing, so only
                        // permanently refused permissions get the settings prompt.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permName)) {
                            new MaterialDialog.Builder(this)
                                    .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK : Theme.LIGHT)
                                    .contentColor(AppThemeUtility.INSTANCE.isDarkTheme() ? Color.WHITE : Color.parseColor("#333333"))
                                    .content(getString(R.string.biso_permissions_denied_msg))
                                    .negativeText(getString(R.string.cancel))
                                    .onNegative((dialog1, which) -> dialog1.dismiss())
                                    .positiveText(getString(R.string.go_to_settings))
                                    .onPositive((dialog1, which) -> {
                                        dialog1.dismiss();
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }).show();
                            return;
                        }
                    }
                }


                break;

            case BISO_PERMISSIONS_REQUEST:
                navigateToMenuItem(bottomNavigationView.getMenu().findItem(R.id.action_video_sharing));
                Map<String, Integer> biso_perm = new HashMap<>();

                deniedCount = 0;

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        biso_perm.put(permissions[i], grantResults[i]);
                        deniedCount++;
                    }
                }
                if (deniedCount > 0) {
                    set = biso_perm.entrySet();
                    for (Map.Entry<String, Integer> me : set) {
                        String permName = me.getKey();
                        int permValue = me.getValue();
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permName)) {
                            new MaterialDialog.Builder(this)
                                    .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK : Theme.LIGHT)
                                    .contentColor(AppThemeUtility.INSTANCE.isDarkTheme() ? Color.WHITE : Color.parseColor("#333333"))
                                    .content(getString(R.string.biso_permissions_denied_msg))
                                    .negativeText(getString(R.string.cancel))
                                    .onNegative((dialog1, which) -> dialog1.dismiss())
                                    .positiveText(getString(R.string.go_to_settings))
                                    .onPositive((dialog1, which) -> {
                                        dialog1.dismiss();
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }).show();
                            return;
                        }
                    }
                }

                break;

            // For the storage request, the shared-video upload runs only when nothing was denied.
            case READ_EXTERNAL_STORAGE_PERMISSION_REQUEST:
                perm = new HashMap<>();
                deniedCount = 0;

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        perm.put(permissions[i], grantResults[i]);
                        deniedCount++;
                    }
                }

                if (deniedCount > 0) {
                    set = perm.entrySet();
                    for (Map.Entry<String, Integer> me : set) {
                        String permName = me.getKey();
                        int permValue = me.getValue();
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permName)) {
                            new MaterialDialog.Builder(this)
                                    .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK : Theme.LIGHT)
                                    .contentColor(AppThemeUtility.INSTANCE.isDarkTheme() ? Color.WHITE : Color.parseColor("#333333"))
                                    .content(getString(R.string.biso_permissions_denied_msg))
                                    .negativeText(getString(R.string.cancel))
                                    .onNegative((dialog1, which) -> dialog1.dismiss())
                                    .positiveText(getString(R.string.go_to_settings))
                                    .onPositive((dialog1, which) -> {
                                        dialog1.dismiss();
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }).show();
                            return;
                        }
                    }
                } else {
                    uploadSharedVideo();
                }
                break;

            // A fragment's own request (it asked through requestPermissions) goes back to it.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Search results open like any other content tap.
     */
    @Override
    public void onResultClick(Content content) {
        onContentClick(content, null);
    }

    /**
     * Without a token the activity hands over to login and finishes. With one it refreshes
     * promotion, account and balance quietly on every resume, and keeps the chat service and its
     * watchdog running.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String token = "user token = " + User.getToken();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (User.getToken() == null) {
            launchLoginScreen();
            finish();
        } else {
            checkFreePlan();
            checkAccountInfo(true);
            checkBalance(true);
            startChatService();
            startWatchDog();
        }
    }

    /**
     * Keeps the content as pending, removes the playback overlay without animation, and opens the
     * bundle page with no preselected plan.
     */
    @Override
    public void onShowBundlePageFromPlayback(Content content) {

        pendingContent = content;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        Fragment playbackFragment = getSupportFragmentManager()
                .findFragmentByTag(PlaybackFragment.class.getSimpleName());

        if (playbackFragment != null) {
            ft.remove(playbackFragment);
            ft.commitAllowingStateLoss();
        }

        showBundles(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Forwards the leave hint to a VideoSmsFragment when it is the nav host's first child, and to
     * the playback overlay only while it is playing.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        PlaybackFragment playbackFragment = (PlaybackFragment) getSupportFragmentManager()
                .findFragmentByTag(PlaybackFragment.class.getSimpleName());

        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (navHostFragment != null && navHostFragment.getChildFragmentManager().getFragments() != null && navHostFragment.getChildFragmentManager().getFragments().size() > 0) {
            Fragment currentFragment = navHostFragment.getChildFragmentManager().getFragments().get(0);

            if (currentFragment != null && currentFragment instanceof VideoSmsFragment) {
                ((VideoSmsFragment) currentFragment).onUserLeaveHint();
            }
        }

        if (playbackFragment != null) {
            if (playbackFragment.isPlaying()) {
                playbackFragment.onUserLeaveHint();
            }
        }


    }

    /**
     * Opens the verification screen for the given number and then hides the keyboard.
     */
    @Override
    public void onVerifyNewNumber(String phoneNumber) {
        navController.navigate(NavGraphDirections.Companion.actionGlobalVerifyNumber(phoneNumber));

        closeKeyboard();
    }

    /**
     * Goes up one level and then reopens the change-number screen.
     */
    @Override
    public void resendCode() {
        closeKeyboard();
        consoleLog("Home", "resend code");
        handleBackPress();
        navController.navigate(R.id.action_change_number_fragment);

    }

    /**
     * A null plan opens the bundle page without preselection; the promotion popup passes its own
     * plan.
     */
    public void showBundles(PaymentPlan paymentPlan) {
        Events.log(Events.Type.BUNDLE_PAGE_OPENED.toString());
        navController.navigate(NavGraphDirections.Companion.globalActionBundlePage(paymentPlan));
    }

    /**
     * A category with default content plays it at once, passing it as both main and current
     * content with position -1, so the normal start is used. Otherwise a code starting with "icc"
     * opens the ICC screen by category name, and anything else the full content screen.
     */
    @Override
    public void showCategoryContents(ContentCategory category) {

        if (category.hasDefaultContent()) {
            launchPlayback(category.getDefaultContent(), category, -1,
                    category.getDefaultContent(), false);
        } else {
            if (category.getCode().startsWith("icc")) {
                navController.navigate(NavGraphDirections.Companion.actionGlobalIcc(category.getName()));
            } else
                navController.navigate(NavGraphDirections.Companion.actionGlobalContect(category, ContentFragment.FULL_MODE, false));
        }
    }

    /**
     * Kids variant: default content plays in kids mode, and "icc" categories open the ICC screen
     * without passing a name.
     */
    @Override
    public void showKidsCategoryContents(ContentCategory category) {

        if (category.hasDefaultContent()) {
            launchPlayback(category.getDefaultContent(), category, -1,
                    category.getDefaultContent(), true);
        } else {
            if (category.getCode().startsWith("icc")) {
                navController.navigate(R.id.action_icc_fragment);
            } else
                launchContentFragment(category, true);
        }
    }


    /**
     * Safe to call before onCreate has found the overlay, since it returns when the view is not
     * set.
     */
    public void showLoading(boolean isLoading) {
        if (loadingLayout == null) {
            return;
        }
        loadingLayout.setVisibility((isLoading) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTimeIsUpAlert(Content content) {
        showTimeIsUpNotification(content);
    }

    @Override
    public void showTokenValidityAlert(Context context) {
        tokenValidityAlert(context);

    }

    /**
     * Shown only while the activity is not finishing, and closes only through its buttons. Both
     * buttons close the player; "yes" also deletes the token, and once User.getToken() returns
     * null the next onResume sends the user to login.
     */
    public void tokenValidityAlert(Context context) {
        if (!isFinishing()) {
            MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(this)
                    .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK : Theme.LIGHT)
                    .contentColor(AppThemeUtility.INSTANCE.isDarkTheme() ? Color.WHITE : Color.parseColor("#333333"))
                    .title(getString(R.string.token_validity_title))
                    .content(getString(R.string.token_validity))
                    .cancelable(false)
                    .autoDismiss(false)
                    .negativeText(getString(R.string.no))
                    .onNegative((dialog1, which) -> {
                        dialog1.dismiss();
                        onPlaybackFragmentClose();
                    })
                    .positiveText(getString(R.string.yes))
                    .onPositive((dialog1, which) -> {
                        dialog1.dismiss();
                        User.deleteToken();
                        onPlaybackFragmentClose();
                    });
            materialDialog.show();
        }


    }

    /**
     * Resolves the shared URI to a file path and uploads it only when a path exists and lies
     * outside this app's data directory; the VideoGallery gets no thumbnail path.
     */
    public void uploadSharedVideo() {
        if (sharedVideoUri != null) {
            String path = Util.getVideoPath(getApplicationContext(), sharedVideoUri);
            if (path != null && !isInAppDataDir(path)) {
                String message = "video/* path " + path;
                startVideoUploadFragment(new VideoGallery(path, null));
            }
        }
    }

    /**
     * Canonical paths resolve symbolic links and "..", so a path like
     * /data/user/0/pkg/../pkg/files/a.mp4 still counts as inside /data/user/0/pkg. The separator
     * in the prefix test keeps a sibling such as /data/user/0/pkgx outside. If canonicalisation
     * fails the path is treated as inside, so the upload is skipped.
     */
    private boolean isInAppDataDir(String path) {
        try {
            String canonicalPath = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return canonicalPath.equals(dataDir) || canonicalPath.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Sends the user to login only when no token is stored.
     */
    @Override
    public void userAuthentication() {
        if (User.getToken() == null) {
            launchLoginScreen();
        }

    }

    public enum ViewModelEvents { ;}
}
