package app.core;

import maps.MapFactory;
import N4.KeyValuePair;

public abstract class NewsSourceConfig {
    /**
     * Hosts this configuration is meant to apply to. Main and travel portals each have a base,
     * "kaz." and (for news) "en." variant.
     */
    public static final String[] hosts = {
            "newsportal.example", "kaz.newsportal.example", "en.newsportal.example",
            "travelportal.example", "kaz.travelportal.example", "mix.shortportal.example"
    };

    //  section slug → section group
    public static final Object sectionsBySlug = MapFactory.of(
            new KeyValuePair("my-country", "travel"),
            new KeyValuePair("around-the-world", "travel"),
            new KeyValuePair("travel-notes", "travel"),
            new KeyValuePair("sayakhat-time", "travel"),
            new KeyValuePair("mixnews", "mix"),
            new KeyValuePair("tv", "video"),
            new KeyValuePair("gallery", "video"),
            new KeyValuePair("listen", "radio")
    );

    //  content type slug → content type name
    public static final Object labelsByType = MapFactory.of(
            new KeyValuePair("article", "Article"),
            new KeyValuePair("gallery", "Gallery"),
            new KeyValuePair("fotoarchive", "Gallery"),
            new KeyValuePair("opinion", "Opinion"),
            new KeyValuePair("conference", "Conference"),
            new KeyValuePair("tv", "TvBlog")
    );
}
