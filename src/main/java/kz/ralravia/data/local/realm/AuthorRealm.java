/*
 * Holds an author record in Realm, keyed by a string id, with name, bio, job and photo fields.
 * Public accessors delegate to realmGet$/realmSet$ methods that touch the plain fields, so a
 * managed proxy can redirect them to the database. Fields keeps each persisted name as a string
 * constant.
 */
package kz.ralravia.data.local.realm;

import io.realm.AuthorRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AuthorRealm extends RealmObject implements AuthorRealmRealmProxyInterface {


    public static class Fields {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String BIO = "bio";
        public static final String JOB = "job";
        public static final String PHOTO = "photo";
    }

    /**
     * The key is a String, so ids are compared as text: "7" and "07" are two different authors.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String bio;
    private String job;
    private String photo;

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getBio() {
        return realmGet$bio();
    }

    public void setBio(String bio) {
        realmSet$bio(bio);
    }

    public String getJob() {
        return realmGet$job();
    }

    public void setJob(String job) {
        realmSet$job(job);
    }

    public String getPhoto() {
        return realmGet$photo();
    }

    public void setPhoto(String photo) {
        realmSet$photo(photo);
    }

    /**
     * These are plain field accesses; a managed proxy overrides them, which is why the public
     * accessors call them instead of using the fields directly.
     */
    @Override
    public String realmGet$bio() {
        return bio;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$job() {
        return job;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$photo() {
        return photo;
    }

    @Override
    public void realmSet$bio(String bio) {
        this.bio = bio;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$job(String job) {
        this.job = job;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$photo(String photo) {
        this.photo = photo;
    }
}
