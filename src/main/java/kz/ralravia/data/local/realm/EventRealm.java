/*
 * Stores an event record in Realm under a long primary key. It holds a date and title; full, short
 * and text_base64 texts; comment and view counts; large and small photo URIs; a link; parent and
 * own rubric ids; a commentable int; and a list of linked PhotoOwnerRealm objects. Every public
 * accessor delegates to a realmGet$ or realmSet$ method. On an unmanaged object these read and
 * write the Java fields, while a managed proxy overrides them to work against the database. Fields
 * names each persisted field as a string.
 */
package kz.ralravia.data.local.realm;

import io.realm.EventRealmRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class EventRealm extends RealmObject implements EventRealmRealmProxyInterface {
    /**
     * Allows one stored event per id. A second save with the same id either replaces the first or
     * fails, depending on the Realm insert call used.
     */
    @PrimaryKey
    private long id;
    private String date;
    private String title;
    private String text;
    private String short_text;
    private String text_base64;
    private int comments_count;
    private int view_count;
    private String large_photo_uri;
    private String small_photo_uri;
    /**
     * A to-many link: the owners are separate Realm objects that this event references, so
     * deleting the event does not by itself delete them.
     */
    private RealmList<PhotoOwnerRealm> owners;
    private String link;
    /**
     * Both rubric ids are plain longs rather than links, so Realm does not check that a rubric
     * with either id exists.
     */
    private long parent_rubric_id;
    private long rubric_id;
    /**
     * Stored as an int, so any int value can be saved here, not only 0 and 1.
     */
    private int commentable;


    /**
     * The constants equal the Java field names, including the snake_case ones, and must be updated
     * whenever a field is renamed.
     */
    public static class Fields {
        public static final String ID = "id";
        public static final String LARGE_PHOTO_URI = "large_photo_uri";
        public static final String SMALL_PHOTO_URI = "small_photo_uri";
        public static final String TEXT = "text";
        public static final String SHORT_TEXT = "short_text";
        public static final String DATE = "date";
        public static final String TEXT_BASE64 = "text_base64";
        public static final String TITLE = "title";
        public static final String COMMENTS_COUNT = "comments_count";
        public static final String VIEW_COUNT = "view_count";
        public static final String LINK = "link";
        public static final String OWNERS = "owners";
        public static final String PARENT_RUBRIC_ID = "parent_rubric_id";
        public static final String RUBRIC_ID = "rubric_id";
        public static final String COMMENTABLE = "commentable";
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public String getDate() {
        return realmGet$date();
    }

    /**
     * The parameter is named time, but it is written to the date field.
     */
    public void setDate(String time) {
        realmSet$date(time);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getText() {
        return realmGet$text();
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    public String getShort_text() {
        return realmGet$short_text();
    }

    public void setShort_text(String short_text) {
        realmSet$short_text(short_text);
    }

    public String getText_base64() {
        return realmGet$text_base64();
    }

    public void setText_base64(String text_base64) {
        realmSet$text_base64(text_base64);
    }

    public int getComments_count() {
        return realmGet$comments_count();
    }

    public void setComments_count(int comments_count) {
        realmSet$comments_count(comments_count);
    }

    public int getView_count() {
        return realmGet$view_count();
    }

    public void setView_count(int view_count) {
        realmSet$view_count(view_count);
    }

    public String getLarge_photo_uri() {
        return realmGet$large_photo_uri();
    }

    public void setLarge_photo_uri(String large_photo_uri) {
        realmSet$large_photo_uri(large_photo_uri);
    }

    public String getSmall_photo_uri() {
        return realmGet$small_photo_uri();
    }

    public void setSmall_photo_uri(String small_photo_uri) {
        realmSet$small_photo_uri(small_photo_uri);
    }

    /**
     * On a managed event this returns the live list held by Realm, so adding to it changes stored
     * data and must happen inside a write transaction.
     */
    public RealmList<PhotoOwnerRealm> getOwners() {
        return realmGet$owners();
    }

    /**
     * On an unmanaged event, the field holds the very list passed in.
     */
    public void setOwners(RealmList<PhotoOwnerRealm> owners) {
        realmSet$owners(owners);
    }

    public String getLink() {
        return realmGet$link();
    }

    public void setLink(String link) {
        realmSet$link(link);
    }

    public long getParent_rubric_id() {
        return realmGet$parent_rubric_id();
    }

    public void setParent_rubric_id(long parent_rubric_id) {
        realmSet$parent_rubric_id(parent_rubric_id);
    }

    public long getRubric_id() {
        return realmGet$rubric_id();
    }

    public void setRubric_id(long rubric_id) {
        realmSet$rubric_id(rubric_id);
    }

    public int getCommentable() {
        return realmGet$commentable();
    }

    public void setCommentable(int commentable) {
        realmSet$commentable(commentable);
    }

    /**
     * These are plain field accesses used by unmanaged objects; managed proxies override each of
     * these methods.
     */
    @Override
    public int realmGet$commentable() {
        return commentable;
    }

    @Override
    public int realmGet$comments_count() {
        return comments_count;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$large_photo_uri() {
        return large_photo_uri;
    }

    @Override
    public String realmGet$link() {
        return link;
    }

    /**
     * Returns the raw RealmList type, which getOwners hands back as RealmList<PhotoOwnerRealm>
     * through an unchecked conversion.
     */
    @Override
    public RealmList realmGet$owners() {
        return owners;
    }

    @Override
    public long realmGet$parent_rubric_id() {
        return parent_rubric_id;
    }

    @Override
    public long realmGet$rubric_id() {
        return rubric_id;
    }

    @Override
    public String realmGet$short_text() {
        return short_text;
    }

    @Override
    public String realmGet$small_photo_uri() {
        return small_photo_uri;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public String realmGet$text_base64() {
        return text_base64;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public int realmGet$view_count() {
        return view_count;
    }

    @Override
    public void realmSet$commentable(int commentable) {
        this.commentable = commentable;
    }

    @Override
    public void realmSet$comments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$large_photo_uri(String large_photo_uri) {
        this.large_photo_uri = large_photo_uri;
    }

    @Override
    public void realmSet$link(String link) {
        this.link = link;
    }

    @Override
    public void realmSet$owners(RealmList owners) {
        this.owners = owners;
    }

    @Override
    public void realmSet$parent_rubric_id(long parent_rubric_id) {
        this.parent_rubric_id = parent_rubric_id;
    }

    @Override
    public void realmSet$rubric_id(long rubric_id) {
        this.rubric_id = rubric_id;
    }

    @Override
    public void realmSet$short_text(String short_text) {
        this.short_text = short_text;
    }

    @Override
    public void realmSet$small_photo_uri(String small_photo_uri) {
        this.small_photo_uri = small_photo_uri;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }

    @Override
    public void realmSet$text_base64(String text_base64) {
        this.text_base64 = text_base64;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$view_count(int view_count) {
        this.view_count = view_count;
    }

}
