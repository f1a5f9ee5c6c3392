// Stand-in: an in-memory replacement of the Realm 1-3 API members that kz/ralravia calls (Realm's native core
// can't load on the JVM). One store per process; objects are kept as the instances created or copied in.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;
import rx.subjects.PublishSubject;

/**
 * Every instance shares the static store, and createObject, copyToRealmOrUpdate and delete run
 * without an open transaction, where Realm throws IllegalStateException.
 */
public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    static final Map<Class<?>, List<RealmObject>> store = new LinkedHashMap<>();
    /** Fires after each transaction: live results' observables emit again, as Realm's notifications do. */
    static final PublishSubject<Object> changes = PublishSubject.create();

    private boolean closed;

    public static synchronized Realm getDefaultInstance() {
        return new Realm();
    }

    /**
     * Only sets the flag; calls on a closed instance still work, where Realm throws.
     */
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, null);
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            // An exception leaves the transaction's changes in the store, where Realm cancels
            // them.
            transaction.execute(this);
        }
        changes.onNext(this);
    }

    /** Runs at once on the caller's thread (the JVM has no Realm worker); the change still notifies. */
    public void executeTransactionAsync(Transaction transaction) {
        executeTransaction(transaction);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            list(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        Field pk = primaryKey(clazz);
        for (RealmObject o : list(clazz)) {
            if (equal(RealmQuery.read(o, pk.getName()), primaryKeyValue))
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = createObject(clazz);
        try {
            pk.set(object, primaryKeyValue);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E object : objects) {
            List<RealmObject> l = list(object.getClass());
            Field pk = primaryKey(object.getClass());
            Object key = RealmQuery.read(object, pk.getName());
            l.removeIf(o -> equal(RealmQuery.read(o, pk.getName()), key));
            l.add(object);
            out.add(object);
        }
        return out;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        list(clazz).clear();
    }

    static List<RealmObject> list(Class<?> clazz) {
        synchronized (store) {
            return store.computeIfAbsent(clazz, k -> new ArrayList<>());
        }
    }

    static boolean equal(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return ((Number) a).longValue() == ((Number) b).longValue();
        return a == null ? b == null : a.equals(b);
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : clazz.getDeclaredFields()) {
            if (f.isAnnotationPresent(PrimaryKey.class) && !Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                return f;
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
    }

    static void removeAll(Collection<? extends RealmObject> objects) {
        for (RealmObject o : new ArrayList<>(objects)) list(o.getClass()).remove(o);
    }
}
