package app.comments;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel;

public final class UserDataCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CommentsViewModel repository;
    public Object model;

    public UserDataCoroutine(CommentsViewModel repository, Continuation<Object> continuation) {
        // The arity of 2 matches the two arguments taken by invoke.
        super(2, continuation);
        this.repository = repository;

    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        UserDataCoroutine coroutine = new UserDataCoroutine(this.repository, (Continuation<Object>) continuation);
        coroutine.model = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Each call builds a fresh instance bound to the given continuation, so model is never
        // shared between calls.
        return ((UserDataCoroutine) create((UserDataModel) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        UserDataModel userData = (UserDataModel) model;

        // The body always returns Unit and never returns suspended, so it completes in one step.
        return Unit.INSTANCE;
    }
}
