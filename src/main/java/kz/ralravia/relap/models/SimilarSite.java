/*
 * One recommended site as parsed from recs: its link, picture address and title, all read-only.
 */
package kz.ralravia.relap.models;

public class SimilarSite {
    private String url;
    private String imageUrl;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
