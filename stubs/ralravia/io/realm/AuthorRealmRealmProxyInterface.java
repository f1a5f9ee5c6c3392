// Stand-in (see Realm.java): the accessor interface that Realm's processor generates for AuthorRealm.
package io.realm;

public interface AuthorRealmRealmProxyInterface {
    String realmGet$bio();
    String realmGet$id();
    String realmGet$job();
    String realmGet$name();
    String realmGet$photo();
    void realmSet$bio(String bio);
    void realmSet$id(String id);
    void realmSet$job(String job);
    void realmSet$name(String name);
    void realmSet$photo(String photo);
}
