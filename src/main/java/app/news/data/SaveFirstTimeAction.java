/*
 * Suspend block over MutablePreferences that sets onboardingPassed to true. create binds the
 * preferences to a fresh copy, invoke runs that copy right away, and the body completes without
 * suspending.
 */
package app.news.data;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SaveFirstTimeAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object prefs;

    public SaveFirstTimeAction(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy is built with arity 2 no matter which value the current object received.
        SaveFirstTimeAction saveFirstTimeAction = new SaveFirstTimeAction(2, continuation);
        saveFirstTimeAction.prefs = obj;
        return saveFirstTimeAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MutablePreferences mutablePreferences = (MutablePreferences) obj;
        return ((SaveFirstTimeAction) create(mutablePreferences, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so the flag is written only on a normal start.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.prefs).set(PreferenceKeys.onboardingPassed, Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
