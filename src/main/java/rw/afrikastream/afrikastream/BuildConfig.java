package rw.afrikastream.afrikastream;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.afrikastream.mtnci";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mtn_ci";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.1.1";
  public static final Boolean isBetaVersion = false;
  public static final String host = "https://app.streaming.example/";
  public static final String playstore = "yes";
  public static final String streaming_url = "https://app.streaming.example/";
  public static final String sms_sender = "MTNTV";
  public static final String domain = "mtntv";
  public static final String website = "tv.streaming.example";
}
