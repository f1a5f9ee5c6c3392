/*
 * Holds one gallery entry that ApiService.getGallerys decodes from a JSON array; fields match JSON
 * keys by name, and first_photo is decoded as a nested Gallery object.
 */
package kz.ralravia.data.model.gallery;

import kz.ralravia.data.model.BaseItem;

public class GalleryRow extends BaseItem {

    private String description;
    /**
     * This field has no accessor of its own in this class and is read only through the fallback in
     * getLarge_photo_uri.
     */
    private String small_photo_uri;
    private String large_photo_uri;
    private Gallery first_photo;
    private String link;
    private int comments_count;
    private int views_count;
    private int adults;


    /**
     * Falls back to small_photo_uri only when the large URI is null: large null and small "s.jpg"
     * returns "s.jpg", and both null returns null.
     */
    public String getLarge_photo_uri() {
        return large_photo_uri == null ? small_photo_uri : large_photo_uri;
    }

    public void setLarge_photo_uri(String large_photo_uri) {
        this.large_photo_uri = large_photo_uri;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Gallery getFirst_photo() {
        return first_photo;
    }

    public void setFirst_photo(Gallery first_photo) {
        this.first_photo = first_photo;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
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
