/*
 * Holds compile-time constants for the library: a debug flag, its package name, the build type and
 * its numeric and display version.
 */
package cj.mobile.config;

public final class AppConfig {
    public static final boolean debug = false;
    public static final String libraryName = "cj.mobile";
    @Deprecated
    public static final String legacyLibraryName = "cj.mobile";
    public static final String buildType = "release";
    public static final String emptyValue = "";
    public static final int versionCode = 30305;
    public static final String versionName = "3.3.5";
}
