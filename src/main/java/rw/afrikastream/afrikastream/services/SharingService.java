/*
 * Two static starters send an intent, and onHandleIntent goes on only when
 * MainApplication.getToken() is non-null. It then either posts an app-share record or posts the
 * install-from-share referral. Both requests use AndroidNetworking with high priority and the
 * fixed flavor "mtn_ci". The referral and installation link are read from Paper's default book
 * under "referral" and "installation_link". Replies are not stored; only the app-share success
 * flag is logged.
 */
package rw.afrikastream.afrikastream.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import io.paperdb.Paper;

import org.json.JSONException;
import org.json.JSONObject;

import rw.afrikastream.afrikastream.BaseActivity;
import rw.afrikastream.afrikastream.MainApplication;
import rw.afrikastream.afrikastream.models.AppShare;
import rw.afrikastream.afrikastream.models.User;

public class SharingService extends IntentService {

    /**
     * Action strings set by the starters and compared in onHandleIntent.
     */
    private static final String ACTION_SAVE_APP_SHARING = "save_app_sharing";
    private static final String ACTION_SAVE_INSTALL_FROM_SHARE = "save_install_from_share";
    private static final String TAG = "SharingService";
    private static final String REFERRAL = "referral";
    private static final String DEEP_LINK = "deep_link";

    public SharingService() {
        super("SharingService");
    }

    /**
     * Posts the share's dynamic link, content type and content id to v1/video_sharing/app_shares.
     * The boolean "success" in the reply selects which message is logged, and a missing field is
     * caught as a JSONException.
     */
    private void saveAppShare(AppShare share){
        BaseActivity.consoleLog(TAG,"started save app sharing");

        AndroidNetworking.post(BaseActivity.getServerUrl()+"v1/video_sharing/app_shares")
                .addHeaders("Authorization","Bearer "+ MainApplication.getToken())
                .addBodyParameter("flavor","mtn_ci")
                .addBodyParameter("dynamic_link",share.getDynamic_link())
                .addBodyParameter("content_type",share.getContent_type())
                .addBodyParameter("content_id",String.valueOf(share.getContent_id()))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String value = response.getBoolean("success") ?"share created":"share not created";
                            BaseActivity.consoleLog("create_share",value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {

                    }
                });

    }

    /**
     * Sends the stored referral and installation link to v1/install_from_shares. Nothing is sent
     * unless both are present.
     */
    private void saveInstallFromSharedLink(){

        BaseActivity.consoleLog(TAG,"starting referral saving");
        // Paper returns null for a key that was never written, which the null checks below rely
        // on.
        final String referral = Paper.book().read(REFERRAL);
        final String dynamicLink =Paper.book().read("installation_link");
        String description = "referral = "+referral+" installation link "+dynamicLink;

        if(referral!=null  && dynamicLink !=null) {

            AndroidNetworking.post(BaseActivity.getServerUrl() + "v1/install_from_shares")
                    .addHeaders("Authorization", "Bearer " + User.getToken())
                    .addBodyParameter("flavor", "mtn_ci")
                    .addBodyParameter("dynamic_link", dynamicLink)
                    .addBodyParameter("referral", referral)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            String description = "successfully save the referral " + response.toString();

                        }

                        @Override
                        public void onError(ANError anError) {

                            String description = "error saving referral" + anError.getErrorBody();


                        }
                    });
        }

    }


    public static void startSaveAppSharing(Context context, AppShare share) {

        Intent intent = new Intent(context, SharingService.class);
        intent.setAction(ACTION_SAVE_APP_SHARING);
        // Stored as an extra and read back with getSerializableExtra and a cast to AppShare.
        intent.putExtra("app_share",share);
        context.startService(intent);
    }

    public static void startSaveInstallFromShare(Context context) {
        Intent intent = new Intent(context, SharingService.class);
        intent.setAction(ACTION_SAVE_INSTALL_FROM_SHARE);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        if(intent != null)
        {

            final String token = MainApplication.getToken();
            // Without a token, neither action runs and the intent is dropped without any retry.
            if(token !=null) {

                final String action = intent.getAction();
                // equals is called on the constant, so a null action matches no branch instead of
                // throwing.
                if (ACTION_SAVE_APP_SHARING.equals(action)) {

                    saveAppShare((AppShare) intent.getSerializableExtra("app_share"));


                } else if (ACTION_SAVE_INSTALL_FROM_SHARE.equals(action)) {

                    saveInstallFromSharedLink();
                }
            }
        }
    }


}
