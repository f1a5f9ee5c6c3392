/*
 * Flow adapter that puts a PreferenceValueEmitter between a source flow and each downstream
 * collector. The index given at construction becomes the emitter's variant, so one class serves
 * every setting flow SettingsRepository builds. Each collect call makes its own emitter and starts
 * its own collection of source; values reach the downstream collector only through that emitter.
 */
package app.news.data;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class SwitchingFlow<T> implements Flow<T> {
    /**
     * Picks the emitter variant: 0 to 11 map to themselves, and every other value, negative or
     * above 11, maps to 12.
     */
    public final int index;
    /**
     * Upstream flow; in SettingsRepository it is the error-caught DataStore data flow.
     */
    public final Flow source;

    public SwitchingFlow(Flow catchFlow, int i) {
        // The index is not checked, so any int is accepted and out-of-range values simply fall to
        // the default branch.
        this.index = i;
        this.source = catchFlow;
    }

    // The index selects which emitter variant the collected values are passed through.
    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // The cases differ only in the variant number; for example, index 5 builds
        // PreferenceValueEmitter(collector, 5) and collects source into it.
        switch (this.index) {
            case 0:
                PreferenceValueEmitter preferenceValueEmitter = new PreferenceValueEmitter(flowCollector, 0);
                Object collect = this.source.collect(preferenceValueEmitter, continuation);
                // If source suspends, its COROUTINE_SUSPENDED marker is returned so this collect
                // suspends too; once source completes, Unit is returned.
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
            case 1:
                PreferenceValueEmitter preferenceValueEmitter2 = new PreferenceValueEmitter(flowCollector, 1);
                Object collect2 = this.source.collect(preferenceValueEmitter2, continuation);
                return collect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect2 : Unit.INSTANCE;
            case 2:
                PreferenceValueEmitter preferenceValueEmitter3 = new PreferenceValueEmitter(flowCollector, 2);
                Object collect3 = this.source.collect(preferenceValueEmitter3, continuation);
                return collect3 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect3 : Unit.INSTANCE;
            case 3:
                PreferenceValueEmitter preferenceValueEmitter4 = new PreferenceValueEmitter(flowCollector, 3);
                Object collect4 = this.source.collect(preferenceValueEmitter4, continuation);
                return collect4 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect4 : Unit.INSTANCE;
            case 4:
                PreferenceValueEmitter preferenceValueEmitter5 = new PreferenceValueEmitter(flowCollector, 4);
                Object collect5 = this.source.collect(preferenceValueEmitter5, continuation);
                return collect5 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect5 : Unit.INSTANCE;
            case 5:
                PreferenceValueEmitter preferenceValueEmitter6 = new PreferenceValueEmitter(flowCollector, 5);
                Object collect6 = this.source.collect(preferenceValueEmitter6, continuation);
                return collect6 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect6 : Unit.INSTANCE;
            case 6:
                PreferenceValueEmitter preferenceValueEmitter7 = new PreferenceValueEmitter(flowCollector, 6);
                Object collect7 = this.source.collect(preferenceValueEmitter7, continuation);
                return collect7 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect7 : Unit.INSTANCE;
            case 7:
                PreferenceValueEmitter preferenceValueEmitter8 = new PreferenceValueEmitter(flowCollector, 7);
                // Index 7, used by the onboarding flow in SettingsRepository, takes this branch.
                Object collect8 = this.source.collect(preferenceValueEmitter8, continuation);
                return collect8 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect8 : Unit.INSTANCE;
            case 8:
                PreferenceValueEmitter preferenceValueEmitter9 = new PreferenceValueEmitter(flowCollector, 8);
                Object collect9 = this.source.collect(preferenceValueEmitter9, continuation);
                return collect9 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect9 : Unit.INSTANCE;
            case 9:
                PreferenceValueEmitter preferenceValueEmitter10 = new PreferenceValueEmitter(flowCollector, 9);
                Object collect10 = this.source.collect(preferenceValueEmitter10, continuation);
                return collect10 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect10 : Unit.INSTANCE;
            case 10:
                PreferenceValueEmitter preferenceValueEmitter11 = new PreferenceValueEmitter(flowCollector, 10);
                Object collect11 = this.source.collect(preferenceValueEmitter11, continuation);
                return collect11 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect11 : Unit.INSTANCE;
            case 11:
                PreferenceValueEmitter preferenceValueEmitter12 = new PreferenceValueEmitter(flowCollector, 11);
                // Index 11 is the news size flow in SettingsRepository.
                Object collect12 = this.source.collect(preferenceValueEmitter12, continuation);
                return collect12 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect12 : Unit.INSTANCE;
            // Index 12 lands here, as would 13 or -1, all giving variant 12; the language flow in
            // SettingsRepository uses 12.
            default:
                PreferenceValueEmitter preferenceValueEmitter13 = new PreferenceValueEmitter(flowCollector, 12);
                Object collect13 = this.source.collect(preferenceValueEmitter13, continuation);
                return collect13 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect13 : Unit.INSTANCE;
        }
    }
}
