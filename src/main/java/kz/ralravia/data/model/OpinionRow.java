/*
 * The list-row form of an opinion: BaseItem fields plus author, photo, short text, link, an adults
 * int and counts. It repeats implements Serializable, which BaseItem already declares.
 */
package kz.ralravia.data.model;

import java.io.Serializable;

public class OpinionRow extends BaseItem implements Serializable {
    /**
     * adults is an int, as in Article; this class puts no limit on its values.
     */
    private int adults;
    private Author author;
    /**
     * comments_count and view_count are Strings, so they are kept and shown as text, whereas
     * Opinion holds them as int.
     */
    private String comments_count;
    private String link;
    private String photo;
    private String short_text;
    private String view_count;

    public int getAdults() {
        return adults;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public String getComments_count() {
        return comments_count;
    }

    public void setComments_count(String comments_count) {
        this.comments_count = comments_count;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getShort_text() {
        return short_text;
    }

    public void setShort_text(String short_text) {
        this.short_text = short_text;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }
}
