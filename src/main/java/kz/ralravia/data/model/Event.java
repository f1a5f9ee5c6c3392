/*
 * A full news item built on BaseItem, with rubric and parent rubric ids, photos, owners, short,
 * plain and base64 text, a single link and a list of links. It also has comment and view counters
 * and several int flags. It implements Serializable, so Java serialization writes every
 * non-transient field. That only succeeds when each runtime value, including each Link in links,
 * is itself serializable. toString prints just the rubric id, id and title.
 */
package kz.ralravia.data.model;

import java.io.Serializable;
import java.util.List;

public class Event extends BaseItem implements Serializable {

    private long rubric_id;

    /**
     * Stored separately from rubric_id; nothing here relates the two values.
     */
    private long parent_rubric_id;

    private int comments_count;

    private String large_photo_uri;

    private String small_photo_uri;

    /**
     * photos and owners are independent lists with their own setters, so nothing here ties an
     * owner to a photo by index or keeps their sizes equal.
     */
    private List<String> photos;

    private List<String> owners;

    private String short_text;

    private String text;

    private String text_base64;

    private int view_count;

    private String link;

    /**
     * This field is not transient, so each element must be Serializable at run time for
     * serializing an Event to succeed.
     */
    private List<Link> links;

    private int pr;

    private int commentable_ex;

    private int tilda;
    private int adults;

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

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public List<String> getOwners() {
        return owners;
    }

    public void setOwners(List<String> owners) {
        this.owners = owners;
    }

    public long getParent_rubric_id() {
        return parent_rubric_id;
    }

    public void setParent_rubric_id(long parent_rubric_id) {
        this.parent_rubric_id = parent_rubric_id;
    }

    public long getRubric_id() {
        return rubric_id;
    }

    public void setRubric_id(long rubric_id) {
        this.rubric_id = rubric_id;
    }

    public String getShort_text() {
        return short_text;
    }

    public void setShort_text(String short_text) {
        this.short_text = short_text;
    }

    public String getSmall_photo_uri() {
        return small_photo_uri;
    }

    public void setSmall_photo_uri(String small_photo_uri) {
        this.small_photo_uri = small_photo_uri;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public String getText_base64() {
        return text_base64;
    }

    public void setText_base64(String text_base64) {
        this.text_base64 = text_base64;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getCommentable_ex() {
        return commentable_ex;
    }

    public void setCommentable_ex(int commentable_ex) {
        this.commentable_ex = commentable_ex;
    }

    public int getPr() {
        return pr;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }

    public int getTilda() {
        return tilda;
    }

    public void setTilda(int tilda) {
        this.tilda = tilda;
    }

    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public int getAdults() {
        return adults;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    @Override
    public String toString() {
       // Keeps log lines short by printing only the rubric id, id and title, for example
       // "rubricId=5; id=100; title=Foo".
       return "rubricId=" + getRubric_id()
               + "; id=" +  getId()
               + "; title=" + getTitle();
    }
}
