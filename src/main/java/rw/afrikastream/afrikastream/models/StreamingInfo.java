/*
 * Holds the user's streaming allowance (time left, active time, balance, expiry and last payment
 * plan) and persists it as JSON in Paper under "streaming_info". parse() and setTime_left() save
 * right away. Every save() also resets three data-usage notification flags when more than half the
 * active time remains. get() reads the stored copy back, or returns null. toWorkerData packs the
 * time left into WorkManager input data.
 */
package rw.afrikastream.afrikastream.models;

import androidx.work.Data;

import com.google.gson.Gson;

import io.paperdb.Paper;

import java.io.Serializable;

import rw.afrikastream.afrikastream.repository.models.UpdateTimeLeftRequest;

public class StreamingInfo implements Serializable  {

   private long time_left;
   private long active_time;
   private String expiry_date;
   private String balance;
   private PaymentPlan last_payment_plan;
   private boolean allow_streaming;
   private double volume;

   /**
    * isStreamingAllowed needs time_left above 999. These values are divided by 1000 and 60 to get
    * minutes, so they are milliseconds, which means at least one second must remain.
    */
   private static final int MIN_TIME = 999;

    public static String KEY = StreamingInfo.class.getName();
    private String TAG = "StreamingInfo";

    public long getActive_time() {
        return active_time;
    }

    private void clearUsageNotifications () {
        // Integer division truncates to whole minutes. For example, 1,860,000 ms left gives 31,
        // and 3,600,000 ms active gives 60.
        long minutesLeft = time_left/1000/60;
        long minutesActive = active_time/1000/60;

        // Uses floating-point division. An active time under one minute with time left gives
        // Infinity, which sets the flags. If both are zero the result is NaN, which does not set
        // them.
        double percentLeft = (double) minutesLeft / minutesActive ;

        // Requires strictly more than half. For example, 31 of 60 minutes (0.517) writes all three
        // flags as true, while 30 of 60 (0.5) leaves them as they were.
        if (percentLeft > 50.00/100) { //if more than 50% left
            Paper.book().write("data_usage_50", true);
            Paper.book().write("data_usage_25", true);
            Paper.book().write("data_usage_10", true);
        }
    }

    public static StreamingInfo get () {

        // Returns null when nothing has been saved yet.
        String streaming_info_json = Paper.book().read("streaming_info");
        StreamingInfo streamingInfo = null;

        if (streaming_info_json != null) {
            streamingInfo =  new Gson().fromJson(streaming_info_json,StreamingInfo.class);
        }
        return streamingInfo;
    }

    public String getBalance() {
        return balance;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public String getLastPaymentPlanCode() {
        if (last_payment_plan != null) {
            return last_payment_plan.getCode();
        }
        return "";
    }

    public PaymentPlan getLast_payment_plan() {
        return last_payment_plan;
    }

    public UpdateTimeLeftRequest getTimeLeftRequest () {
        return new UpdateTimeLeftRequest(getTime_left());
    }

    public long getTime_left() {
        return time_left;
    }

    public double getVolume() {
        return volume;
    }

    public boolean isStreamingAllowed () {
        return allow_streaming && time_left > MIN_TIME;
    }

    /**
     * Saves the parsed object immediately, so get() returns it afterwards.
     */
    public static StreamingInfo parse (String jsonStr){
        StreamingInfo streamingInfo = new Gson().fromJson(jsonStr, StreamingInfo.class);
        streamingInfo.save();
        return streamingInfo;
    }

    public void save () {
        Paper.book().write("streaming_info", new Gson().toJson(this));
        clearUsageNotifications();
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    /**
     * Persists on every call and returns this, so calls can be chained.
     */
    public StreamingInfo setTime_left(long time_left) {
        this.time_left = time_left;
        save();
        return this;
    }

    /**
     * The JSON is stored under KEY, the class name.
     */
    public Data toWorkerData() {
        return new Data.Builder()
                .putString(StreamingInfo.KEY, new Gson().toJson(getTimeLeftRequest()))
                .build();
    }

}
