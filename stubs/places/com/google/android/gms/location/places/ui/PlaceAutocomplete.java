// Stand-in for the Places autocomplete UI (com.google.android.gms.location.places.ui), gone from Play services: reports the service missing.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

public class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;
    static final String EXTRA_PLACE = "com.google.android.gms.location.places.ui.PLACE";
    static final String EXTRA_STATUS = "com.google.android.gms.location.places.ui.STATUS";

    /** The place chosen, from the result Intent; null when there is none. */
    public static Place getPlace(Context context, Intent intent) {
        return intent != null ? (Place) intent.getSerializableExtra(EXTRA_PLACE) : null;
    }

    /** The error status from the result Intent, or an internal error when it carries none. */
    public static Status getStatus(Context context, Intent intent) {
        Status status = intent != null ? intent.<Status>getParcelableExtra(EXTRA_STATUS) : null;
        return status != null ? status : new Status(CommonStatusCodes.INTERNAL_ERROR, "Places autocomplete is not available");
    }

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        /** The Places autocomplete screen no longer exists in Play services, so this always reports it missing. */
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
        }
    }
}
