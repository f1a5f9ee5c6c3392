package app.news.data;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.LinkedHashSet;

import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel;

/**
 * Predicate that lets each news id through once. The seen set is shared by every copy made through
 * create, so it remembers ids across items.
 */
public final class UniqueNewsFilter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object model;
    public final LinkedHashSet seenIds;

    public UniqueNewsFilter(LinkedHashSet linkedHashSet, Continuation continuation) {
        super(2, continuation);
        this.seenIds = linkedHashSet;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy shares the same set rather than getting a fresh one.
        UniqueNewsFilter uniqueNewsFilter = new UniqueNewsFilter(this.seenIds, continuation);
        uniqueNewsFilter.model = obj;
        return uniqueNewsFilter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MainNewsModel mainNewsModel = (MainNewsModel) obj;
        return ((UniqueNewsFilter) create(mainNewsModel, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // true only the first time an item with a given id passes
    @Override
    protected final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MainNewsModel mainNewsModel = (MainNewsModel) this.model;
        // add returns false for an id already present, so a repeat yields false. Ids are boxed, so
        // they are compared by value.
        return Boolean.valueOf((this.seenIds.contains(Integer.valueOf(mainNewsModel.getId())) || !this.seenIds.add(Integer.valueOf(mainNewsModel.getId()))) ? false : true);
    }
}
