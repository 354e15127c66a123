/*
 * Base activity that bundles static helpers and the app's link-sharing flow. The helpers return
 * the server base URL, show toast or snackbar messages, log through a hook with an empty body, and
 * start the SMS retriever. createShareableLink builds a long link from a content item or from
 * default app text, posts it to the server, and on success stores the returned short link in Paper
 * and/or opens the share chooser. shareAppLinkIntent reads the stored link; when none is stored it
 * calls createShareableLink(true, true, null), whose response calls back into
 * shareAppLinkIntent(false). onCreate applies night mode from the saved settings.
 */
package rw.afrikastream.afrikastream;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.paperdb.Paper;

import org.json.JSONException;
import org.json.JSONObject;

import rw.afrikastream.afrikastream.models.AppShare;
import rw.afrikastream.afrikastream.models.Content;
import rw.afrikastream.afrikastream.models.Video;
import rw.afrikastream.afrikastream.repository.remote.ServerSetting;
import rw.afrikastream.afrikastream.repository.settings.SharedPreferencesSettingsRepository;

public abstract class BaseActivity extends AppCompatActivity {

    static String[] flavorNames = {"mtnstream",
            "brazza", "drc", "uglive", "mtn_ci", "weca_video_sms"};

    /** The build's flavor name, which callers test against the flavor names. */
    public static String flavor = BuildConfig.FLAVOR;

    /**
     * Callers append paths such as "reviews" or "v1/..." straight onto the result, so the default
     * base passed to ServerSetting.url carries a trailing slash.
     */
    public static String getServerUrl(){
        return ServerSetting.url("https://app.streaming.example/");
    }

    /**
     * A null context or a null or empty message shows nothing; otherwise the text is shown as a
     * short toast and also passed to consoleLog.
     */
    public static void showMessage(Context context, String message){
        if(context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            consoleLog("Toast", message);
        }
    }

    /**
     * Shows a long snackbar on the given view, replacing its background with the
     * snackBarBackground color resource; unlike the Context overload, the message is not checked
     * first.
     */
    public static void showMessage(View view, String message){
        Snackbar snackbar =
                Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.getView().
                setBackgroundResource(R.color.snackBarBackground);
        snackbar.show();
    }

    /**
     * The body is empty, so every consoleLog call in this class produces no output.
     */
    public static void consoleLog(String activity, String message){
    }


    /**
     * Starts the Play services SMS retriever for this context; both its success and its failure
     * only reach consoleLog.
     */
    public static void smsRecieverClient(Context context){
        Task<Void> task = SmsRetriever.getClient(context).startSmsRetriever();
        task.addOnSuccessListener(aVoid -> consoleLog("receiver_started",
                "Receiver Started"));
        task.addOnFailureListener(e ->
                consoleLog("sms_failed", e.toString()));
    }

    /**
     * Set only by a successful short-link response and read by shareAppLinkIntent(false); it stays
     * null until such a response arrives.
     */
    String shortLink;


    /**
     * A true create stores the returned short link under "shortLink" in Paper, and a true share
     * opens the chooser once it arrives. A null content builds the app-wide preview link, with
     * string-resource title and text.
     */
    public void createShareableLink(boolean create, boolean share, Content content){
        String appSender = "https://app.streaming.example/";
        String packageN = BuildConfig.APPLICATION_ID;
        int versionCode = BuildConfig.VERSION_CODE;
        String link = "";
        String title = "";
        String description = "";
        String thumbnail = "";


        if(content != null) {
            title = content.getName();
            description = content.getDescription();
            if (content instanceof Video) {
                link =  appSender +
                        "mContents/preview/" + content.getRemoteId();
                thumbnail = content.getThumbnail();
                title = content.getName();
                description = content.getDescription();
            } else {
                link =  appSender +
                        "live_streams/preview/" + content.getRemoteId();
                thumbnail = content.getThumbnail();
            }
        }else{
            link = appSender + "preview";
            title = getString(R.string.share_title_text);
            description = getString(R.string.share_text);
            thumbnail = appSender + BuildConfig.FLAVOR + ".png";
        }

        // Parameters are appended after the tnn_domain resource, the first one with no '&'. Each
        // free-text value is URI-encoded so that spaces or '&' in a title cannot split the query.
        StringBuilder builder = new StringBuilder(getString(R.string.tnn_domain));
        builder.append("link=" + Uri.encode(link));
        builder.append("&apn="+ packageN);
        builder.append("&amv=" + versionCode);
        builder.append("&st=" + Uri.encode(title));
        builder.append("&sd=" + Uri.encode(description));
        builder.append("&si=" + Uri.encode(thumbnail));
        builder.append("&utm_source=user");
        builder.append("&utm_campaign=app_sharing");
        builder.append("&utm_medium=app_sharing");


        // The type tag follows the same instanceof test as the link: "Video" or "LiveStream". The
        // app-wide link uses an empty tag and id 0.
        if(content != null) {
            if(content instanceof Video) {
                new AppShare(builder.toString(), "Video", content.getRemoteId());
            }else{
                new AppShare(builder.toString(), "LiveStream", content.getRemoteId());
            }
        }else {
            new AppShare(builder.toString(), "", 0L);
        }

       // The request runs asynchronously, so shortLink is only set after this method has returned;
       // the long link is sent with the bearer token.
       AndroidNetworking
               .post(getServerUrl() + "v1/video_sharing/get_short_link")
               .addHeaders("Authorization", "Bearer " + MainApplication.getToken())
               .addBodyParameter("long_link", builder.toString())
               .setPriority(Priority.HIGH)
               .build()
               .getAsJSONObject(new JSONObjectRequestListener() {
                   @Override
                   public void onResponse(JSONObject response) {
                       try {
                           // Only a response whose success is true changes any state; any other
                           // response is only logged. A missing key throws JSONException, which is
                           // caught and printed.
                           if(response.getBoolean("success")){
                               shortLink = response.getString("short_link");
                               consoleLog("BaseActivity", "new short link = " + shortLink);

                               if(create)
                                   Paper.book().write("shortLink", shortLink.toString());
                               // shareAppLinkIntent(false) shares the shortLink field just set
                               // here, not the value read back from Paper.
                               if(share)
                                   shareAppLinkIntent(false);
                           }else{
                               consoleLog("BaseActivity", "error getting the short link = " + response);
                           }
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                   }
                   // Network errors are dropped here, so nothing is stored and no chooser opens.
                   @Override
                   public void onError(ANError error) {
                   }
               });


    }

    /**
     * Logs a Firebase SELECT_CONTENT event whose ITEM_ID is the given id.
     */
    public void logFireBaseEvent(String eventId){
        Bundle selectContentBundle = new Bundle();
        selectContentBundle.putString(FirebaseAnalytics.Param.ITEM_ID, eventId);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics
                .logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, selectContentBundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs inside super.onCreate, which subclasses such as FeedbackActivity call before
        // setContentView, so the mode is set before their layouts inflate.
        if(SharedPreferencesSettingsRepository.INSTANCE.isDarkMode()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }else{
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /**
     * When create is true, shares the Paper-stored link with request code 1, or fetches, stores
     * and shares a new one if none is stored. When create is false, shares the shortLink field
     * with request code 6.
     */
    public void shareAppLinkIntent(boolean create){
        logFireBaseEvent("app_sharing_opened");
        // Read before branching, but only the create branch uses it.
        String sharableLink = (String)  Paper.book().read("shortLink");

        if(create){

            if(sharableLink != null) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharableLink);
                sendIntent.setType("text/plain");
                startActivityForResult(
                        Intent.createChooser(sendIntent, getString(R.string.share_app_using)),
                        1);
            }else{
                //it's not stored so create this link as stored and then share
                createShareableLink(true, true, null);
            }
        }else{
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shortLink);
            sendIntent.setType("text/plain");
            startActivityForResult(
                    Intent.createChooser(sendIntent, getString(R.string.share_app_using)),
                    6);
        }


    }


}
