/*
 * A main-page news item built on BaseItem. It holds rubric and parent rubric ids, an embedded
 * Rubric object, small and large photo URIs, an owner string, short text and an int commentable.
 * It implements Serializable, and rubric is not transient, so serializing a MainNews also
 * serializes its Rubric. That works because Rubric implements Serializable too.
 */
package kz.ralravia.data.model;

import java.io.Serializable;

public class MainNews extends BaseItem implements Serializable{

    private long rubric_id;

    /**
     * Carries the full rubric next to rubric_id. Each has its own setter, so rubric_id and the
     * embedded rubric's ids can disagree unless callers set both together.
     */
    private Rubric rubric;

    private long parent_rubric_id;

    private String small_photo_uri;

    private String large_photo_uri;

    private String owner;

    private String short_text;

    private int commentable;

    public long getRubric_id() {
        return rubric_id;
    }

    public void setRubric_id(long rubric_id) {
        this.rubric_id = rubric_id;
    }

    public long getParent_rubric_id() {
        return parent_rubric_id;
    }

    public void setParent_rubric_id(long parent_rubric_id) {
        this.parent_rubric_id = parent_rubric_id;
    }

    public String getSmall_photo_uri() {
        return small_photo_uri;
    }

    public void setSmall_photo_uri(String small_photo_uri) {
        this.small_photo_uri = small_photo_uri;
    }

    public String getLarge_photo_uri() {
        return large_photo_uri;
    }

    public void setLarge_photo_uri(String large_photo_uri) {
        this.large_photo_uri = large_photo_uri;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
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

    public Rubric getRubric() {
        return rubric;
    }

    public void setRubric(Rubric rubric) {
        this.rubric = rubric;
    }
}
