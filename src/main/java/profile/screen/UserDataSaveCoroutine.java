/*
 * Kotlin suspend lambda of two arguments that stores a received UserDataModel in the view model's
 * userData. invoke builds a fresh instance through create, which captures the argument in data,
 * and then runs that instance's body at once. The body has no suspension point, so the whole call
 * finishes before invoke returns Unit.
 */
package profile.screen;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel;

public final class UserDataSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ProfileViewModel viewModel;

    public Object data;

    public UserDataSaveCoroutine(ProfileViewModel viewModel, Continuation<Object> continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        @SuppressWarnings("unchecked")
        UserDataSaveCoroutine userDataSaveCoroutine = (UserDataSaveCoroutine) (Object) create((UserDataModel) obj, (Continuation<Object>) continuation);
        Unit unit = Unit.INSTANCE;
        userDataSaveCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        @SuppressWarnings("unchecked")
        UserDataSaveCoroutine userDataSaveCoroutine = new UserDataSaveCoroutine(this.viewModel, (Continuation<Object>) continuation);
        userDataSaveCoroutine.data = obj;
        return (Continuation) userDataSaveCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the error if the value resumed with is a failed Result. invoke passes Unit,
        // which is not a failure.
        ResultKt.throwOnFailure(obj);
        // Passes the received model to the view model's userData. data must be a UserDataModel
        // (or null), or the cast throws.
        this.viewModel.getUserData().setValue((UserDataModel) this.data);
        return Unit.INSTANCE;
    }
}
