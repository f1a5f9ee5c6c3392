/*
 * Immutable record of one content item. The constructor copies nine values into public final
 * fields without checks, so null strings and any position pass through unchanged, and nothing can
 * reassign them afterwards.
 */
package app.config;

import support.ItemType;

public final class Article {
    public final String key;
    public final String title;
    public final String subtitle;
    public final String body;
    public final ItemType type;
    public final String url;
    public final String imageUrl;
    public final String author;
    public final int position;

    public Article(String key, String title, String subtitle, String body, ItemType type, String url, String imageUrl, String author, int position) {
        this.key = key;
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
        this.type = type;
        this.url = url;
        this.imageUrl = imageUrl;
        this.author = author;
        this.position = position;
    }
}
