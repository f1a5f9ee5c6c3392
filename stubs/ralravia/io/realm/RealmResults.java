// Stand-in (see Realm.java): live results, read again from the store on each access as Realm's auto-update does.
package io.realm;

import android.os.Looper;

import java.util.AbstractList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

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

    /**
     * Emits these results now and again after transactions; it never completes (Realm 1-3's asObservable). As Realm's
     * change notifications, the later emissions come on the Looper of the thread that made the query (not on the
     * committing thread), and the transactions committed before that Looper gets to them make one emission.
     */
    public Observable<RealmResults<E>> asObservable() {
        Looper looper = Looper.myLooper();
        Observable<Object> changes = looper == null ? Realm.changes : Realm.changes.debounce(0, TimeUnit.MILLISECONDS, AndroidSchedulers.from(looper));
        return Observable.just(this).concatWith(changes.map(change -> this));
    }
}
