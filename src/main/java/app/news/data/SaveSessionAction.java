package app.news.data;

import T4.i_2;
import app.util2.CommonUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

/**
 * Edit block that stores the $session value under lastPassedOnboarding.
 */
public final class SaveSessionAction extends i_2 implements Function2 {
    public final int $session;
    public Object prefs;

    public SaveSessionAction(int i, Continuation continuation) {
        // Arity is fixed at 2, and the int argument is the session value, not an arity.
        super(2, continuation);
        this.$session = i;
    }

    @Override
    public final Continuation b(Continuation continuation, Object obj) {
        // Each copy carries the same session value.
        SaveSessionAction saveSessionAction = new SaveSessionAction(this.$session, continuation);
        saveSessionAction.prefs = obj;
        return saveSessionAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        e0.b_2 mutablePreferences = (e0.b_2) obj;
        return ((SaveSessionAction) b((Continuation) obj2, mutablePreferences)).j(Unit.INSTANCE);
    }

    @Override
    public final Object j(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwOnFailure(obj);
        ((e0.b_2) this.prefs).d(PreferenceKeys.lastPassedOnboarding, new Integer(this.$session));
        return Unit.INSTANCE;
    }
}
