package app.news.data;

import T4.i_2;
import app.util2.CommonUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

/**
 * Edit block that writes true under onboardingPassed. userFirstTime is left unchanged.
 */
public final class SaveFirstTimeAction extends i_2 implements Function2 {
    public Object prefs;

    public SaveFirstTimeAction(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation b(Continuation continuation, Object obj) {
        // Copies are always built with arity 2, whatever value the original received.
        SaveFirstTimeAction saveFirstTimeAction = new SaveFirstTimeAction(2, continuation);
        saveFirstTimeAction.prefs = obj;
        return saveFirstTimeAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        e0.b_2 mutablePreferences = (e0.b_2) obj;
        return ((SaveFirstTimeAction) b((Continuation) obj2, mutablePreferences)).j(Unit.INSTANCE);
    }

    @Override
    public final Object j(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwOnFailure(obj);
        ((e0.b_2) this.prefs).d(PreferenceKeys.onboardingPassed, Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
