/*
 * Holds one conference entry as a mutable bean; each field is read and written only through its
 * own getter and setter, with nothing derived or checked. ApiService.getConferenceList decodes
 * JSON arrays into this class with a Gson that sets no naming policy, so each snake_case field
 * name must match its JSON key exactly.
 */
package kz.ralravia.data.model.conference;

import java.io.Serializable;

import kz.ralravia.data.model.BaseItem;

public class ConferenceRow extends BaseItem implements Serializable {

    private String announce;
    private String fio;
    /**
     * Number fields stay 0 and text fields stay null when their key is absent from the JSON, so a
     * missing count cannot be told apart from a real zero.
     */
    private int comments_count;
    private int commentable_ex;
    private String photo_small;
    private String photo;
    private String link;
    private int views_count;
    private int adults;


    public String getAnnounce() {
        return announce;
    }

    public void setAnnounce(String announce) {
        this.announce = announce;
    }

    public String getFio() {
        return fio;
    }

    public void setFio(String fio) {
        this.fio = fio;
    }

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public int getCommentable_ex() {
        return commentable_ex;
    }

    public void setCommentable_ex(int commentable_ex) {
        this.commentable_ex = commentable_ex;
    }

    public String getPhoto_small() {
        return photo_small;
    }

    public void setPhoto_small(String photo_small) {
        this.photo_small = photo_small;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getViews_count() {
        return views_count;
    }

    public void setViews_count(int views_count) {
        this.views_count = views_count;
    }

    public int getAdults() {
        return adults;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }
}
