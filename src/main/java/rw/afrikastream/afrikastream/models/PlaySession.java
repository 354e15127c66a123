/*
 * Estimates the bytes one Video playback consumed by following the player's buffered percentage.
 * The first update sets the starting percent, and later in-range updates move the end percent.
 * When the end reaches 100, or stop() is called, consumed_bytes becomes video size × (end − start)
 * / 100. The session is then serialized to JSON and passed to GeneralService.startSavePlaySession.
 * Once finished, further updates are ignored.
 */
package rw.afrikastream.afrikastream.models;

import android.content.Context;

import com.google.gson.Gson;
import com.orm.dsl.Ignore;

import java.io.Serializable;

import rw.afrikastream.afrikastream.BaseActivity;
import rw.afrikastream.afrikastream.services.GeneralService;
import rw.afrikastream.afrikastream.util.Connectivity;

public class PlaySession implements Serializable {

    @Ignore
    private static String LOG_TAG = "PlaySession";

    @Ignore
    public static  String KEY = PlaySession.LOG_TAG;

    private long video_id;
    private int buffering_start = 0;
    private int buffering_end = 0;
    private long consumed_bytes = 0;
    private String connection_type;

    private Boolean isStarted = false;
    private Boolean isFinished = false;

    @Ignore
    private Video trackedVideo;

    @Ignore
    private  Context context;

    public PlaySession () {

    }

    public PlaySession(Context context, Video trackedVideo) {
        this.trackedVideo = trackedVideo;
        connection_type = Connectivity.getType(context);
        video_id = trackedVideo.getRemote_id();

        this.context = context;
        BaseActivity.consoleLog(LOG_TAG, "play session created video size = "+ trackedVideo.getSize());
    }

    /**
     * Returns the latest in-range buffered percent, which is the same value as buffering_end.
     */
    public int getBufferedPercentage() {
        return buffering_end;
    }

    public int getBuffering_end() {
        return buffering_end;
    }

    public int getBuffering_start() {
        return buffering_start;
    }

    public String getConnection_type() {
        return connection_type;
    }

    public long getConsumed_bytes() {
        return consumed_bytes;
    }

    public long getVideo_id() {
        return video_id;
    }

    public Boolean isFinished() {
        return isFinished;
    }

    public void stop() {
        if (trackedVideo != null) {
            BaseActivity.consoleLog(LOG_TAG, "size = "+ trackedVideo+ " end = "+ buffering_end + " start = "+ buffering_start);

            // Multiplying before dividing keeps precision. For example, with a size of 50,000,000,
            // start 20 and end 80, the result is 50,000,000 × 60 / 100 = 30,000,000.
            consumed_bytes = trackedVideo.getSize() *(buffering_end - buffering_start)/100;
            isFinished = true;

            // The context and video are set to null before serialization, so Gson leaves them out
            // of the JSON. With trackedVideo null, any later stop() call also does nothing.
            Context context_ = context;
            context = null;
            trackedVideo = null;

            GeneralService.startSavePlaySession(context_, new Gson().toJson(this));
        }
    }

    public void updateBufferedPercentage (int bufferedPercentage) {
        if(!isFinished) {
            if(!isStarted) {
                // A first reading of 100 or more is recorded as a start of 0. For example, a first
                // update of 100 gives start 0 and end 100, which stops at once with the full video
                // size counted.
                buffering_start = bufferedPercentage <100 ? bufferedPercentage : 0 ;
                isStarted = true;
            }

            // Values of 0 or below, or above 100, never move the end percent.
            if (bufferedPercentage > 0 && bufferedPercentage <= 100 ) {
                buffering_end = bufferedPercentage;
            }

            // Reaching 100 stops the session automatically. isFinished then blocks further
            // updates.
            if (buffering_end >= 100) {
                stop();
            }
        }
    }
}
