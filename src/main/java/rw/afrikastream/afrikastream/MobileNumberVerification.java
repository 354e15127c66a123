/*
 * Runs phone-number sign-in in two steps. sendCode posts the prefixed number to the users
 * endpoint, and the reply switches the screen from the number layout to the code-entry layout.
 * verifyCode then posts the same number with the code. handleVerificationResponse handles both
 * replies: on success it stores the token, user and streaming info and opens Home or
 * CreateProfileActivity. The mode, sendInProgress and mobileNumber fields carry state between
 * these steps, so sendCode has to run before verifyCode. While the screen is resumed, a registered
 * receiver fills in a code delivered by broadcast and verifies it at once; a looping video or a
 * stored image fills the background.
 */
package rw.afrikastream.afrikastream;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import rw.afrikastream.afrikastream.models.Country;
import rw.afrikastream.afrikastream.models.StreamingInfo;
import rw.afrikastream.afrikastream.models.User;
import rw.afrikastream.afrikastream.services.SharingService;
import rw.afrikastream.afrikastream.util.AppThemeUtility;
import rw.afrikastream.afrikastream.util.GlideApp;
import rw.afrikastream.afrikastream.util.Utils;

public class MobileNumberVerification extends BaseActivity {


    private static final String TAG = MobileNumberVerification.class.getSimpleName();
    Spinner countrySpinner;
    Country selectedCountry;
    List<Country> countries;
    SharedPreferences preferences;
    ProgressBar sendCodeProgress;
    ProgressBar verifyCodeProgress;
    TextView explanationText;
    TextView wrongNumberAlert;
    TextView wrongCodeAlert;
    PlayerView videoView;
    ImageView loginBackground;
    /**
     * Selects the change-number endpoints in sendCode and verifyCode, and the bearer header in
     * verifyCode.
     */
    boolean changingNumber = false;
    EditText phoneNumberField;
    EditText codeField;
    private ImageView backButton;
    LinearLayout sendCodeLayout;
    LinearLayout verifyCodeLayout;
    TextView verifyCodeText;
    TextView phonePrefixText;
    /**
     * The full number, prefix plus typed digits, built by sendCode before validation. verifyCode
     * posts it and handleVerificationResponse stores it, so it stays null until sendCode has run.
     */
    String mobileNumber;
    private SimpleExoPlayer simplePlayer;
    private String number_verification_bg_url = "";

    String verificationCode;

    /**
     * Holds "send" or "verify". switchMode flips it, and the back button resets it to "send";
     * handleVerificationResponse reads it to decide what a success without a user means.
     */
    String mode = "send";
    /**
     * Blocks a second send request while one is pending. It is cleared on a request error, by the
     * back button and by resendCode.
     */
    boolean sendInProgress = false;
    /**
     * Serves both as the broadcast extra name for a received code and as the POST parameter name
     * sent to the verify endpoint.
     */
    public static final String CODE_KEY = "verification_code";
    public static final String MESSAGE_KEY = "message";

    BroadcastReceiver smsReceiver;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView inflates the layout, so that the views
        // pick it up.
        setTheme(R.style.DarkControlsTheme);
        setContentView(R.layout.activity_mobile_number_verification);

        // These are the same preferences that CountrySelectionListener writes the picked country
        // into.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // This may be null; sendCode and setCountryData check for that case before using it.
        selectedCountry = Country.getCurrent(this);
        countries = Country.getCurrentList(this);
        countrySpinner = findViewById(R.id.select_country);
        sendCodeProgress = findViewById(R.id.send_code_loading);
        verifyCodeProgress = findViewById(R.id.verify_code_loading);
        explanationText = findViewById(R.id.explanation);
        wrongNumberAlert = findViewById(R.id.wrong_number_alert);
        wrongCodeAlert = findViewById(R.id.wrong_code_alert);
        phoneNumberField = findViewById(R.id.phone_number);
        codeField = findViewById(R.id.code_field);
        videoView = findViewById(R.id.videoView);

        RelativeLayout sendCodeButton = findViewById(R.id.send_code_button);
        RelativeLayout verifyCodeButton = findViewById(R.id.verify_code_button);
        sendCodeLayout = findViewById(R.id.send_code_layout);
        verifyCodeLayout = findViewById(R.id.verify_code_layout);
        TextView sendCodeText = findViewById(R.id.send_code_text);
        verifyCodeText = findViewById(R.id.verify_code_text);
        phonePrefixText = findViewById(R.id.phone_prefix);
        backButton = findViewById(R.id.iv_back);
        loginBackground = findViewById(R.id.iv_login_bg);

        // Returns from code entry to number entry. It clears the pending flag so the number can be
        // sent again, hides the number alert and its icon, and hides the button itself.
        backButton.setOnClickListener(view -> {

            sendInProgress = false;
            explanationText.setText(getString(R.string.explain_mobile_number, selectedCountry.getMobile_operator().getName()));
            verifyCodeLayout.setVisibility(View.GONE);
            sendCodeLayout.setVisibility(View.VISIBLE);
            wrongNumberAlert.setVisibility(View.INVISIBLE);
            phoneNumberField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mode = "send";
            backButton.setVisibility(View.GONE);

        });


        logFireBaseEvent("mobile_number_verification_page_opened");

        // The bundled looping video starts first. setBackground may then show a stored image over
        // it or rebuild the player.
        setBackgroundAnimation();
        setCountryData();
        setBackground();
    }

    /**
     * Builds a new player on each call, binds it to the PlayerView and starts the bundled splash
     * video. Any earlier player has to be released first, as setBackground does.
     */
    private void setBackgroundAnimation() {
        AdaptiveTrackSelection.Factory trackSelectionFactory;
        trackSelectionFactory = new AdaptiveTrackSelection.Factory();

        videoView = findViewById(R.id.videoView);
        simplePlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(trackSelectionFactory));

        final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MOVIE)
                .build();

        // Passing false means the player does not request or manage audio focus.
        simplePlayer.setAudioAttributes(audioAttributes, false);
        videoView.setPlayer(simplePlayer);


        Uri uri = Uri.parse("/android_asset/splash_screen.mp4");
        MediaSource mediaSource = createMediaSource(getBaseContext(), uri);

        simplePlayer.prepare(mediaSource);
        simplePlayer.setPlayWhenReady(true);

        simplePlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // loop the background video
                if (playbackState == Player.STATE_ENDED) {
                    // Seeking to zero and setting playWhenReady again restarts playback from the
                    // ended state, which makes the loop endless without a repeat mode.
                    simplePlayer.seekTo(0);
                    simplePlayer.setPlayWhenReady(true);
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });


    }

    private MediaSource createMediaSource( Context context, Uri uri) {
        DefaultDataSourceFactory cacheDataSourceFactory;
        cacheDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)));
        // inferContentType works from the file extension: .mpd maps to DASH, .m3u8 to HLS and .ism
        // to SmoothStreaming. Anything else, such as splash_screen.mp4, falls to the progressive
        // source.
        int type = Util.inferContentType(uri, null);

        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri);
            default:
                return new ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri);

        }
    }

    private void setBackground() {

        // Reads the URL stored under number_verification_bg in the images book; its extension
        // picks the branch below.
        number_verification_bg_url = (String) Paper.book("images").read("number_verification_bg");

        String ext = Utils.INSTANCE.getExt(number_verification_bg_url);

        // A .png or .jpg URL loads through Glide with both disk and memory caching off, so the
        // image is fetched again on every visit, and the video is hidden. An .mp4 or .m3u8 URL
        // releases the player and rebuilds it, which replays the bundled asset. Any other
        // extension leaves the video from onCreate running.
        if (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg")) {
            GlideApp.with(getBaseContext())
                    .load(number_verification_bg_url)
                    .placeholder(R.drawable.login_bg_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .into(loginBackground);

            loginBackground.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
        } else if (ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("m3u8")) {
            if (simplePlayer != null) {
                simplePlayer.release();
            }
            setBackgroundAnimation();
        }

    }

    /**
     * Fills the operator-specific explanation and the prefix label. Without a saved country both
     * keep their layout defaults.
     */
    private void setCountryData() {
        if (selectedCountry != null) {
            explanationText.setText(getString(R.string.explain_mobile_number,
                    selectedCountry.getMobile_operator().getName()));
            phonePrefixText.setText(selectedCountry.getPhone_prefix());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping and releasing the player frees its decoders. The null check covers a destroy
        // that happens before the player was built.
        if (simplePlayer != null) {
            simplePlayer.setPlayWhenReady(false);
            simplePlayer.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void sendCode(View view) {

        // Without a country there is no prefix or operator regex, so nothing is sent.
        if (selectedCountry == null) {
            showMessage(getBaseContext(), getString(R.string.txt_try_later));
            return;
        }

        // For example, prefix "+123" with "4567" typed gives "+1234567", and this whole string is
        // what the regex must match.
        mobileNumber = selectedCountry.getPhone_prefix() + phoneNumberField.getText();
        // matches() requires the entire string, prefix included, to fit the operator regex. On
        // failure the alert and warning icon are shown and no request is made.
        if (!Pattern.compile(selectedCountry.getMobile_operator().getRegex())
                .matcher(mobileNumber)
                .matches()) {
            wrongNumberAlert.setText(getString(R.string.allowed_numbers, selectedCountry.getMobile_operator().getName()));
            wrongNumberAlert.setVisibility(View.VISIBLE);
            phoneNumberField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_wrong_number_alert, 0);
        } else if (!sendInProgress) {

            sendInProgress = true;
            sendCodeProgress.setVisibility(View.VISIBLE);
            String change_number = "";
            if (changingNumber) {
                change_number = "/change_number";
            }

            consoleLog("verifcation_change",change_number);
            consoleLog("build_type", "release");

            // With change_number set, this becomes the server URL followed by
            // v1/users/change_number. The mtn_ci flavor then appends ?flavor=mtn_ci.
            String action_url = getServerUrl() + "v1/users" + change_number;

            if (rw.afrikastream.afrikastream.util.Util.contains(BaseActivity.flavor, "mtn_ci")){
                action_url += "?flavor=mtn_ci";
            }
            // The SMS retriever is started before the request goes out, so it is already listening
            // when the code message arrives.
            launchSMSListener();

            AndroidNetworking.post(action_url)
                    .addHeaders("Authorization", "Bearer " + User.getToken())
                    .setPriority(Priority.HIGH)
                    .addBodyParameter("guid", MainApplication.getGUID())
                    .addBodyParameter("mobile_number", mobileNumber)
                    .addBodyParameter("build_type", "release")
                    .addBodyParameter("playstore", "yes")
                    .addBodyParameter("app_version_code", String.valueOf(6))
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            sendCodeProgress.setVisibility(View.GONE);
                            // The mtn_ci flavor goes straight to code entry without reading the
                            // reply. Other flavors parse it, and there a success without a user
                            // also switches to code entry.
                            if (rw.afrikastream.afrikastream.util.Util.contains(BaseActivity.flavor, "mtn_ci")) {
                                switchMode();
                            } else {
                                handleVerificationResponse(response);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Clearing the flag lets the user try sending again after a failure.
                            sendInProgress = false;
                            sendCodeProgress.setVisibility(View.GONE);

                            if (anError != null) {
                                if (!TextUtils.isEmpty(anError.getErrorBody())) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(anError.getErrorBody());
                                        // Only a JSON body with a non-empty msg field gets a
                                        // dialog, and none is shown while the activity is
                                        // finishing. Pressing OK closes this screen, while any
                                        // other error body leaves the number form as it is.
                                        if (!TextUtils.isEmpty(jsonObject.optString("msg")) && !isFinishing()) {
                                            new MaterialDialog.Builder(MobileNumberVerification.this)
                                                    .theme(AppThemeUtility.INSTANCE.isDarkTheme() ? Theme.DARK : Theme.LIGHT)
                                                    .contentColor(
                                                            AppThemeUtility.INSTANCE.isDarkTheme()
                                                                    ? Color.WHITE
                                                                    : Color.parseColor("#333333"))
                                                    .content(jsonObject.optString("msg"))
                                                    .positiveText(getString(R.string.ok))
                                                    .onPositive((dialog, which) -> {
                                                        dialog.dismiss();
                                                        finish();
                                                    })
                                                    .show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }


                    });

        }
    }

    public void resendCode(View view) {
        // Clears the pending flag before switching, so that from code entry the user is back on
        // the number layout and can send again.
        sendInProgress = false;
        switchMode();
    }

    private void launchCreateProfileScreen() {
        // Forwards the incoming intent's data, action, type, shared stream and extras, so a link
        // or shared item that opened this screen reaches the profile screen.
        Intent intent = new Intent(this, CreateProfileActivity.class);
        if (getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        }
        if (getIntent().getAction() != null) {
            intent.setAction(getIntent().getAction());
        }
        if (getIntent().getType() != null) {
            intent.setType(getIntent().getType());
        }
        if (getIntent().getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            intent.putExtra(Intent.EXTRA_STREAM, (Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM));
        }

        if(getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
    }



    private void launchHomeScreen() {
        // Forwards the incoming intent in the same way as launchCreateProfileScreen, but opens
        // Home.
        Intent intent = new Intent(this, Home.class);
        if (getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        }
        if (getIntent().getAction() != null) {
            intent.setAction(getIntent().getAction());
        }
        if (getIntent().getType() != null) {
            intent.setType(getIntent().getType());
        }
        if (getIntent().getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            intent.putExtra(Intent.EXTRA_STREAM, (Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM));
        }

        if(getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }

        startActivity(intent);
    }

    private void handleVerificationResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getBoolean throws when success is missing, which sends the reply to the catch below.
            if (jsonObject.getBoolean("success")) {
                // A non-empty user field means the number is verified; without it, the reply only
                // confirms the send step.
                if (!TextUtils.isEmpty(jsonObject.optString("user"))) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(MainApplication.IS_VERIFIED_KEY, true);
                    //update mobile number
                    editor.putString("mNewNumber", mobileNumber);
                    // If token or streaming_info is missing, getString throws before apply(), so
                    // none of these edits are saved.
                    editor.putString("token", jsonObject.getString("token"));
                    editor.putString(User.USER_LOGGED_IN_KEY, jsonObject.optString("user"));
                    // Marks profile setup as not done for this login.
                    editor.putBoolean("setup_done", false);
                    StreamingInfo.parse(jsonObject.getString("streaming_info")).save();
                    editor.apply();
                    // The user JSON is also written to Paper, alongside the copy in preferences.
                    saveLoggedInUser(jsonObject.getString("user"));
                    showMessage(this, getString(R.string.correct_code));

                    SharingService.startSaveInstallFromShare(this);

                    User mCurrentUser = new Gson().fromJson(jsonObject.getString("user"), User.class);
                    // Only a user with a photo, full name, nick name and gender all non-empty goes
                    // to Home. A user missing any one of them is sent to create a profile.
                    if (!TextUtils.isEmpty(mCurrentUser.getPhoto()) &&
                            !TextUtils.isEmpty(mCurrentUser.getFull_name()) &&
                            !TextUtils.isEmpty(mCurrentUser.getNick_name()) &&
                            !TextUtils.isEmpty(mCurrentUser.getGender())) {
                        launchHomeScreen();
                    } else {
                        launchCreateProfileScreen();
                    }
                    // Finishing removes this screen from the back stack, so Back from the next
                    // screen does not return here.
                    finish();
                }else {
                    // In send mode, success without a user object opens code entry. Otherwise it
                    // clears the code and asks for the number again.
                    if (mode.equalsIgnoreCase("send")) {
                        switchMode();
                    } else {
                        codeField.setText("");
                        showMessage(getApplicationContext(), "enter your number and send again");
                    }
                }
            } else {
                // A false success is shown as a wrong code: the button text becomes re-verify and
                // the mismatch alert and icon appear.
                verifyCodeText.setText(R.string.re_verify);
                verifyCodeProgress.setVisibility(View.GONE);
                wrongCodeAlert.setText(getString(R.string.verification_code_dont_match));
                wrongCodeAlert.setVisibility(View.VISIBLE);
                codeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_wrong_number_alert, 0);
            }
        } catch (JSONException e) {
            // Malformed JSON, or a missing success, token, user or streaming_info field, ends
            // here. The reply is logged and the screen is left as it was.
            e.printStackTrace();
            consoleLog("response", e.getLocalizedMessage());
        }
    }

    public void verifyCode(View view) {
        // The progress bar is hidden again by both the success and the error callbacks.
        verifyCodeProgress.setVisibility(View.VISIBLE);
        String path = "verify_number";
        // A number change is verified on a separate endpoint from a first-time sign-in.
        if (changingNumber) {
            path = "verify_new_number";
        }

        consoleLog("verify", "" + path);

        String url = getServerUrl() + "v1/users/" + path;
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();

        consoleLog("verification", "making http request mode = " + mode);

        Request<String> stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            verifyCodeProgress.setVisibility(View.GONE);
            handleVerificationResponse(response);
        }, error -> {
            verifyCodeText.setText(R.string.re_verify);
            verifyCodeProgress.setVisibility(View.GONE);
            // On a network or server error the button offers re-verify and the error is passed to
            // the shared Volley handler.
            VolleySingleton.handleError(error, MobileNumberVerification.this, null);
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so the code field and the
                // Paper values are read at that point.
                Map<String, String> params = new HashMap<>();
                params.put("guid", MainApplication.getGUID());
                String user_mobile_number = mobileNumber;
                String login_key = "login_key";
                params.put("mobile_number", user_mobile_number);
                params.put(CODE_KEY, codeField.getText().toString());

                String installation_link = Paper.book().read("installation_link");
                String login_value = Paper.book().read("referral");



                // A stored referral takes precedence and is sent as recipient_mobile_number.
                // Without one, a stored recipient_user_id is sent under its own key. With neither,
                // no recipient parameter is added.
                if (login_value == null) {
                    login_key = "recipient_user_id";
                    login_value = Paper.book().read("recipient_user_id");
                    if (login_value == null) login_key = null;
                } else {
                    login_key = "recipient_mobile_number";
                }

                if (login_key != null) {
                    params.put(login_key, login_value);
                }

                // The installation link is sent only when one was stored.
                if (installation_link != null) {
                    params.put("installation_link", installation_link);
                }

                params.toString();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The bearer token is sent only for a number change; a first sign-in posts without
                // authorization.
                if (changingNumber) {
                    headers.put("Authorization", "Bearer " + MainApplication.getToken());
                }

                return headers;
            }
        };
        requestQueue.add(stringRequest);

        // This sets a 60-second timeout, one retry and a backoff multiplier of 1.0, so the retry
        // also waits 60 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
    }


    private void launchSMSListener() {
        // The task's result is not used, and both listeners are empty, so a failure to start
        // leaves code entry manual.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(aVoid -> {
        });

        task.addOnFailureListener(e -> {
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video is paused here and resumed in onResume, so it does not play while the screen
        // is hidden.
        if (simplePlayer != null) {
            simplePlayer.setPlayWhenReady(false);
        }

        // unregister the sms receiver
        unregisterReceiver(smsReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (simplePlayer != null) {
            simplePlayer.setPlayWhenReady(true);
        }

        // register the sms receiver
        IntentFilter intentFilter = new IntentFilter("SMSReceiver.intent.MAIN");
        // A new receiver is created on each resume and unregistered in onPause, so codes are only
        // accepted while this screen is in the foreground.
        smsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // The code is also kept in verificationCode.
                verificationCode = intent.getStringExtra(CODE_KEY);
                String message = intent.getStringExtra(MESSAGE_KEY);
                // A non-empty code, or a broadcast with no message, fills the code field and
                // submits it at once. Only a message that arrives without a code is shown to the
                // user instead.
                if (!TextUtils.isEmpty(verificationCode) || TextUtils.isEmpty(message)) {
                    codeField.setText(verificationCode);
                    verifyCode(null);
                } else {
                    showMessage(MobileNumberVerification.this, message);
                }
            }
        };

        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from within the app.
        registerReceiver(smsReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

    }

    private void switchMode() {
        // Toggles between the two layouts. Going to "verify" shows the back button; going back to
        // "send" restores the operator-specific explanation.
        String messageToLog = "mode = " + mode;
        if (mode.equalsIgnoreCase("send")) {
            explanationText.setText(R.string.explain_verification);
            sendCodeLayout.setVisibility(View.GONE);
            verifyCodeLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            mode = "verify";
        } else {
            explanationText.setText(getString(R.string.explain_mobile_number, selectedCountry.getMobile_operator().getName()));
            verifyCodeLayout.setVisibility(View.GONE);
            sendCodeLayout.setVisibility(View.VISIBLE);
            mode = "send";
        }
    }

    private void saveLoggedInUser ( String userInJson){
        // Stores the user JSON in Paper's default book under the same key that
        // handleVerificationResponse uses in preferences.
        Paper.book().write(User.USER_LOGGED_IN_KEY, userInJson);
    }


}
