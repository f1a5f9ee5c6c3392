// Stand-in (see Realm.java): live results, read again from the store on each access as Realm's auto-update does.
package io.realm;

import java.util.AbstractList;
import java.util.List;
import java.util.function.Supplier;

import rx.Observable;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Class<E> clazz;
    private final Supplier<List<E>> query;

    RealmResults(Class<E> clazz, Supplier<List<E>> query) {
        this.clazz = clazz;
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.get().get(index);
    }

    @Override
    public int size() {
        return query.get().size();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(clazz, this);
    }

    public boolean deleteAllFromRealm() {
        List<E> l = query.get();
        Realm.removeAll(l);
        return !l.isEmpty();
    }

    /** Emits these results now and again after every transaction; it never completes (Realm 1-3's asObservable). */
    public Observable<RealmResults<E>> asObservable() {
        return Observable.just(this).concatWith(Realm.changes.map(change -> this));
    }
}
