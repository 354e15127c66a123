package rw.afrikastream.afrikastream.models;

/**
 * App activity analytics; KEY names the payload in the AppDataAnalyticsWorker input.
 */
public class AppActivityAnalytics {

    public static final String KEY = "AppActivityAnalytics";
}
