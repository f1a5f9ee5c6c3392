/*
 * Coroutine body that takes a PagingData value and hands it to the view model's rates channel.
 * invoke passes the value through create, which stores it in model, and then runs invokeSuspend
 * once. invokeSuspend rethrows a failed result, reads model back as PagingData and calls tryEmit,
 * and it never suspends.
 */
package app.comments;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import androidx.paging.PagingData;

public final class PostCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CommentsViewModel repository;
    /**
     * Only create sets this field, so it stays null on an instance built directly by the
     * constructor.
     */
    public Object model;

    public PostCoroutine(CommentsViewModel repository, Continuation<Object> continuation) {
        super(2, continuation);
        this.repository = repository;

    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        PostCoroutine coroutine = new PostCoroutine(this.repository, (Continuation<Object>) continuation);
        coroutine.model = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // The value must be an PagingData, or the cast throws. A fresh instance handles each call.
        return ((PostCoroutine) create((PagingData) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, before the value reaches the channel.
        ResultKt.throwOnFailure(result);
        PagingData data = (PagingData) model;
        // tryEmit does not wait for the channel, and its return value is ignored here.
        this.repository.getRatesChannel().tryEmit(data);
        return Unit.INSTANCE;
    }
}
