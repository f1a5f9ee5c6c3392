// Stand-in (see Realm.java): a query over the in-memory store, or over a result set.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Conditions are only tested when results are read, so an unknown field fails then, where Realm
 * rejects it in equalTo.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final RealmResults<E> source;
    private final List<Predicate<E>> predicates = new ArrayList<>();

    RealmQuery(Class<E> clazz, RealmResults<E> source) {
        this.clazz = clazz;
        this.source = source;
    }

    public RealmQuery<E> equalTo(final String field, final Object value) {
        predicates.add(o -> Realm.equal(read(o, field), value));
        return this;
    }

    public RealmQuery<E> equalTo(String field, long value) {
        return equalTo(field, (Object) value);
    }

    public RealmQuery<E> equalTo(String field, int value) {
        return equalTo(field, (Object) value);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equalTo(field, (Object) value);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(clazz, this::evaluate);
    }

    public RealmResults<E> findAllAsync() {
        // Gives results that are loaded already, unlike Realm's async results, which fill in
        // later.
        return findAll();
    }

    public RealmResults<E> findAllSorted(String field) {
        return findAllSorted(field, Sort.ASCENDING);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(final String field, final Sort sort) {
        return new RealmResults<>(clazz, () -> {
            List<E> l = evaluate();
            Comparator<E> c = Comparator.comparing(o -> (Comparable) read(o, field),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            l.sort(sort == Sort.DESCENDING ? c.reversed() : c);
            return l;
        });
    }

    public E findFirst() {
        List<E> l = evaluate();
        return l.isEmpty() ? null : l.get(0);
    }

    @SuppressWarnings("unchecked")
    private List<E> evaluate() {
        List<E> out = new ArrayList<>();
        List<? extends RealmObject> all = source != null ? new ArrayList<>(source) : new ArrayList<>(Realm.list(clazz));
        for (RealmObject o : all) {
            boolean ok = true;
            for (Predicate<E> p : predicates) ok &= p.test((E) o);
            if (ok) out.add((E) o);
        }
        return out;
    }

    static Object read(Object o, String field) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        throw new IllegalArgumentException("No field " + field + " in " + o.getClass().getSimpleName());
    }
}
