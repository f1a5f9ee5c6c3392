/*
 * A news article row: on top of BaseItem's id, title, date and itemType it holds the link, photo
 * URI, body text and counters. Plain getters and setters, with no field checked or derived.
 */
package kz.ralravia.data.model;

public class Article extends BaseItem {
    private int adults;
    private int commentable_ex;
    /**
     * Counts are int here, while OpinionRow keeps its comment and view counts as String, so moving
     * values between the two needs a conversion.
     */
    private int comments_count;
    private String link;
    private String photo_uri;
    private String text;
    private String text_base64;
    private int view_count;

    public int getAdults() {
        return adults;
    }

    public int getCommentable_ex() {
        return commentable_ex;
    }

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPhoto_uri() {
        return photo_uri;
    }

    public void setPhoto_uri(String photo_uri) {
        this.photo_uri = photo_uri;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setText_base64(String text_base64) {
        this.text_base64 = text_base64;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }
}
