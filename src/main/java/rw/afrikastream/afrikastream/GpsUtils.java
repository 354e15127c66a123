/*
 * Checks whether the device's GPS provider is on and reports the result through an onGpsListener
 * callback. When GPS is off, it asks Play services to check the location settings against a
 * prepared high-accuracy request. The constructor builds the LocationManager, the settings client
 * and that request once, so turnGPSOn can be called repeatedly. The context must be an Activity,
 * because turnGPSOn casts it to register its listeners.
 */
package rw.afrikastream.afrikastream;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class GpsUtils {
    /**
     * turnGPSOn casts this to Activity, so a non-Activity context throws ClassCastException there
     * when GPS is off.
     */
    private Context context;
    private SettingsClient mSettingsClient;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationRequest locationRequest;
    private LocationManager locationManager;

    public GpsUtils(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        mSettingsClient = LocationServices.getSettingsClient(context);

        // High accuracy with a 10 s interval and a 2 s fastest interval; the request only
        // describes which settings to check, and no location updates are requested.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(2000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        mLocationSettingsRequest = builder.build();
    }

     /**
      * If the GPS provider is already on, reports true at once; otherwise reports true only when
      * the settings check succeeds. A failure reports false.
      */
     public void turnGPSOn(onGpsListener onGpsListener) {
        // Only an off GPS provider triggers the asynchronous settings check; otherwise the
        // listener gets true synchronously, before this method returns.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            mSettingsClient
                    .checkLocationSettings(mLocationSettingsRequest)
                    .addOnSuccessListener((Activity) context, new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                            // A null listener is allowed, in which case the check still runs but
                            // nothing is reported.
                            if (onGpsListener != null) {
                                onGpsListener.gpsStatus(true);
                            }
                        }
                    })
                    .addOnFailureListener((Activity) context, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (onGpsListener != null) {
                                onGpsListener.gpsStatus(false);
                            }
                            int statusCode = ((ApiException) e).getStatusCode();
                            switch (statusCode) {
                                case CommonStatusCodes.RESOLUTION_REQUIRED:
                                default:
                            }
                        }
                    });


        } else {
            if (onGpsListener != null) {
                onGpsListener.gpsStatus(true);
            }
        }
    }

    public interface onGpsListener {
        /**
         * Called with false when the settings check fails.
         */
        void gpsStatus(boolean isGPSEnable);
    }
}
