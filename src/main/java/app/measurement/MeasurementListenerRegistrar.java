/*
 * Registers a MeasurementEventListener with the i0_2 object held as host, at most once per equal
 * listener. Under a lock on host's list e it scans the stored Pairs, and if one already holds an
 * equal listener it logs a warning and returns. Otherwise it stores the listener paired with a new
 * e0_2 wrapper. Outside the lock it registers the wrapper through h when h is set; if h is null or
 * that call throws one of the caught exceptions, it passes a U_2 built from host and the wrapper
 * to b.
 */
package app.measurement;

import android.os.BadParcelableException;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.internal.measurement.U_2;
import com.google.android.gms.internal.measurement.e0_2;
import com.google.android.gms.internal.measurement.i0_2;

import java.util.ArrayList;

import listener.MeasurementEventListener;

public final class MeasurementListenerRegistrar {
    public final Object host;

    public MeasurementListenerRegistrar(final Object host) {
        super();
        this.host = host;
    }

    public void registerListener(final MeasurementEventListener measurementEventListener) {
        final i0_2 measurement = (i0_2)this.host;
        final ArrayList listeners = measurement.e;
        final e0_2 eventListener;
        synchronized (listeners) {
            for (int i = 0; i < measurement.e.size(); ++i) {
                if (measurementEventListener.equals(((Pair)measurement.e.get(i)).first)) {
                    Log.w(measurement.a, "OnEventListener already registered.");
                    return;
                }
            }
            eventListener = new e0_2(measurementEventListener);
            measurement.e.add(new Pair(measurementEventListener, eventListener));
        }
        // The pair stays in the list even when this direct attempt fails.
        if (measurement.h != null) {
            try {
                measurement.h.registerOnMeasurementEventListener(eventListener);
                return;
            }
            catch (final RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException
                    | NetworkOnMainThreadException | NullPointerException | SecurityException
                    | UnsupportedOperationException ex) {
                Log.w(measurement.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        measurement.b(new U_2(measurement, eventListener, 2));
    }
}
