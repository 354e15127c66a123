/*
 * Decides which screen the app opens at launch. onCreate starts a background service, restores the
 * saved country list and selected country from default preferences, and records the launching
 * intent's action, type and shared stream. It then resolves a deep link, either straight from a
 * VIEW intent's data or through Firebase Dynamic Links. loadStartUpData fetches setup data and the
 * billing balance when no country is saved, and a Handler checks every 10 ms until
 * setupDataLoaded, balanceLoaded and dynamicLinkChecked are all true. Without a stored token it
 * goes to onboarding or login; otherwise start() picks Home, profile creation or onboarding,
 * forwarding the original intent's data and closing this screen.
 */
package rw.afrikastream.afrikastream;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.paperdb.Paper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rw.afrikastream.afrikastream.models.Country;
import rw.afrikastream.afrikastream.models.Flags;
import rw.afrikastream.afrikastream.models.StreamingInfo;
import rw.afrikastream.afrikastream.models.User;
import rw.afrikastream.afrikastream.services.StarterDataService;
import rw.afrikastream.afrikastream.util.AppThemeUtility;
import rw.afrikastream.afrikastream.util.Events;

public class StarterActivity extends BaseActivity{
    private static final String TAG = "StarterActivity";
    public static final String ONBOARDING_SLIDER_VISITED = "onboarding_slider_visited";
    public static final String CREATE_PROFILE_DONE = "create_profile_done";
    public static final String SETUP_DATA_JSON_KEY = "setup_data_json";
    /**
     * Readiness flags set by the network and link callbacks and read by the polling runnable in
     * loadStartUpData; isFirstTime is only logged here.
     */
    boolean isFirstTime = true,onboardingSliderVisited = false,createProfileDone = false,setupDataLoaded=false,balanceLoaded=false,dynamicLinkChecked = false,loadingStarted = false;
    Country selectedCountry;
    SharedPreferences preferences;
    private List<Country> countries;
    private static final int REQUEST_CODE_LOGIN = 112;
    Handler handler;
    Runnable startupChecker;
    private Uri extraStreamUri;
    String intentType ="",intentAction = "";
    Uri deepLinkUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startService throws IllegalStateException when the platform refuses a background service
        // start; the failure is ignored so launch still continues.
        try {
            Intent intent = new Intent(this, StarterDataService.class);
            startService(intent);
        } catch (IllegalStateException e) {
        }
        setContentView(R.layout.activity_starter);
        Events.log(Events.Type.APP_OPENED.toString());
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing "setup_done" key reads as true.
        isFirstTime = preferences.getBoolean("setup_done", true);
        // Gson returns null for a null string, so this stays null until a country has been saved,
        // and a null country is what makes loadStartUpData hit the network.
        selectedCountry = new Gson().fromJson(preferences.getString(Country.SELECTED_COUNTRY,null),Country.class);
        countries = new ArrayList<>();
        String countryJSON = preferences.getString(Country.KEY,null);
        // Without a saved list, countries stays an empty list rather than null.
        if(countryJSON!=null)  {
            Type listType = new TypeToken<ArrayList<Country>>(){}.getType();
            countries = new Gson().fromJson(countryJSON,listType);
        }

        consoleLog(TAG,"isfirstTime: "+isFirstTime);
        if(getIntent().getAction() != null){
            intentAction = getIntent().getAction();
        }
        if(getIntent().getType() != null){
            intentType = getIntent().getType();
        }
        if(getIntent().getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            extraStreamUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        }
        handleDynamicLinks(getIntent());
        loadStartUpData();
    }

    /**
     * On success the resolved link, if any, replaces deepLinkUri and its referral parameters are
     * stored. On failure deepLinkUri is left as it was. Both paths set dynamicLinkChecked, which
     * the polling runnable waits on with no timeout.
     */
    private void extractDeepLinkFromDynamicLink(Intent intent) {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    // Get deep link from result (may be null if no link is found)
                    if (pendingDynamicLinkData != null) {
                        deepLinkUri = pendingDynamicLinkData.getLink();
                    }
                    handleReferral();
                    dynamicLinkChecked = true;
                })
                .addOnFailureListener(this, e -> {
                    Log.w(TAG, "getDynamicLink:onFailure", e);
                    dynamicLinkChecked = true;
                });
    }

    /**
     * balanceLoaded is set on success, on error and when there is no token, so a failed balance
     * request never holds up startup; only setup-data errors stop the flow.
     */
    private void getBalance() {
        String token = User.getToken();
        if(token != null){
        AndroidNetworking.get(getServerUrl()+"v1/billing/balance?skip_mno_check="+true)
                    .addHeaders("Authorization","Bearer "+token)
                    .setPriority(Priority.HIGH)
                    .getResponseOnlyFromNetwork()
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            consoleLog(TAG,"balance resp = "+response.toString());
                            //save subscription info
                            StreamingInfo.parse(response.toString()).save();
                            balanceLoaded = true;
                        }
                        @Override
                        public void onError(ANError anError) {
                            balanceLoaded = true;
                        }
                    });
        }else{
            balanceLoaded = true;
        }

    }

    /**
     * A VIEW intent with data is treated as a plain deep link and marked checked at once. Any
     * other intent first refreshes the stored stream, action and type, which matters when it
     * arrives through onNewIntent, then waits on Firebase.
     */
    private void handleDynamicLinks(Intent intent){
        String debugStr = "got intent action = "+intent.getAction()+ " data "+ intent.getData();

        if(intent.getData() != null && intent.getAction() != null &&intent.getAction().equals(Intent.ACTION_VIEW)) {
            deepLinkUri = intent.getData();
            handleReferral();
            dynamicLinkChecked = true;
        }else {
            if (intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
                extraStreamUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            }
            if (intent.getAction() != null) {
                intentAction = intent.getAction();
            }

            if (intent.getType() != null) {
                intentType = intent.getType();
            }
            extractDeepLinkFromDynamicLink(intent);
        }
    }

    /**
     * Stores referral data from the deep link in Paper. "referral" wins when both parameters are
     * present, and installation_link is written only when one of them was found, hence the early
     * return. For example, ?referral=abc stores "abc" under "referral" plus the full link; a link
     * with neither parameter stores nothing.
     */
    private void handleReferral(){
        if(deepLinkUri != null){
            String referralID = deepLinkUri.getQueryParameter("referral");
            String refUserID = deepLinkUri.getQueryParameter("recipient_user_id");
            if(referralID != null){
                String message = "saving locally the referral "+referralID;
                Paper.book().write("referral",referralID);
            }else if(refUserID != null){
                String message = "saving locally the recepient user id "+refUserID;
                Paper.book().write("recipient_user_id",refUserID);
            }else {
                return;
            }
            Paper.book().write("installation_link",deepLinkUri.toString());
        }
    }

    /**
     * Only one of deep link or stream is attached, with the deep link taking priority; the
     * original extras are then copied on top. finish() keeps this screen out of the back stack.
     */
    private void launchLoginScreen(){
        Intent intent = new Intent(this,MobileNumberVerification.class);
        if(deepLinkUri != null){
            intent.setData(deepLinkUri);
        }else if(extraStreamUri != null){
            intent.putExtra(Intent.EXTRA_STREAM,extraStreamUri);
        }
        intent.setAction(intentAction);
        intent.setType(intentType);
        if(getIntent().getExtras() != null){
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    private void launchOnboardingSliderScreen(){
        // Once the slider has been seen, users without a token go straight to login.
        onboardingSliderVisited = preferences.getBoolean(ONBOARDING_SLIDER_VISITED,false);
      if(onboardingSliderVisited){
            launchLoginScreen();
      }else {
          Intent intent = new Intent(this,OnBoardingSliderActivity.class);
          if(deepLinkUri != null){
              intent.setData(deepLinkUri);
          }else if(extraStreamUri != null){
              intent.putExtra(Intent.EXTRA_STREAM,extraStreamUri);
          }
          if(getIntent().getExtras() != null){
              intent.putExtras(getIntent().getExtras());
          }
          intent.setAction(intentAction);
          intent.setType(intentType);
          startActivity(intent);
          finish();
      }
    }


    private void loadStartUpData(){
        // With a saved country, setup data and balance count as already loaded, so only the
        // dynamic link check gates routing.
        if(selectedCountry == null) {
            startLoadingData();
            getBalance();
        }else{
            setupDataLoaded = true;
            balanceLoaded = true;
        }
        //poll until setup data, balance and dynamic link are ready
       handler = new Handler();
       startupChecker = new Runnable() {
            @Override
            public void run() {
                // Routing happens only once all three flags are true; until then the runnable
                // reposts itself every 10 ms.
                if(setupDataLoaded && balanceLoaded && dynamicLinkChecked){
                    // Token presence alone separates the signed-in path from onboarding and login.
                    if(User.getToken() != null){
                        start();
                    }else {
                        launchOnboardingSliderScreen();
                    }
                }else {
                    handler.postDelayed(this,10);
                }
            }
        };
        handler.post(startupChecker);
    }

    /**
     * Polling is stopped first, so the dialog becomes the only way forward. loadingStarted keeps
     * the dialog to one showing per load attempt and is cleared after it is shown. Yes restarts
     * the download, which sets loadingStarted again, and resumes polling; No closes the app
     * screen.
     */
    private void showLoadingError(){
        if(handler != null) {
            handler.removeCallbacks(startupChecker);
        }
        if(!isFinishing() && loadingStarted) {
            new MaterialDialog.Builder(this)
                    .theme(AppThemeUtility.INSTANCE.isDarkTheme()?Theme.DARK:Theme.LIGHT)
                    .contentColor(AppThemeUtility.INSTANCE.isDarkTheme()?Color.WHITE:Color.parseColor("#333333"))
                    .title(getString(R.string.message))
                    .content(getString(R.string.no_connection_retry))
                    .negativeText(getString(R.string.no))
                    .onNegative((dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .positiveText(getString(R.string.yes))
                    .onPositive((dialog, which) -> {
                        startLoadingData();
                        handler.post(startupChecker);
                        dialog.dismiss();
                    })
                    .show();
            loadingStarted = false;
        }
    }
    /**
     * The URL is built before the cache check. Cached setup JSON short-circuits the request, so
     * the server is queried only while SETUP_DATA_JSON_KEY is absent from preferences.
     */
    public void  downloadSetupData(){
        StringBuilder urlBuilder = new StringBuilder(getServerUrl()+"v1/app/setup?");
        urlBuilder.append("flavor=").append("mtn_ci");
        urlBuilder.append("&guid=").append(MainApplication.getGUID());
        String setup = preferences.getString(SETUP_DATA_JSON_KEY,null);
        if(setup != null){
          setupDataLoaded = true;
            return;
        }
        // country_id is sent only when a country is already known.
        if(selectedCountry != null){
            urlBuilder.append("&country_id=").append(selectedCountry.getId());
        }

       AndroidNetworking.get(urlBuilder.toString())
               .setTag("app_setup_data")
               .setPriority(Priority.HIGH)
               .build().getAsJSONObject(new JSONObjectRequestListener() {
           @Override
           public void onResponse(JSONObject response) {
             // The full response is cached, and the country is kept both in memory and in
             // preferences; apply() writes in the background.
             SharedPreferences.Editor editor = preferences.edit();
             //save the json
               editor.putString(SETUP_DATA_JSON_KEY, response.toString());
               //save the selected country
               String countryJson = response.optString("country",null);
               if(countryJson != null){
                   selectedCountry  = new Gson().fromJson(countryJson,Country.class);
                   editor.putString(Country.SELECTED_COUNTRY,countryJson);
               }
               editor.apply();
               //save flags
               String flags = response.optString("flags",null);
               if(flags != null){
                   Flags.createFromJson(flags);
               }
               // setupDataLoaded is set before the optional notification and image values are
               // read, so errors in those parts are only logged and never block startup.
               setupDataLoaded = true;
               if(response.optJSONObject("notifications_check") != null){
                   try {
                       String minNoti = response.getJSONObject("notifications_check").getString("value");
                       Paper.book("notifications_check").write("min",minNoti);
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }

               if(response.optJSONObject("images") != null){
                   try {
                       // Each key is read with getString, so a missing key skips the writes after
                       // it. For example, if day_bg is absent, number_verification_bg is stored
                       // but day_bg and night_bg are not.
                       Paper.book("images").write("number_verification_bg",response.getJSONObject("images").getString("number_verification_bg"));
                       Paper.book("images").write("day_bg",response.getJSONObject("images").getString("day_bg"));
                       Paper.book("images").write("night_bg",response.getJSONObject("images").getString("night_bg"));
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }

       //enable videocache
                MainApplication.setCacheEnable(response.optBoolean("enable_video_cache",true));
           }

           @Override
           public void onError(ANError anError) {
               String error = "error loading data setup "+anError.getErrorBody();
               showLoadingError();
           }
       });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than OK for REQUEST_CODE_LOGIN closes this screen.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_LOGIN){
           start();
        }else{
            finish();
        }
    }

    /**
     * A saved CREATE_PROFILE_DONE flag leads to Home. Otherwise a stored user whose photo, full
     * name, nick name and gender are all non-empty also goes to Home. Failing that, the user goes
     * to profile creation if the slider was seen, or to the slider if not. Extras are copied
     * before the stream, so the stored stream overrides any EXTRA_STREAM among them.
     */
    private void start(){
        createProfileDone = preferences.getBoolean(CREATE_PROFILE_DONE,false);
        Intent intent;
        //check whether the profile is complete
        if(createProfileDone){
            intent = new Intent(this, Home.class);
        }else {
            User user = User.get();
            if(user != null && !TextUtils.isEmpty(user.getPhoto()) && !TextUtils.isEmpty(user.getFull_name()) && !TextUtils.isEmpty(user.getNick_name()) && !TextUtils.isEmpty(user.getGender())){
                intent = new Intent(this, Home.class);
            }else{
                onboardingSliderVisited = preferences.getBoolean(ONBOARDING_SLIDER_VISITED,false);
                if(onboardingSliderVisited){
                 intent = new Intent(this,CreateProfileActivity.class);
                }else {
                    intent = new Intent(this,OnBoardingSliderActivity.class);
                }
            }

        }
        intent.setAction(intentAction);
        intent.setType(intentType);
        if(getIntent().getExtras() != null){
            intent.putExtras(getIntent().getExtras());
        }
        if(deepLinkUri != null){
            intent.setData(deepLinkUri);
        }else if(extraStreamUri != null){
            intent.putExtra(Intent.EXTRA_STREAM,extraStreamUri);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleDynamicLinks(intent);
    }

    private void startLoadingData(){
        downloadSetupData();
        // Marking the load as started is what lets showLoadingError show its retry dialog.
        loadingStarted = true;
    }
}
