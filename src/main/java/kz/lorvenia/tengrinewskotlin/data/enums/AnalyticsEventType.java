/*
 * Maps each event constant to a fixed URL string that ends in the same app query parameter; getUrl
 * returns that string and getEntries returns every constant in declaration order.
 */
package kz.lorvenia.tengrinewskotlin.data.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AnalyticsEventType {
    MAIN("https://news.example/?app=android"),
    LIFE("https://news.example/mixnews/?app=android"),
    TRAVEL("https://news.example/travel/?app=android"),
    /**
     * SPORT is the only constant whose URL uses a different host; the rest share one host and
     * differ only by path.
     */
    SPORT("https://sport.example/?app=android"),
    GUIDE("https://news.example/guide/?app=android"),
    EDUCATION("https://news.example/education/?app=android"),
    AUTO("https://news.example/auto/?app=android"),
    TOP_POPULAR("https://news.example/popular/?app=android"),
    TOP_RECOMMENDED("https://news.example/recommend/?app=android"),
    TOP_ARTICLES("https://news.example/article/?app=android"),
    COMMENTS_TOP("https://news.example/comments/all/?app=android"),
    COMMENTS_LIKES("https://news.example/comments/like/?app=android"),
    COMMENTS_RATING("https://news.example/commentators/top/all/?app=android"),
    COMMENTS_MY("https://news.example/comments/my/?app=android"),
    COMMENTS_ANSWERS("https://news.example/comments/answers/?app=android"),
    MENU_SPEC_PROJECTS("https://news.example/spec/?app=android"),
    MENU_PRESS_RELEASES("https://news.example/press_releases/?app=android"),
    MENU_VACANCIES("https://news.example/job/?app=android"),
    MY_PROFILE("https://news.example/profile/?app=android");
    private final String url;

    AnalyticsEventType(String url) {
        this.url = url;
    }

    /**
     * Built once from values() at class initialization; getEntries returns this same list, whereas
     * values() copies the array on each call.
     */
    private static final EnumEntries<AnalyticsEventType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String getUrl() {
        return this.url;
    }

    public static EnumEntries<AnalyticsEventType> getEntries() {
        return $ENTRIES;
    }
}
