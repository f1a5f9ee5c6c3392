/*
 * Each constant fixes the look and tracking of one page: its colour, title string and logo
 * resources, the analytics event whose URL getAiUrl turns into a search site, the bottom
 * navigation tab that owns it, and its menu metric name. The values are read only through the
 * getters, and getEntries hands out a single list of all constants that is built once.
 */
package kz.lorvenia.tengrinewskotlin.data.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kz.lorvenia.tengrinewskotlin.R;

/**
 * A page of the app: its colour, title, logos, the web page its analytics event points at, the
 * bottom navigation tab it belongs to and the metric reported when it is selected.
 */
public enum PageType {
    /**
     * The seven pages from News to Education belong to the HOME tab, and each has its own colour
     * and logos.
     */
    News(R.color.tennis_clay, R.string.title_news, R.drawable.ic_logo_news, R.drawable.ic_text_logo_news, AnalyticsEventType.MAIN, BottomNavPageType.HOME, "menu_news_clicked"),
    Life(R.color.mix, R.string.mix_news, R.drawable.ic_logo_life, R.drawable.ic_text_logo_life, AnalyticsEventType.LIFE, BottomNavPageType.HOME, "menu_life_clicked"),
    Sport(R.color.sport, R.string.sport, R.drawable.ic_logo_sport, R.drawable.ic_text_logo_sport, AnalyticsEventType.SPORT, BottomNavPageType.HOME, "menu_sport_clicked"),
    Travel(R.color.travel, R.string.travel, R.drawable.ic_logo_travel, R.drawable.ic_text_logo_travel, AnalyticsEventType.TRAVEL, BottomNavPageType.HOME, "menu_travel_clicked"),
    Auto(R.color.auto, R.string.auto, R.drawable.ic_logo_auto, R.drawable.ic_text_logo_auto, AnalyticsEventType.AUTO, BottomNavPageType.HOME, "menu_auto_clicked"),
    Guide(R.color.guide, R.string.guide, R.drawable.ic_logo_guide, R.drawable.ic_text_logo_guide, AnalyticsEventType.GUIDE, BottomNavPageType.HOME, "menu_guide_clicked"),
    Education(R.color.edu, R.string.education, R.drawable.ic_logo_education, R.drawable.ic_text_logo_education, AnalyticsEventType.EDUCATION, BottomNavPageType.HOME, "menu_education_clicked"),
    /**
     * From here on, every page reuses News's colour and logos, so these resources cannot tell the
     * pages apart; only the title string, the events and the tab differ.
     */
    MyFeed(R.color.tennis_clay, R.string.foryou, R.drawable.ic_logo_news, R.drawable.ic_text_logo_news, AnalyticsEventType.TOP_RECOMMENDED, BottomNavPageType.FOR_YOU, "menu_my_feed_clicked"),
    Popular(R.color.tennis_clay, R.string.popular, R.drawable.ic_logo_news, R.drawable.ic_text_logo_news, AnalyticsEventType.TOP_POPULAR, BottomNavPageType.FOR_YOU, "menu_popular_clicked"),
    Articles(R.color.tennis_clay, R.string.title_articles, R.drawable.ic_logo_news, R.drawable.ic_text_logo_news, AnalyticsEventType.TOP_ARTICLES, BottomNavPageType.FOR_YOU, "menu_articles_clicked"),
    Top(R.color.tennis_clay, R.string.top_discussion, R.drawable.ic_logo_news, R.drawable.ic_text_logo_news, AnalyticsEventType.COMMENTS_TOP, BottomNavPageType.DISCUSSION, "menu_top_comments_clicked"),
    Likes(R.color.tennis_clay, R.string.likes, R.drawable.ic_logo_news, R.drawable.ic_text_logo_news, AnalyticsEventType.COMMENTS_LIKES, BottomNavPageType.DISCUSSION, "menu_likes_clicked"),
    Rating(R.color.tennis_clay, R.string.users_rating, R.drawable.ic_logo_news, R.drawable.ic_text_logo_news, AnalyticsEventType.COMMENTS_RATING, BottomNavPageType.DISCUSSION, "menu_rating_clicked"),
    Profile(R.color.tennis_clay, R.string.text_my_profile, R.drawable.ic_logo_news, R.drawable.ic_text_logo_news, AnalyticsEventType.MY_PROFILE, BottomNavPageType.MENU, "menu_profile_clicked"),
    /**
     * MyComments and Answers belong to DISCUSSION but are declared after Profile, so the
     * DISCUSSION pages are not consecutive in declaration order and cannot be picked by an ordinal
     * range.
     */
    MyComments(R.color.tennis_clay, R.string.my_comments, R.drawable.ic_logo_news, R.drawable.ic_text_logo_news, AnalyticsEventType.COMMENTS_MY, BottomNavPageType.DISCUSSION, "menu_my_comments_clicked"),
    Answers(R.color.tennis_clay, R.string.answers, R.drawable.ic_logo_news, R.drawable.ic_text_logo_news, AnalyticsEventType.COMMENTS_ANSWERS, BottomNavPageType.DISCUSSION, "menu_answers_clicked");
    private final int color;
    private final int strId;
    private final int logo;
    private final int projectTextLogos;
    private final AnalyticsEventType analyticsEvent;
    private final BottomNavPageType bottomNavPageType;
    private final String menuMetricEvent;

    /**
     * Arguments follow the field order below; swapping two int resource ids still compiles, so
     * each entry must keep this order.
     */
    PageType(int color, int strId, int logo, int projectTextLogos, AnalyticsEventType analyticsEvent, BottomNavPageType bottomNavPageType, String menuMetricEvent) {
        this.color = color;
        this.strId = strId;
        this.logo = logo;
        this.projectTextLogos = projectTextLogos;
        this.analyticsEvent = analyticsEvent;
        this.bottomNavPageType = bottomNavPageType;
        this.menuMetricEvent = menuMetricEvent;
    }

    /**
     * Built once from values(), which returns a new array on every call; getEntries hands out this
     * one list.
     */
    private static final EnumEntries<PageType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final int getColor() {
        return this.color;
    }

    public final int getStrId() {
        return this.strId;
    }

    public final int getLogo() {
        return this.logo;
    }

    public final int getProjectTextLogos() {
        return this.projectTextLogos;
    }

    public final AnalyticsEventType getAnalyticsEvent() {
        return this.analyticsEvent;
    }

    public final BottomNavPageType getBottomNavPageType() {
        return this.bottomNavPageType;
    }

    public final String getMenuMetricEvent() {
        return this.menuMetricEvent;
    }

    /**
     * The site an AI search of this page covers: its page without the app query, on the language's
     * subdomain ("kaz." for Kazakh, "en." for English), e.g. Auto in Kazakh gives
     * "https://kaz.news.example/auto/".
     */
    public final String getAiUrl(LanguageType languageType) {
        // Every "?app=android" is removed wherever it appears, and a URL without it passes through
        // unchanged.
        String site = this.analyticsEvent.getUrl().replace("?app=android", "");
        // Any other language gets no prefix and keeps the main host.
        String prefix = languageType == LanguageType.KAZAKH ? "kaz." : languageType == LanguageType.ENGLISH ? "en." : "";
        return site.replace("https://", "https://" + prefix);
    }

    public static EnumEntries<PageType> getEntries() {
        return $ENTRIES;
    }
}
