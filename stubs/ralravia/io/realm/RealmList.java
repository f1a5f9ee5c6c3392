// Stand-in (see Realm.java): Realm's list field type, here a plain list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {
}
