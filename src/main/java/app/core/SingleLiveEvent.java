package app.core;

import android.util.Log;

import androidx.lifecycle.B_2;
import androidx.lifecycle.C_2;
import androidx.lifecycle.t_2;

import java.util.concurrent.atomic.AtomicBoolean;

import lambdas.IndexedLambda;

public final class SingleLiveEvent extends B_2 {

    /**
     * Starts false; f raises it on every value.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public final void d(t_2 owner, C_2 observer) {
        if (c > 0) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        IndexedLambda wrapper = new IndexedLambda(this, 3, observer);
        super.d(owner, new DelegatingCallback(wrapper, 0));
    }

    @Override
    public final void f(Object value) {
        // Raised before super.f, so it is already true while the value is handed on.
        pending.set(true);
        super.f(value);
    }
}
