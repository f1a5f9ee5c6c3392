/*
 * Persists an opinion piece as a Realm object with a unique id, its title, short and full text, a
 * base64 text copy, view and comment counters, a link and its author. The author is kept twice: as
 * a plain author_id string and as a linked AuthorRealm object. The two setters are separate, so
 * nothing here keeps those values in step. Fields holds the field names as string constants for
 * building Realm queries.
 */
package kz.ralravia.data.local.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class OpinionRealm extends RealmObject {

    @PrimaryKey private long        id;
                        private String        title;
                        private String        short_text;
                        private String        full_text;
                        private String        text_base64;
                        private int view_count;
                        private String        author_id;
                        /**
                         * A link to another Realm object. setAuthor does not touch author_id, so
                         * set both when the author changes.
                         */
                        private AuthorRealm   author;
                        private int comments_count;
                        private String        link;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShort_text() {
        return short_text;
    }

    public void setShort_text(String short_text) {
        this.short_text = short_text;
    }

    public String getFull_text() {
        return full_text;
    }

    public void setFull_text(String full_text) {
        this.full_text = full_text;
    }

    public String getText_base64() {
        return text_base64;
    }

    public void setText_base64(String text_base64) {
        this.text_base64 = text_base64;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public AuthorRealm getAuthor() {
        return author;
    }

    public void setAuthor(AuthorRealm author) {
        this.author = author;
    }

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Each constant must match its field's declared name exactly, because Realm looks fields up by
     * these strings. Renaming a field without changing its constant breaks queries at run time,
     * not at compile time.
     */
    public static class Fields {
        public static final String ID = "id";
        public static final String TITLE = "title";
        public static final String SHORT_TEXT = "short_text";
        public static final String FULL_TEXT = "full_text";
        public static final String TEXT_BASE64 = "text_base64";
        public static final String VIEW_COUNT = "view_count";
        public static final String AUTHOR_ID = "author_id";
        public static final String AUTHOR = "author";
        public static final String COMMENTS_COUNT = "comments_count";
        public static final String LINK = "link";
    }
}
