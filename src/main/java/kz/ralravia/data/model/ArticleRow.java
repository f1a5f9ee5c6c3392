/*
 * A list row for an article, built on BaseItem's id, title and date. It adds comment and view
 * counters, two photo URIs, short text, a link and an adults int. The static from method copies a
 * full Article into a fresh row. toString prints most fields in one line.
 */
package kz.ralravia.data.model;

public class ArticleRow extends BaseItem {

    private int comments_count;
    private String large_photo_uri;
    private String small_photo_uri;
    private String short_text;
    private String link;
    private int view_count;
    private int adults;

    /**
     * A row copied from a full article, for the article screen's list and its bookmark.
     */
    public static ArticleRow from(Article article) {
        ArticleRow row = new ArticleRow();
        row.setId(article.getId());
        row.setTitle(article.getTitle());
        row.setDate(article.getDate());
        // The article's full text is stored as short_text; nothing is shortened here.
        row.setShort_text(article.getText());
        row.setComments_count(article.getComments_count());
        row.setView_count(article.getView_count());
        // Article offers a single photo URI, so only the large slot is filled. In the copy,
        // small_photo_uri stays null and adults stays 0.
        row.setLarge_photo_uri(article.getPhoto_uri());
        row.setLink(article.getLink());
        return row;
    }

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public String getLarge_photo_uri() {
        return large_photo_uri;
    }

    public void setLarge_photo_uri(String large_photo_uri) {
        this.large_photo_uri = large_photo_uri;
    }

    public String getShort_text() {
        return short_text;
    }

    public void setShort_text(String short_text) {
        this.short_text = short_text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getAdults() {
        return adults;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    @Override
    public String toString() {
        // Leaves out id, link and adults, so two rows that differ only in those fields print the
        // same.
        return "ArticleRow{" +
               "title='" + getTitle() + '\'' +
               ", date='" + getDate() + '\'' +
               ", short_text='" + short_text + '\'' +
               ", comments_count=" + comments_count +
               ", view_count=" + view_count +
               ", small_photo_uri='" + small_photo_uri + '\'' +
               ", large_photo_uri='" + large_photo_uri + '\'' +
               '}';
    }
}
