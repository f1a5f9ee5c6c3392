// Stand-in (see Realm.java): the accessor interface that Realm's processor generates for ArticleRealm.
package io.realm;

/**
 * The in-memory Realm never calls these accessors; RealmQuery reads the model's fields by
 * reflection instead.
 */
public interface ArticleRealmRealmProxyInterface {
    int realmGet$comments_count();
    String realmGet$date();
    long realmGet$id();
    String realmGet$link();
    String realmGet$photo_uri();
    String realmGet$text();
    String realmGet$text_base64();
    String realmGet$title();
    int realmGet$view_count();
    void realmSet$comments_count(int comments_count);
    void realmSet$date(String date);
    void realmSet$id(long id);
    void realmSet$link(String link);
    void realmSet$photo_uri(String photo_uri);
    void realmSet$text(String text);
    void realmSet$text_base64(String text_base64);
    void realmSet$title(String title);
    void realmSet$view_count(int view_count);
}
