package app.news.data;

import T4.i_2;
import app.util2.CommonUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

/**
 * Edit block that blanks the user name, phone and token.
 */
public final class ClearUserPrefsAction extends i_2 implements Function2 {
    public Object prefs;

    public ClearUserPrefsAction(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation b(Continuation continuation, Object obj) {
        // Copies are always built with arity 2, whatever value the original received.
        ClearUserPrefsAction clearUserPrefsAction = new ClearUserPrefsAction(2, continuation);
        clearUserPrefsAction.prefs = obj;
        return clearUserPrefsAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        e0.b_2 mutablePreferences = (e0.b_2) obj;
        return ((ClearUserPrefsAction) b((Continuation) obj2, mutablePreferences)).j(Unit.INSTANCE);
    }

    @Override
    public final Object j(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwOnFailure(obj);
        e0.b_2 mutablePreferences = (e0.b_2) this.prefs;
        // The values are set to empty strings, not removed, so readers see an empty string rather
        // than a missing key.
        mutablePreferences.d(PreferenceKeys.userName, "");
        mutablePreferences.d(PreferenceKeys.userPhone, "");
        mutablePreferences.d(PreferenceKeys.token, "");
        return Unit.INSTANCE;
    }
}
