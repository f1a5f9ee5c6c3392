package kz.lorvenia.tengrinewskotlin;

/** Build constants (what Gradle's BuildConfig holds; the Maven build has no generator for it). */
public final class BuildConfig {
  public static final String APPLICATION_ID = "kz.ralravia";
}
