package app.home;

import kz.lorvenia.tengrinewskotlin.data.enums.SizeTypes;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Stores the received size type on the view model.
public final class SizeTypeUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeViewModel viewModel;
    public Object sizeType; // SizeTypes

    public SizeTypeUpdateCoroutine(HomeViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        // Each call gets a fresh instance carrying its own incoming value, so separate emissions
        // never share sizeType.
        SizeTypeUpdateCoroutine coroutine = new SizeTypeUpdateCoroutine(viewModel, completion);
        coroutine.sizeType = value;
        return coroutine;
    }

    @Override
    public Object invoke(Object value, Object completion) {
        SizeTypes type = (SizeTypes) value;
        SizeTypeUpdateCoroutine coroutine = (SizeTypeUpdateCoroutine) create(type, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body runs straight away with a unit result and never suspends, so invoke always
        // returns unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the view model is touched.
        ResultKt.throwOnFailure(result);
        SizeTypes type = (SizeTypes) sizeType;
        viewModel.setSizeType(type);
        return Unit.INSTANCE;
    }
}
