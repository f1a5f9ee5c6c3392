/*
 * A feed row that can stand for a news item, article, opinion, conference or gallery, told apart
 * by a type string. The photo getters fall back to the alternate fields photo and photo_small when
 * the primary URI is null. getItemType turns the type string into a numeric code once and stores
 * it in the inherited itemType field. Equality and hashing go by id only, so rows with the same id
 * count as one item in sets, maps and list lookups.
 */
package kz.ralravia.data.model;

import java.io.Serializable;
import java.util.List;

public class EventRow extends BaseItem implements Serializable {

    private int comments_count;
    private String large_photo_uri;
    private String small_photo_uri;
    private String short_text;
    private String link;
    private int view_count;
    private int commentable;
    private int pr;
    private int tilda;
    private List<Link> links;
    private String type;
    private int adults;
    private String photo;
    private String photo_small;
    private int photo_icon;
    private int video_icon;

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    /**
     * Boxes the int field, so the result is never null.
     */
    public Integer getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    /**
     * The fallback checks small_photo_uri. With small null, this returns photo_small, which may
     * also be null.
     */
    public String getSmall_photo_uri() {
        if (small_photo_uri == null) {
            return photo_small;
        }
        return small_photo_uri;
    }

    public void setSmall_photo_uri(String small_photo_uri) {
        this.small_photo_uri = small_photo_uri;
    }

    public String getLarge_photo_uri() {
        // Mirrors the small-photo fallback: when large_photo_uri is null this returns photo, which
        // may itself be null.
        return large_photo_uri == null ? photo : large_photo_uri;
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

    public int getCommentable() {
        return commentable;
    }

    public void setCommentable(int commentable) {
        this.commentable = commentable;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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

    public int getPhoto_icon() {
        return photo_icon;
    }

    public void setPhoto_icon(int photo_icon) {
        this.photo_icon = photo_icon;
    }

    /**
     * Acts only while the inherited itemType is -1, and then needs type to be set, since
     * toLowerCase is called on it. Matching ignores case: "Gallery" maps to 31, "article" to 32,
     * "conference" to 33 and "opinion" to 34. The code is stored, so later calls skip the string.
     * "news" returns -1 without storing, and any other type falls through to return itemType,
     * still -1, so both are checked again on every call. Any value other than -1 is returned
     * unchanged.
     */
    public int getItemType() {
        if (this.itemType == -1) {
            String lowerType = type.toLowerCase();
            if (lowerType.equals("news")) {
                return -1;
            } else if (lowerType.equals("article")) {
                itemType = 32;
                return 32;
            } else if (lowerType.equals("opinion")) {
                itemType = 34;
                return 34;
            } else if (lowerType.equals("conference")) {
                itemType = 33;
                return 33;
            } else if (lowerType.equals("gallery")) {
                itemType = 31;
                return 31;
            }
        }
        return itemType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhoto_small() {
        return photo_small;
    }

    public void setPhoto_small(String photo_small) {
        this.photo_small = photo_small;
    }

    public int getVideo_icon() { return video_icon; }

    public void setVideo_icon(int video_icon) { this.video_icon = video_icon; }

    public int getAdults() {
        return adults;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    @Override
    public String toString() {
        // Prints commentable under the label commentable_ex. It reads the raw photo fields rather
        // than the fallback getters, so a row whose URIs come only from photo or photo_small shows
        // null here.
        return "EventRow{" +
               "title='" + getTitle() + '\'' +
               ", date='" + getDate() + '\'' +
               ", view_count=" + view_count +
               ", comments_count=" + comments_count +
               ", small_photo_uri='" + small_photo_uri + '\'' +
               ", large_photo_uri='" + large_photo_uri + '\'' +
               ", short_text='" + short_text + '\'' +
               ", commentable_ex=" + commentable +
               ", link='" + link + '\'' +
               ", pr=" + pr +
               '}';
    }

    /** The same news when the ids are: OneEventActivity finds the tapped row in the pager's rows by it. */
    @Override
    public boolean equals(Object o) {
        return o instanceof EventRow && ((EventRow) o).getId() == getId();
    }

    /**
     * Built from the same id as equals, so equal rows always share a hash code.
     */
    @Override
    public int hashCode() {
        return Long.hashCode(getId());
    }
}
