/*
 * Static starters put an action and extras into an intent and start the service, and
 * onHandleIntent, on the IntentService worker thread, passes the intent to setTrialPlan or
 * adjustRemoteVolume. Each of these queues a Volley request on the shared queue from
 * VolleySingleton, with a bearer token read from MainApplication. The trial request reads and
 * writes a "trial_started" flag in default shared preferences, so once a success is stored no
 * later call sends anything. Trial attempts that fail are posted again one minute later through a
 * Handler, unless the server answers that the plan is already set. The volume request only logs
 * its outcome.
 */
package rw.afrikastream.afrikastream.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rw.afrikastream.afrikastream.BaseActivity;
import rw.afrikastream.afrikastream.MainApplication;
import rw.afrikastream.afrikastream.VolleySingleton;

public class ChargingService extends IntentService {


    /**
     * Action strings written by the static starters and compared in onHandleIntent.
     */
    private static final String ACTION_ADJUST_VOLUME = "ADJUST_VOLUME";
    private static final String ACTION_CHECK_DATA_BALANCE = "check_data_balance";
    private static final String ACTION_SET_TRIAL_PLAN = "set_trial";
    private static final String TAG = "ChargingService";

    /**
     * Extra key for the float that onHandleIntent hands to adjustRemoteVolume.
     */
    private static final String NEW_VOLUME_KEY = "NEW_VOLUME";
    /**
     * Extra key under which startDataBalanceCheck stores its boolean flag.
     */
    private static final String UPDATE_BUNDLE_VOLUME_MODE_KEY = "UPDATE_BUNDLE_MODE";

    public ChargingService() {
        super("ChargingService");
    }

    /**
     * Posts newValue as the "new_volume" form field to payment_plans/adjust_bundle_volume. Volley
     * calls getParams and getHeaders when it sends the request, so the token is read at send time,
     * not when the request is built.
     */
    private void adjustRemoteVolume(final float newValue){


        BaseActivity.consoleLog(TAG,"adjust volume started");
        RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
        String urlVolumeAdjust = BaseActivity.getServerUrl() + "payment_plans/adjust_bundle_volume";
        StringRequest volumeAdjustRequest = new StringRequest(Request.Method.POST, urlVolumeAdjust, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BaseActivity.consoleLog(TAG,"adjust response = "+ response);

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                BaseActivity.consoleLog(TAG,"adjust error = "+error.getMessage()+" more =" + error.getLocalizedMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                // String.valueOf on a float gives a decimal string, for example 8.5f becomes
                // "8.5".
                params.put("new_volume",String.valueOf(newValue));

                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization","Bearer " + MainApplication.getToken());
                return params;
            }

        };

        requestQueue.add(volumeAdjustRequest);
        // Sets a 60 000 ms timeout, up to 3 retries and a backoff multiplier of 1.0, so each retry
        // also waits 60 s.
        volumeAdjustRequest.setRetryPolicy( new DefaultRetryPolicy( 60 * 1000, 3, 1.0f ) );

    }


    /**
     * Asks the server to start a trial plan unless the stored flag says one has already started. A
     * success sets "trial_started" to true. A "success": false reply whose error_type is not
     * "trial_plan_already_set", or any Volley error, calls this method again after 60 000 ms.
     * There is no cap on how many times this repeats. An "already set" reply only logs msg and
     * stops.
     */
    private void setTrialPlan(){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The flag defaults to false, so the first run always sends the request.
        boolean trialStared = preferences.getBoolean("trial_started",false);

        if(!trialStared){
            RequestQueue requestQueue = VolleySingleton.getInstance().getRequestQueue();
            String urlSetTrial = BaseActivity.getServerUrl() + "payment_plans/set_trial_plan";
            StringRequest setTrialRequest = new StringRequest(Request.Method.GET, urlSetTrial, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject responseJSON = new JSONObject(response);
                        boolean success = responseJSON.getBoolean("success");

                        if(success){
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("trial_started",true);
                            editor.apply();
                        }else{
                            // If error_type is missing, getString throws a JSONException, which is
                            // caught below; in that case no retry is scheduled.
                            if(!responseJSON.getString("error_type").equalsIgnoreCase("trial_plan_already_set")) {

                                // 1000 * 60 = 60 000 ms, one minute before the next attempt.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setTrialPlan();
                                    }
                                }, 1000 * 60);
                            }else{
                                BaseActivity.consoleLog(TAG,"error = "+responseJSON.getString("msg"));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        BaseActivity.consoleLog(TAG,"json error = "+e.getMessage());
                    }



                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures are retried after a minute in the same way as a
                    // failed reply.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTrialPlan();
                        }
                    },1000*60);

                    BaseActivity.consoleLog(TAG,"volley error = "+error.getMessage()+" more =" + error.getLocalizedMessage());
                }
            }){
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization","Bearer " + MainApplication.getToken());
                    return params;
                }

            };

            requestQueue.add(setTrialRequest);
            // Sets a 60 000 ms timeout with one retry.
            setTrialRequest.setRetryPolicy( new DefaultRetryPolicy( 60 * 1000, 1, 1.0f ) );

        }

    }



    public static void setTrialPlan(Context context) {
        Intent intent = new Intent(context, ChargingService.class);
        intent.setAction(ACTION_SET_TRIAL_PLAN);
        context.startService(intent);
    }


    /**
     * Starts the service only when the volume dropped by more than 1. Old 10 and new 8.5 gives
     * 1.5, so the request is sent. Old 10 and new 9 gives exactly 1, so nothing is sent, and any
     * increase is also skipped.
     */
    public static void startAdjustVolume(Context context,float newValue ,float oldValue) {
        if((oldValue-newValue)>1) {

            Intent intent = new Intent(context, ChargingService.class);
            intent.setAction(ACTION_ADJUST_VOLUME);
            intent.putExtra(NEW_VOLUME_KEY,newValue);
            context.startService(intent);
        }
    }
    /**
     * Starts the service with the data-balance action and the mode flag as an extra.
     */
    public static void startDataBalanceCheck(Context context,boolean updateBundleVolumeMode) {
        Intent intent = new Intent(context, ChargingService.class);
        intent.setAction(ACTION_CHECK_DATA_BALANCE);
        intent.putExtra(UPDATE_BUNDLE_VOLUME_MODE_KEY,updateBundleVolumeMode);
        context.startService(intent);
    }



    @Override
    protected void onHandleIntent(Intent intent) {

        // IntentService takes intents one at a time, and each handler only queues its request, so
        // replies arrive after onHandleIntent has returned.
        if (intent != null) {
            MainApplication.getToken();
            // The starters' actions reach their requests (check_data_balance has no request here).
            if (ACTION_SET_TRIAL_PLAN.equals(intent.getAction())) setTrialPlan();
            else if (ACTION_ADJUST_VOLUME.equals(intent.getAction())) adjustRemoteVolume(intent.getFloatExtra(NEW_VOLUME_KEY, 0f));
        }
    }



}
