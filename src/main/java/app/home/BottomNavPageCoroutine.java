package app.home;

import kz.lorvenia.tengrinewskotlin.data.enums.BottomNavPageType;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Forwards the page type to the view model's bottom-nav channel.
public final class BottomNavPageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeViewModel viewModel;
    public final BottomNavPageType pageType;

    public BottomNavPageCoroutine(HomeViewModel viewModel, BottomNavPageType pageType, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.pageType = pageType;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        // The emitted value is dropped. Every run publishes the page type fixed at construction.
        return new BottomNavPageCoroutine(viewModel, pageType, completion);
    }

    @Override
    public Object invoke(Object value, Object completion) {
        Object flowValue = value;
        BottomNavPageCoroutine coroutine = (BottomNavPageCoroutine) create(flowValue, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body completes synchronously, so invoke always returns unit without suspending.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before anything is published.
        ResultKt.throwOnFailure(result);
        viewModel.getBottomNavChannel().tryEmit(pageType);
        return Unit.INSTANCE;
    }
}
