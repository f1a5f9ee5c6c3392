package app.news.data;

import T4.i_2;
import app.util2.CommonUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import java.util.LinkedHashSet;

import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel;

/**
 * Predicate that lets each news id through once. The seen set is shared by every copy made through
 * b, so it remembers ids across items.
 */
public final class UniqueNewsFilter extends i_2 implements Function2 {
    public Object model;
    public final LinkedHashSet seenIds;

    public UniqueNewsFilter(LinkedHashSet linkedHashSet, Continuation continuation) {
        super(2, continuation);
        this.seenIds = linkedHashSet;
    }

    @Override
    public final Continuation b(Continuation continuation, Object obj) {
        // The copy shares the same set rather than getting a fresh one.
        UniqueNewsFilter uniqueNewsFilter = new UniqueNewsFilter(this.seenIds, continuation);
        uniqueNewsFilter.model = obj;
        return uniqueNewsFilter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MainNewsModel mainNewsModel = (MainNewsModel) obj;
        return ((UniqueNewsFilter) b((Continuation) obj2, mainNewsModel)).j(Unit.INSTANCE);
    }

    // true only the first time an item with a given id passes
    @Override
    public final Object j(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwOnFailure(obj);
        MainNewsModel mainNewsModel = (MainNewsModel) this.model;
        // add returns false for an id already present, so a repeat yields false. Ids are boxed, so
        // they are compared by value.
        return Boolean.valueOf((this.seenIds.contains(new Integer(mainNewsModel.getId())) || !this.seenIds.add(new Integer(mainNewsModel.getId()))) ? false : true);
    }
}
