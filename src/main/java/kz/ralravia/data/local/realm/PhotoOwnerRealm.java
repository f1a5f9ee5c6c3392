/*
 * Stores one owner string as a Realm object. It has no primary key, so duplicate rows are allowed.
 */
package kz.ralravia.data.local.realm;

import io.realm.RealmObject;

public class PhotoOwnerRealm extends RealmObject {

    private String owner;

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
