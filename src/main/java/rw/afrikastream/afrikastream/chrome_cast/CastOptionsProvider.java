/*
 * Builds the configuration CastContext reads when it is first created: the notification and the
 * expanded controller both name ExpandedControlsActivity, and both options go into the returned
 * CastOptions along with the receiver id.
 */
package rw.afrikastream.afrikastream.chrome_cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

/**
 * Named in the manifest for CastContext: the receiver application (the default media receiver,
 * CC1AD845, the one ChromeCastRemoteController scans for) and the media notification and expanded
 * controls, which open ExpandedControlsActivity.
 */
public class CastOptionsProvider implements OptionsProvider {

    public static final String RECEIVER_APPLICATION_ID = "CC1AD845";

    @Override
    public CastOptions getCastOptions(Context context) {
        // Tapping the media notification opens this activity.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
        // The same activity also serves as the expanded controller, so both entry points lead to
        // one screen.
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
        // Sessions launch this receiver application on the device.
        return new CastOptions.Builder()
                .setReceiverApplicationId(RECEIVER_APPLICATION_ID)
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null means no session providers besides the Cast one.
        return null;
    }
}
