/*
 * Suspend block, in the form a DataStore edit takes, that blanks the stored user name, phone and
 * token. create binds a MutablePreferences to a fresh copy, invoke runs that copy at once, and the
 * body finishes without ever suspending.
 */
package app.news.data;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ClearUserPrefsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object prefs;

    public ClearUserPrefsAction(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The new copy always gets arity 2, whatever value the current object was built with.
        ClearUserPrefsAction clearUserPrefsAction = new ClearUserPrefsAction(2, continuation);
        clearUserPrefsAction.prefs = obj;
        return clearUserPrefsAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MutablePreferences mutablePreferences = (MutablePreferences) obj;
        return ((ClearUserPrefsAction) create(mutablePreferences, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before any key is touched.
        ResultKt.throwOnFailure(obj);
        MutablePreferences mutablePreferences = (MutablePreferences) this.prefs;
        // Keys are set to an empty string rather than removed, so readers find each key present
        // with an empty value.
        mutablePreferences.set(PreferenceKeys.userName, "");
        mutablePreferences.set(PreferenceKeys.userPhone, "");
        mutablePreferences.set(PreferenceKeys.token, "");
        return Unit.INSTANCE;
    }
}
