/*
 * Flow adapter like SwitchingFlow but with a different table: each collect call runs source
 * through a new PreferenceValueEmitter whose variant comes from index.
 */
package app.news.data;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class SwitchingFlowZ<T> implements Flow<T> {
    public final int index;
    public final Flow source;

    public SwitchingFlowZ(Flow flow, int i) {
        this.index = i;
        this.source = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Index 0 selects variant 13 and any other index selects 16; for example, index 1 or -1
        // both give 16.
        switch (this.index) {
            case 0:
                PreferenceValueEmitter preferenceValueEmitter = new PreferenceValueEmitter(flowCollector, 13);
                Object collect = this.source.collect(preferenceValueEmitter, continuation);
                // COROUTINE_SUSPENDED passes through so the caller suspends; a finished collection
                // returns Unit.
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
            default:
                PreferenceValueEmitter preferenceValueEmitter2 = new PreferenceValueEmitter(flowCollector, 16);
                Object collect2 = this.source.collect(preferenceValueEmitter2, continuation);
                return collect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect2 : Unit.INSTANCE;
        }
    }
}
