/*
 * Suspend block over MutablePreferences that stores a captured int under lastPassedOnboarding.
 * Unlike the other edit blocks here, the constructor's int is this stored value rather than the
 * arity, which is fixed at 2.
 */
package app.news.data;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SaveSessionAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Captured once and copied by create into every new instance, so each run writes the same
     * number; for example, built with 3, the key becomes 3.
     */
    public final int $session;
    public Object prefs;

    public SaveSessionAction(int i, Continuation continuation) {
        super(2, continuation);
        this.$session = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveSessionAction saveSessionAction = new SaveSessionAction(this.$session, continuation);
        saveSessionAction.prefs = obj;
        return saveSessionAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MutablePreferences mutablePreferences = (MutablePreferences) obj;
        return ((SaveSessionAction) create(mutablePreferences, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the key is written.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.prefs).set(PreferenceKeys.lastPassedOnboarding, Integer.valueOf(this.$session));
        return Unit.INSTANCE;
    }
}
