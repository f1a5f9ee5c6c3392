// Stand-in (see Realm.java): the base of Realm's model classes.
package io.realm;

public abstract class RealmObject {
}
