/*
 * Holds fixed lookup data as static constants: a list of host names and two maps built with
 * Kotlin's mapOf. One map groups section slugs, the other gives display names for content-type
 * slugs. Several keys share one value. The slug "gallery" appears in both maps with different
 * results: "video" as a section and "Gallery" as a type.
 */
package app.core;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class NewsSourceConfig {
    /**
     * Hosts are bare names with no scheme or path.
     */
    public static final String[] hosts = {
            "newsportal.example", "kaz.newsportal.example", "en.newsportal.example",
            "travelportal.example", "kaz.travelportal.example", "mix.shortportal.example"
    };

    //  section slug → section group
    public static final Map<String, String> sectionsBySlug = MapsKt.mapOf(
            new Pair<>("my-country", "travel"),
            new Pair<>("around-the-world", "travel"),
            new Pair<>("travel-notes", "travel"),
            new Pair<>("sayakhat-time", "travel"),
            new Pair<>("mixnews", "mix"),
            new Pair<>("tv", "video"),
            new Pair<>("gallery", "video"),
            new Pair<>("listen", "radio")
    );

    //  content type slug → content type name
    public static final Map<String, String> labelsByType = MapsKt.mapOf(
            new Pair<>("article", "Article"),
            new Pair<>("gallery", "Gallery"),
            new Pair<>("fotoarchive", "Gallery"),
            new Pair<>("opinion", "Opinion"),
            new Pair<>("conference", "Conference"),
            new Pair<>("tv", "TvBlog")
    );
}
