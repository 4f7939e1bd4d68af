/*
 * Compile-time constants for a release build of the application, with debug turned off.
 */
package app.net;

public final class AppConfig {
  public static final String APPLICATION_ID = "com.ft.net";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
