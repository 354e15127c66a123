/*
 * Measures how many bytes are transferred while one piece of content plays, and queues a report of
 * that usage for upload. The tracker is one shared instance. start() records starting byte
 * counters for this app's uid and the "media" uid, along with the connection type, the content,
 * the start time and the time left. stop() reads the counters again and takes the difference. It
 * then serializes a DataUsageRequest to JSON and enqueues a one-time DataUsageWorker job that runs
 * only on a connected network. Calling start() while already tracking stops and reports the
 * previous session first.
 */
package rw.afrikastream.afrikastream.models;

import android.content.Context;
import android.net.TrafficStats;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import rw.afrikastream.afrikastream.repository.models.DataUsageRequest;
import rw.afrikastream.afrikastream.util.Connectivity;
import rw.afrikastream.afrikastream.work.DataUsageWorker;

public class DataUsageTracker implements Serializable {

    /**
     * These six fields are copied into the DataUsageRequest. They are set by start() and stop().
     */
    private String connection_type;
    private long used;
    private long ended_at;
    private long started_at;
    private long time_left_at_start;
    private long time_left_at_end;

    private boolean mTrackingStarted = false;
    private static DataUsageTracker sInstance;
    private Context appContext;
    private Content content;
    private long startRx;
    private long startTx;
    private long endTx;
    private long endRx;

    public static String TAG = DataUsageTracker.class.getName();

    /**
     * Keeps the application context rather than the caller's, so the shared instance does not hold
     * on to the caller's context.
     */
    private DataUsageTracker(Context context) {
        appContext = context.getApplicationContext();
    }

    private DataUsageRequest getDataUsageRequest(){
        return new DataUsageRequest(connection_type, used, content.getRemoteId(), content.getType(),
                started_at, ended_at, time_left_at_start, time_left_at_end);
    }

    /**
     * Only the context passed on the first call is used; contexts passed on later calls are
     * ignored.
     */
    public static DataUsageTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataUsageTracker(context);
        }
        return sInstance;
    }

    /**
     * The request JSON is stored under the key TAG, the class name.
     */
    private Data getWorkerData(){
        return new Data.Builder()
                .putString(DataUsageTracker.TAG, new Gson().toJson(getDataUsageRequest()))
                .build();
    }

    private void pushData () {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DataUsageWorker.class)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10 * 1000, TimeUnit.MILLISECONDS)
                .setInputData(getWorkerData())
                .build();
        WorkManager.getInstance().enqueue(workRequest);
    }

    public void start(Content content, long time_left_at_start) {
        String startMessage = "Data usage started with  content = "+ content.getName() + " at time "+ time_left_at_start;
        // The open session is closed with the new session's time left as its end value, so it is
        // reported before the counters are reset.
        if (mTrackingStarted) {
            stop(time_left_at_start);
        }

        mTrackingStarted = true;
        // Adds the bytes of the "media" uid to this app's bytes, so data fetched by that process
        // also counts.
        startRx = TrafficStats.getUidRxBytes(appContext.getApplicationInfo().uid) + TrafficStats.getUidRxBytes(android.os.Process.getUidForName("media"));
        startTx = TrafficStats.getUidTxBytes(appContext.getApplicationInfo().uid) + TrafficStats.getUidTxBytes(android.os.Process.getUidForName("media"));
        connection_type = Connectivity.getType(appContext);
        this.content = content;
        started_at = System.currentTimeMillis();
        this.time_left_at_start = time_left_at_start;
    }

    public void stop(long time_left_at_end) {
        if (mTrackingStarted) {
            this.time_left_at_end = time_left_at_end;
            ended_at = System.currentTimeMillis();
            endRx = TrafficStats.getUidRxBytes(appContext.getApplicationInfo().uid) + TrafficStats.getUidRxBytes(android.os.Process.getUidForName("media"));
            endTx = TrafficStats.getUidTxBytes(appContext.getApplicationInfo().uid) + TrafficStats.getUidTxBytes(android.os.Process.getUidForName("media"));

            // used = (endRx + endTx) − (startRx + startTx). For example, with start counters of
            // 1,000 rx and 200 tx and end counters of 6,000 rx and 700 tx, used is 5,500 bytes.
            used = endRx + endTx - startRx - startTx;
            pushData();
            // Cleared after the push, so a second stop() with no new start() does nothing.
            mTrackingStarted = false;
        }
    }
}
