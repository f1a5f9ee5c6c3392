package app.news.ui;

import app.core.AppHelpers;

import kz.lorvenia.tengrinewskotlin.data.model.Tag;
import kz.lorvenia.tengrinewskotlin.ui.common.author.TagNewsFragment;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

public final class TagNewsCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object tag;
    public final TagNewsFragment fragment;

    public TagNewsCollector(TagNewsFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object tag, Continuation continuation) {
        TagNewsCollector collector = new TagNewsCollector(this.fragment, continuation);
        collector.tag = tag;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        Tag tag = (Tag) value;
        TagNewsCollector collector = (TagNewsCollector) create(tag, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        Tag tagValue = (Tag) this.tag;
        // A null tag would throw here on getTag. The text passes through capitalize before it is
        // shown.
        this.fragment.getBinding().avatarImage.setText(AppHelpers.capitalize(tagValue.getTag()));
        return Unit.INSTANCE;
    }
}
