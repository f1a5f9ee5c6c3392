/*
 * Coroutine body that forwards a UserDataModel to the view model's comments channel. invoke stores
 * the value in a new instance through create and runs invokeSuspend right away. invokeSuspend
 * rethrows a failed result, reads the stored model and calls tryEmit.
 */
package app.comments;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel;

public final class UserDataSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CommentsViewModel repository;
    /**
     * Only create sets this field, so it is null on an instance made directly by the constructor.
     */
    public Object model;

    public UserDataSaveCoroutine(CommentsViewModel repository, Continuation<Object> continuation) {
        super(2, continuation);
        this.repository = repository;

    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        UserDataSaveCoroutine coroutine = new UserDataSaveCoroutine(this.repository, (Continuation<Object>) continuation);
        coroutine.model = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Any value that is not a UserDataModel fails here with ClassCastException, before
        // anything is emitted.
        return ((UserDataSaveCoroutine) create((UserDataModel) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        UserDataModel userData = (UserDataModel) model;
        // The boolean from tryEmit is discarded, so nothing here reacts if the channel does not
        // take the value.
        this.repository.getCommentsChannel().tryEmit(userData);
        // This returns Unit without suspending.
        return Unit.INSTANCE;
    }
}
