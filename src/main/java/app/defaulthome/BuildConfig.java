package app.defaulthome;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.obvinor.launcher";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 962;
  public static final String VERSION_NAME = "1.0.1";
  public static final boolean FLAG_ONE = true;
  public static final String APP_PACKAGE = "com.obvinor.mimikkoui.app";
  public static final String SCHEME_URI = "launcher_app://www.launcher.example";
  public static final boolean FLAG_TWO = true;
}
