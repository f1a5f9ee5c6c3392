// Stand-in (see Realm.java).
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
