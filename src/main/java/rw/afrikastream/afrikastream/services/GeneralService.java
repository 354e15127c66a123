/*
 * Four static starters put an action and extras into an intent and start the service, and
 * onHandleIntent switches on the action to check the token, post a play session, or download a
 * video for offline use. Play sessions go through the shared Volley queue with a bearer header.
 * The token check instead sends the token and the stored user id as form fields, and writes the
 * returned token into default shared preferences. The offline save uses ThinDownloadManager,
 * writes to an app-private file named after the video's remote id, and shows progress in
 * notification 2, limited in rate by the lastNotifyTime field.
 */
package rw.afrikastream.afrikastream.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rw.afrikastream.afrikastream.BaseActivity;
import rw.afrikastream.afrikastream.MainApplication;
import rw.afrikastream.afrikastream.R;
import rw.afrikastream.afrikastream.VolleySingleton;
import rw.afrikastream.afrikastream.models.PlaySession;
import rw.afrikastream.afrikastream.models.StreamingInfo;
import rw.afrikastream.afrikastream.models.Video;

public class GeneralService extends IntentService{


    /**
     * Action strings set by the starters; onHandleIntent has cases for three of them.
     */
    private static final String ACTION_SAVE_PLAY_SESSION = "SAVE_PLAY_SESSION";
    private static final String ACTION_SAVE_VIDEO_OFFLINE = "SAVE_VIDEO_OFFLINE";
    private static final String ACTION_SAVE_TIME_LEFT = "SAVE_TIME_LEFT";
    private static final String ACTION_SAVE_DATA_USAGE = "SAVE_DATA_USAGE";
    private static final String ACTION_CHECK_TOKEN_VALIDITY = "CHECK_TOKEN_VALIDITY";

    private static final String TAG = "generalService";

    /**
     * Manager of the most recent offline save; each call to saveVideoOffline replaces it with a
     * new one.
     */
    private ThinDownloadManager downloadManager;

    /**
     * Time in ms of the last progress notification. 0 means none has been shown yet, so the first
     * onProgress always notifies. The value is shared by every download started by this service
     * instance.
     */
    long lastNotifyTime = 0;



    public GeneralService() {
        super("GeneralService");
    }



    /**
     * Decodes the PlaySession JSON string from the intent with Gson and posts its fields as form
     * parameters. The captured session is read inside getParams, so the values are taken when
     * Volley builds the body.
     */
    private void savePlaySession(Intent intent){
        String sessionValue = intent.getStringExtra(PlaySession.KEY);
        Gson gson = new Gson();
        final PlaySession session = gson.fromJson(sessionValue,PlaySession.class);

        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        // The flavor query value is fixed in the URL.
        String urlSavePlaySession = BaseActivity.getServerUrl()+"play_sessions?flavor=mtn_ci";

        StringRequest savePlaySessionRequest = new StringRequest(Request.Method.POST, urlSavePlaySession, new Response.Listener<String>() {
            // A successful reply body is ignored; only failures are logged.
            @Override
            public void onResponse(String response) {
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BaseActivity.consoleLog(TAG,"error happened while saving the session"+ error.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams(){
                final Map<String, String> params = new HashMap<>();
                params.put("connection_type",session.getConnection_type());
                // Numeric fields are sent as decimal strings through String.valueOf.
                params.put("buffering_start",String.valueOf(session.getBuffering_start()));
                params.put("buffering_end",String.valueOf(session.getBuffering_end()));
                params.put("consumed_bytes",String.valueOf(session.getConsumed_bytes()));
                params.put("video_id",String.valueOf(session.getVideo_id()));
                return params;

            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization","Bearer " + MainApplication.getToken());
                return params;
            }

        };

        // Sets a 60 000 ms timeout with one retry, before the request is queued.
        savePlaySessionRequest.setRetryPolicy( new DefaultRetryPolicy( 60 * 1000, 1, 1.0f ) );
        requestQueue.add(savePlaySessionRequest);

    }

    /**
     * Downloads video.getPlayUrl() to "<remote_id>.mp4" and marks the video offline when the
     * download completes. Every notification uses id 2, so a second download shares and overwrites
     * the first one's notification. The per-call manager is released after either completion or
     * failure.
     */
    private void saveVideoOffline(final Video video){
        final ThinDownloadManager manager = new ThinDownloadManager();
        downloadManager = manager;

        Uri uri = Uri.parse(video.getPlayUrl());
        BaseActivity.consoleLog("download","download uri = "+uri.toString());
        // getFileStreamPath resolves the name inside the app's private files directory; for
        // example, remote id 42 becomes ".../files/42.mp4".
        Uri destinationUri = Uri.parse(getFileStreamPath(video.getRemote_id()+".mp4").getPath());
        final NotificationManager mNotifyManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(getString(R.string.saving_video_offline))
                .setProgress(100,0,false).setAutoCancel(false).setSmallIcon(R.mipmap.ic_launcher);

        // Shows the empty progress bar at 0 of 100 before the download is queued.
        mNotifyManager.notify(2,mBuilder.build());


        DownloadRequest downloadRequest = new DownloadRequest(uri)
                .setDestinationURI(destinationUri)
                .setStatusListener(new DownloadStatusListenerV1() {
                    @Override
                    public void onDownloadComplete(DownloadRequest downloadRequest) {
                        // The video is marked as saved only after the download reports completion.
                        video.saveOffline();

                        mBuilder.setContentText(getString(R.string.download_succeeded))
                                // Removes the progress bar
                                .setProgress(0,0,false)
                                .setSound(Uri.parse(MainApplication.getRingtone()))
                                .setAutoCancel(true);
                        mNotifyManager.notify(2, mBuilder.build());

                        // The manager is released once its single request has ended.
                        manager.release();
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {

                        mBuilder.setContentText(getString(R.string.download_failed))
                                // Removes the progress bar
                                .setProgress(0,0,false)
                                .setSound(Uri.parse(MainApplication.getRingtone()))
                                .setAutoCancel(true);
                        mNotifyManager.notify(2, mBuilder.build());
                        manager.release();

                        BaseActivity.consoleLog("download","download failed because  = "+errorMessage);
                    }

                    @Override
                    public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {

                        long now = System.currentTimeMillis();
                        // Limits updates to one every 4000 ms. For example, with progress events
                        // at 0, 1500 and 4100 ms after the first one, the notification is updated
                        // only at 0 and 4100.
                        if(lastNotifyTime == 0 || ((now - lastNotifyTime) >= 4000)) {
                            mBuilder.setProgress(100, progress, false);
                            mNotifyManager.notify(2, mBuilder.build());
                            lastNotifyTime = System.currentTimeMillis();

                        }
                    }
                });


        // The download runs asynchronously; onHandleIntent returns as soon as it is queued.
        downloadManager.add(downloadRequest);

    }



    /**
     * Sends the current token and/or the stored user id to verifications/check_token_validity and
     * saves the "token" field of the reply under "token" in default preferences. A reply without
     * that field throws a JSONException, which is caught, and nothing is stored.
     */
    protected void checkTokenValidity(){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final String token = MainApplication.getToken();
        final int userId  = preferences.getInt("user_id",0);
        // Either value alone is enough; with a null token and user id 0, no request is made.
        if(token != null || userId!=0) {
            RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
            String urlCheckTokenValidity = BaseActivity.getServerUrl() + "verifications/check_token_validity";
            StringRequest checkTokenValidityRequest = new StringRequest(Request.Method.POST, urlCheckTokenValidity, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        //store the new token
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("token", responseObject.getString("token"));
                        editor.apply();


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    BaseActivity.consoleLog(TAG, "error happened while trying to check token validity");
                }
            }) {
                @Override
                protected Map<String, String> getParams(){
                    Map<String, String> params = new HashMap<>();
                    if(token != null) {
                        params.put("token", token);
                    }
                    // Only a positive id is sent, so a negative stored id passes the outer check
                    // but is left out of the form.
                    if(userId>0) {
                        params.put("user_id", String.valueOf(userId));
                    }
                    return params;
                }
            };

            requestQueue.add(checkTokenValidityRequest);
            // Sets a 60 000 ms timeout with one retry. This request carries the token in the body
            // rather than in an Authorization header.
            checkTokenValidityRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
        }

    }


    /**
     * Passes the StreamingInfo as the "streaming_info" extra.
     */
    public static void startUpdateTimeLeft(Context context, StreamingInfo streamingInfo) {

        Intent intent = new Intent(context, GeneralService.class);
        intent.setAction(ACTION_SAVE_TIME_LEFT);
        intent.putExtra("streaming_info",streamingInfo);
        context.startService(intent);
    }

    public static void startTokenChecker(Context context) {

        Intent intent = new Intent(context, GeneralService.class);
        intent.setAction(ACTION_CHECK_TOKEN_VALIDITY);
        context.startService(intent);
    }

    /**
     * The play session travels as a JSON string under PlaySession.KEY and is decoded by
     * savePlaySession.
     */
    public static void startSavePlaySession(Context context, String playSession) {

        Intent intent = new Intent(context, GeneralService.class);
        intent.setAction(ACTION_SAVE_PLAY_SESSION);
        intent.putExtra(PlaySession.KEY,playSession);
        context.startService(intent);
    }

    /**
     * The Video is read back with getSerializableExtra and cast in onHandleIntent.
     */
    public static void startSaveVideoOffline(Context context, Video video) {

        Intent intent = new Intent(context, GeneralService.class);
        intent.setAction(ACTION_SAVE_VIDEO_OFFLINE);
        intent.putExtra(Video.KEY,video);
        context.startService(intent);
    }



    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            final String action = intent.getAction();
            // An action with no case here does nothing.
            switch (action){
                case ACTION_CHECK_TOKEN_VALIDITY:{
                    checkTokenValidity();
                    break;
                }
                case ACTION_SAVE_PLAY_SESSION:{
                    savePlaySession(intent);
                    break;
                }
                case ACTION_SAVE_VIDEO_OFFLINE:{
                    saveVideoOffline((Video) intent.getSerializableExtra(Video.KEY));
                    break;
                }
            }
        }
    }
}
