package kz.ralravia;

/** Written by hand (Gradle would generate it). */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "kz.ralravia";
}
