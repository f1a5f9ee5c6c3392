package app.core;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SingleLiveEvent<T> extends MutableLiveData<T> {

    /**
     * Starts false; setValue raises it on every value.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public final void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        // Each value reaches the observer once: the first delivery lowers pending again.
        @SuppressWarnings("unchecked")
        Function1<Object, Object> wrapper = value -> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged((T) value);
            }
            return Unit.INSTANCE;
        };
        super.observe(owner, new DelegatingCallback(wrapper, 0));
    }

    @Override
    public final void setValue(T value) {
        // Raised before super.setValue, so it is already true while the value is handed on.
        pending.set(true);
        super.setValue(value);
    }
}
