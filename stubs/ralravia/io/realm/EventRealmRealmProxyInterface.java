// Stand-in (see Realm.java): the accessor interface that Realm's processor generates for EventRealm.
package io.realm;

/**
 * The in-memory Realm reads fields such as rubric_id and owners by reflection, so nothing here
 * calls these accessors that Realm's proxies implement.
 */
public interface EventRealmRealmProxyInterface {
    int realmGet$commentable();
    int realmGet$comments_count();
    String realmGet$date();
    long realmGet$id();
    String realmGet$large_photo_uri();
    String realmGet$link();
    RealmList realmGet$owners();
    long realmGet$parent_rubric_id();
    long realmGet$rubric_id();
    String realmGet$short_text();
    String realmGet$small_photo_uri();
    String realmGet$text();
    String realmGet$text_base64();
    String realmGet$title();
    int realmGet$view_count();
    void realmSet$commentable(int commentable);
    void realmSet$comments_count(int comments_count);
    void realmSet$date(String date);
    void realmSet$id(long id);
    void realmSet$large_photo_uri(String large_photo_uri);
    void realmSet$link(String link);
    void realmSet$owners(RealmList owners);
    void realmSet$parent_rubric_id(long parent_rubric_id);
    void realmSet$rubric_id(long rubric_id);
    void realmSet$short_text(String short_text);
    void realmSet$small_photo_uri(String small_photo_uri);
    void realmSet$text(String text);
    void realmSet$text_base64(String text_base64);
    void realmSet$title(String title);
    void realmSet$view_count(int view_count);
}
