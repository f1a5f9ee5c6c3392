/*
 * A full opinion piece: BaseItem fields plus an Author object, a separate author_id string, short
 * and full text, a link and counters. Plain accessors with no checks.
 */
package kz.ralravia.data.model;

public class Opinion extends BaseItem {
    /**
     * author and author_id are independent fields; setting one does not update the other.
     */
    private Author author;
    private String author_id;
    private int commentable_ex;
    /**
     * comments_count and view_count are ints here, unlike OpinionRow's String counts.
     */
    private int comments_count;
    private String full_text;
    private String link;
    private String short_text;
    /**
     * text_base64 is stored as given; nothing in this class decodes it.
     */
    private String text_base64;
    private int view_count;

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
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

    public void setFull_text(String full_text) {
        this.full_text = full_text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getShort_text() {
        return short_text;
    }

    public void setShort_text(String short_text) {
        this.short_text = short_text;
    }

    public String getText_base64() {
        return text_base64;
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
