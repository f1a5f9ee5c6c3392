/*
 * A writer's profile with String fields and plain accessors; Opinion and OpinionRow each hold one.
 * It is Serializable, so it can travel inside a Serializable OpinionRow.
 */
package kz.ralravia.data.model;

import java.io.Serializable;

public class Author implements Serializable {
    /**
     * id is a String here, while Opinion also keeps its own separate author_id String.
     */
    private String id;
    private String name;
    private String job;
    private String bio;
    private String photo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
