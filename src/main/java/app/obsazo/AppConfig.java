/*
 * Holds fixed build constants for the app's package, build type, debug flag and version, readable
 * without any instance.
 */
package app.obsazo;

/**
 * 应用配置类
 */
public final class AppConfig {

    public static final String PACKAGE_NAME = "com.zjy.obsazo";

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public static final int VERSION_CODE = 1;

    public static final String VERSION_NAME = "1.0";
}
