package app.news.ui;

import kz.lorvenia.tengrinewskotlin.data.model.Tag;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

/**
 * Forwards every Tag it receives into the view model's tagChannel, unchanged.
 */
public final class TagCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object tag;
    public final NewsViewModel viewModel;

    public TagCollector(NewsViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object tag, Continuation continuation) {
        // A fresh collector per emission keeps each tag in its own instance.
        TagCollector collector = new TagCollector(this.viewModel, continuation);
        collector.tag = tag;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        Tag tag = (Tag) value;
        TagCollector collector = (TagCollector) create(tag, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        Tag it = (Tag) this.tag;
        // The cast does not reject null, so a null emission is forwarded as is.
        this.viewModel.tagChannel.tryEmit(it);
        return Unit.INSTANCE;
    }
}
