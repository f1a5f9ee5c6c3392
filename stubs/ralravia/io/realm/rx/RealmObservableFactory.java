// Stand-in (see ../Realm.java).
package io.realm.rx;

import io.realm.Realm;
import rx.Observable;

/**
 * from emits the realm once and completes, where Realm's factory emits it again on each change.
 */
public class RealmObservableFactory {

    public Observable<Realm> from(Realm realm) {
        return Observable.just(realm);
    }
}
