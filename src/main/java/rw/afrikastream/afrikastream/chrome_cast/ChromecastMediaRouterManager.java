package rw.afrikastream.afrikastream.chrome_cast;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;

/**
 * Looks for a Cast receiver running the given application: an active MediaRouter scan for
 * routes of that app, ended by the first route found or by the timeout.
 */
public class ChromecastMediaRouterManager {

    private final MediaRouter mediaRouter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRouter.Callback routerCallback;
    private Runnable timeout;

    public ChromecastMediaRouterManager(Activity activity) {
        mediaRouter = MediaRouter.getInstance(activity.getApplicationContext());
    }

    /**
     * Reports once: onFoundReceiver when a matching route is (or becomes) available,
     * onReceiverNotFound when none showed within timeoutMs. A new scan ends the one before.
     */
    public void scanForReceiver(String appId, long timeoutMs, final ScanCallback callback) {
        stopScan();
        final MediaRouteSelector selector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(appId))
                .build();

        for (MediaRouter.RouteInfo route : mediaRouter.getRoutes()) {
            if (route.matchesSelector(selector) && !route.isDefault()) {
                callback.onFoundReceiver();
                return;
            }
        }

        routerCallback = new MediaRouter.Callback() {
            @Override
            public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
                if (route.matchesSelector(selector)) {
                    stopScan();
                    callback.onFoundReceiver();
                }
            }
        };
        mediaRouter.addCallback(selector, routerCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);

        timeout = () -> {
            stopScan();
            callback.onReceiverNotFound();
        };
        handler.postDelayed(timeout, timeoutMs);
    }

    public void stopScan() {
        if (routerCallback != null) {
            mediaRouter.removeCallback(routerCallback);
            routerCallback = null;
        }
        if (timeout != null) {
            handler.removeCallbacks(timeout);
            timeout = null;
        }
    }

    /**
     * Override what is needed; both do nothing by default.
     */
    public static abstract class ScanCallback {
        public void onFoundReceiver() {
        }

        public void onReceiverNotFound() {
        }
    }
}
