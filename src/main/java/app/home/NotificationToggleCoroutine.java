package app.home;

import android.content.SharedPreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Writes the notification setting to the preferences.
public final class NotificationToggleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeViewModel viewModel;
    public final boolean notificationsEnabled;

    public NotificationToggleCoroutine(HomeViewModel viewModel, boolean notificationsEnabled, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.notificationsEnabled = notificationsEnabled;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        // The incoming value is ignored. The flag captured at construction is what gets stored.
        return new NotificationToggleCoroutine(viewModel, notificationsEnabled, completion);
    }

    @Override
    public Object invoke(Object value, Object completion) {
        Object fv = value;
        NotificationToggleCoroutine coroutine = (NotificationToggleCoroutine) create(fv, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SharedPreferences.Editor editor = viewModel.getPreferences().getEditor();
        // This key must match the one the setting is read back with, or the stored value is never
        // seen.
        editor.putBoolean("IS_NOTIFICATION_ENABLE", notificationsEnabled);
        // commit writes synchronously on the calling thread before returning, unlike apply, which
        // defers the disk write.
        editor.commit();
        return Unit.INSTANCE;
    }
}
