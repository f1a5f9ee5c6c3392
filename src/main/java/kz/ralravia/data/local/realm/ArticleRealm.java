/*
 * Defines the article record stored in Realm: a long primary key, plus title, date, text,
 * text_base64, view and comment counts, a photo URI and a link. Each public getter and setter
 * delegates to a realmGet$ or realmSet$ method. On an unmanaged object those methods only read or
 * write the Java field, while a managed Realm proxy overrides them to read and write the database.
 * Fields lists the persisted names as strings, so code can refer to columns without literals.
 */
package kz.ralravia.data.local.realm;

import io.realm.ArticleRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ArticleRealm extends RealmObject implements ArticleRealmRealmProxyInterface {


    /**
     * Each constant equals the name of its field. Renaming a field without updating its constant
     * leaves the string naming a column that no longer exists.
     */
    public static class Fields {
        public static final String ID = "id";
        public static final String TITLE = "title";
        public static final String DATE = "date";
        public static final String TEXT = "text";
        public static final String TEXT_BASE64 = "text_base64";
        public static final String VIEW_COUNT = "view_count";
        public static final String COMMENTS_COUNT = "comments_count";
        public static final String PHOTO_URI = "photo_uri";
        public static final String LINK = "link";
    }

    /**
     * Realm allows one object per id. Saving a second object with the same id either fails or
     * replaces the first, depending on which insert call is used.
     */
    @PrimaryKey
    private long id;
    private String title;
    /**
     * The date is kept as a string, so sorting on this field orders text, not time.
     */
    private String date;
    private String text;
    private String text_base64;
    private int view_count;
    private int comments_count;
    private String photo_uri;
    private String link;

    /**
     * Reading through realmGet$id rather than the field is what lets a managed proxy return the
     * stored value; the field itself is not filled on managed objects.
     */
    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getDate() {
        return realmGet$date();
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    public String getText() {
        return realmGet$text();
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    public String getText_base64() {
        return realmGet$text_base64();
    }

    public void setText_base64(String text_base64) {
        realmSet$text_base64(text_base64);
    }

    public int getView_count() {
        return realmGet$view_count();
    }

    public void setView_count(int view_count) {
        realmSet$view_count(view_count);
    }

    public int getComments_count() {
        return realmGet$comments_count();
    }

    public void setComments_count(int comments_count) {
        realmSet$comments_count(comments_count);
    }

    public String getPhoto_uri() {
        return realmGet$photo_uri();
    }

    public void setPhoto_uri(String photo_uri) {
        realmSet$photo_uri(photo_uri);
    }

    public String getLink() {
        return realmGet$link();
    }

    public void setLink(String link) {
        realmSet$link(link);
    }

    /**
     * The realmGet$ and realmSet$ methods below touch only the Java fields, and these are the
     * methods a managed proxy overrides.
     */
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
    public String realmGet$link() {
        return link;
    }

    @Override
    public String realmGet$photo_uri() {
        return photo_uri;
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
    public void realmSet$link(String link) {
        this.link = link;
    }

    @Override
    public void realmSet$photo_uri(String photo_uri) {
        this.photo_uri = photo_uri;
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
