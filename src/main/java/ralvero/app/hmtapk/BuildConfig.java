package ralvero.app.hmtapk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ralvero.app.hmtapk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hmt";
  public static final int VERSION_CODE = 20200115;
  public static final String VERSION_NAME = "2.0.8";
  public static final String APPID = "YOUR_APP_ID";
  public static final String APPKEY = "YOUR_APP_KEY";
  public static final String SECRETKEY = "YOUR_SECRET_KEY";
}
