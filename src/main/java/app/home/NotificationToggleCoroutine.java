/*
 * Coroutine body that saves the enabled flag captured at construction into the home view model's
 * preferences each time it runs; the received value is only cast, and invoke runs the body
 * synchronously on a fresh instance.
 */
package app.home;

import android.content.SharedPreferences;

import app.flow.FlowValue;
import app.util2.CommonUtils;

// Writes the notification setting to the preferences.
public final class NotificationToggleCoroutine extends T4.i_2 implements a5.p_2 {
    public final HomeViewModel viewModel;
    public final boolean notificationsEnabled;

    public NotificationToggleCoroutine(HomeViewModel viewModel, boolean notificationsEnabled, R4.d_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.notificationsEnabled = notificationsEnabled;
    }

    @Override
    public R4.d_2 b(R4.d_2 completion, Object value) {
        return new NotificationToggleCoroutine(viewModel, notificationsEnabled, completion);
    }

    @Override
    public Object invoke(Object value, Object completion) {
        FlowValue fv = (FlowValue) value;
        NotificationToggleCoroutine coroutine = (NotificationToggleCoroutine) b((R4.d_2) completion, fv);
        N4.m_2 unit = N4.m_2.a;
        coroutine.j(unit);
        return unit;
    }

    @Override
    public Object j(Object result) {
        S4.a_2 suspended = S4.a_2.COROUTINE_SUSPENDED;
        CommonUtils.throwOnFailure(result);
        SharedPreferences.Editor editor = viewModel.preferences.editor;
        // Any reader of this setting has to use the same key string or it gets its own default
        // back.
        editor.putBoolean("IS_NOTIFICATION_ENABLE", notificationsEnabled);
        // commit writes synchronously, unlike apply, so the flag is stored before the body returns
        // unit.
        editor.commit();
        return N4.m_2.a;
    }
}
