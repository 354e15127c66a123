/*
 * Holds one app-wide Volley RequestQueue, created lazily from the application context, plus static
 * helpers that turn Volley failures into user messages. When no response came back, it shows a
 * no-connection message and, if given a method name, offers a retry dialog. The retry calls that
 * public no-argument method on the activity by reflection. Failures that carry an HTTP response go
 * to the status-code handler instead.
 */
package rw.afrikastream.afrikastream;

import android.app.Activity;
import android.graphics.Color;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import rw.afrikastream.afrikastream.services.GeneralService;
import rw.afrikastream.afrikastream.util.AppThemeUtility;

public class VolleySingleton {

    private static VolleySingleton vInstance;
    private RequestQueue requestQueue;
    private static String LOG_TAG = "VolleySingleton";
    private VolleySingleton(){
        // Using the application context lets the queue outlive any single activity.
        requestQueue = Volley.newRequestQueue(MainApplication.getAppContext());
    }

    public static VolleySingleton getInstance() {
        // The instance is created on the first call; later calls return the same instance and
        // queue.
        if(vInstance == null){
            vInstance = new VolleySingleton();
        }

        return vInstance;
    }

    public static   void handleError(NetworkResponse networkResponse, Activity activity) {
        if (networkResponse != null) {
            int statusCode = networkResponse.statusCode;
            // Only status 406 also starts the token checker; every other status, 401 included,
            // just shows the generic error. For example, a 406 shows the message and starts the
            // checker, while a 500 shows the message only.
            if(statusCode != 401 && statusCode == 406){
                BaseActivity.showMessage(activity, activity.getString(R.string.unknown_error));
                GeneralService.startTokenChecker(activity);
            }else {
                BaseActivity.showMessage(activity, activity.getString(R.string.unknown_error));
            }
        }
    }

    public static   void handleError(VolleyError error, Activity activity, String methodName){
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse == null) {
            BaseActivity.showMessage(activity, activity.getString(R.string.no_connection));
            if(methodName != null) {
                // getMethod finds only public methods, inherited ones included, that take no
                // parameters. An unmatched name is logged, and the user then sees only the
                // no-connection message.
                Class classRef =  activity.getClass();
                Method method = null;
                try {
                    method = classRef.getMethod(methodName);

                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    BaseActivity.consoleLog(LOG_TAG, e.getLocalizedMessage()+ " no such method found");
                }
                // The dialog is skipped for a finishing activity or when no method was found.
                if(!activity.isFinishing() && method != null) {
                Method finalMethod = method;
                new MaterialDialog.Builder(activity)
                            .theme(AppThemeUtility.INSTANCE.isDarkTheme()?Theme.DARK:Theme.LIGHT)
                            .contentColor(AppThemeUtility.INSTANCE.isDarkTheme()?Color.WHITE:Color.parseColor("#333333"))
                            .title(activity.getResources().getString(R.string.message))
                            .content(activity.getResources().getString(R.string.retry_message))
                            .negativeText(activity.getResources().getString(R.string.no))
                            .onNegative((dialog, which) -> {
                                dialog.dismiss();
                                activity.finish();
                            })
                            .positiveText(activity.getResources().getString(R.string.yes))
                            .onPositive((dialog, which) -> {
                                dialog.dismiss();
                                try {
                                    // The retry runs on the same activity; exceptions thrown
                                    // inside it arrive wrapped in InvocationTargetException and
                                    // are only logged.
                                    finalMethod.invoke(activity);
                                } catch (IllegalAccessException | InvocationTargetException e) {
                                    e.printStackTrace();
                                    BaseActivity.consoleLog(LOG_TAG, e.getLocalizedMessage());
                                }
                            })
                            .show();
                }
            }
        } else {
            handleError(networkResponse, activity);
        }
    }

    public RequestQueue getRequestQueue(){
        return requestQueue;
    }
}
