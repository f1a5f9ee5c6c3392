/*
 * Turns one DataStore of preferences into a set of typed flows, one per setting. Every flow reads
 * dataStore.getData(), passes it through catchErrors with an ErrorHandlerSuspend bound to this
 * repository, and wraps the result in a SwitchingFlow whose index picks how values are drawn out.
 * When reading fails, access$handleError decides whether the flow goes on with empty preferences
 * or fails. The wrappers are cold, so nothing is read until a collector subscribes.
 */
package app.news.data;

import android.content.Context;

import androidx.datastore.core.DataStore;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesFactory;
import kotlinx.coroutines.flow.FlowCollector;
import kz.lorvenia.tengrinewskotlin.data.enums.OnboardingType;
import kz.lorvenia.tengrinewskotlin.data.enums.SizeTypes;
import kz.lorvenia.tengrinewskotlin.data.model.Language;

import java.io.IOException;

public final class SettingsRepository {
    /**
     * The single store every flow below reads from.
     */
    public final DataStore<Preferences> dataStore;
    public final SwitchingFlow<OnboardingType> onboardingFlow;
    public final SwitchingFlow<Boolean> interestsFlow;
    public final SwitchingFlow<Boolean> onboardingPassedFlow;
    public final SwitchingFlow<SizeTypes> newsSizeFlow;
    public final SwitchingFlow<Language> languageFlow;
    public final SwitchingFlow<String> tokenFlow;
    public final SwitchingFlow<String> lastAnswersDateFlow;
    public final SwitchingFlow<String> phoneFlow;
    public final SwitchingFlow<Integer> cityFlow;
    public final SwitchingFlow<Integer> themeFlow;
    public final SwitchingFlow<Boolean> firstTimeFlow;
    public final SwitchingFlow<Integer> lastSeenNtfFlow;

    public SettingsRepository(Context appContext) {
        this.dataStore = DataStoreHolderKt.getDataStore(appContext);
        this.dataStore.getData();
        // Each flow's SwitchingFlow index picks the key it reads (see PreferenceValueEmitter), so a
        // field's name must follow its index.
        this.onboardingFlow = new SwitchingFlow<>(ErrorHandlerSuspendKt.catchErrors(this.dataStore.getData(), new ErrorHandlerSuspend(this)), 7);
        this.firstTimeFlow = new SwitchingFlow<>(ErrorHandlerSuspendKt.catchErrors(this.dataStore.getData(), new ErrorHandlerSuspend(this)), 8);
        this.interestsFlow = new SwitchingFlow<>(ErrorHandlerSuspendKt.catchErrors(this.dataStore.getData(), new ErrorHandlerSuspend(this)), 9);
        this.onboardingPassedFlow = new SwitchingFlow<>(ErrorHandlerSuspendKt.catchErrors(this.dataStore.getData(), new ErrorHandlerSuspend(this)), 10);
        this.dataStore.getData();
        this.dataStore.getData();
        this.newsSizeFlow = new SwitchingFlow<>(ErrorHandlerSuspendKt.catchErrors(this.dataStore.getData(), new ErrorHandlerSuspend(this)), 11);
        this.languageFlow = new SwitchingFlow<>(ErrorHandlerSuspendKt.catchErrors(this.dataStore.getData(), new ErrorHandlerSuspend(this)), 12);
        // Index order does not follow field order: the date flow takes 0 and the token flow 1,
        // while the onboarding flow starts the list at 7.
        this.lastAnswersDateFlow = new SwitchingFlow<>(ErrorHandlerSuspendKt.catchErrors(this.dataStore.getData(), new ErrorHandlerSuspend(this)), 0);
        this.tokenFlow = new SwitchingFlow<>(ErrorHandlerSuspendKt.catchErrors(this.dataStore.getData(), new ErrorHandlerSuspend(this)), 1);
        new SwitchingFlow<>(ErrorHandlerSuspendKt.catchErrors(this.dataStore.getData(), new ErrorHandlerSuspend(this)), 2);
        this.dataStore.getData();
        this.phoneFlow = new SwitchingFlow<>(ErrorHandlerSuspendKt.catchErrors(this.dataStore.getData(), new ErrorHandlerSuspend(this)), 3);
        this.dataStore.getData();
        this.cityFlow = new SwitchingFlow<>(ErrorHandlerSuspendKt.catchErrors(this.dataStore.getData(), new ErrorHandlerSuspend(this)), 4);
        this.themeFlow = new SwitchingFlow<>(ErrorHandlerSuspendKt.catchErrors(this.dataStore.getData(), new ErrorHandlerSuspend(this)), 5);
        this.lastSeenNtfFlow = new SwitchingFlow<>(ErrorHandlerSuspendKt.catchErrors(this.dataStore.getData(), new ErrorHandlerSuspend(this)), 6);
    }

    // On an I/O error a fresh preferences object is emitted; any other error is rethrown.
    public static final Object access$handleError(SettingsRepository settingsRepository, FlowCollector flowCollector, Throwable th, Continuation continuation) {
        // getClass() makes a null repository fail here with a NullPointerException.
        settingsRepository.getClass();
        // Only IOException is recovered from; anything else, cancellation included, leaves the
        // flow through sneakyThrow.
        if (!(th instanceof IOException)) {
            throw sneakyThrow(th);
        }
        // An empty Preferences carries no keys, so after an I/O failure every downstream read sees
        // its setting as absent.
        Object emit = flowCollector.emit(PreferencesFactory.createEmpty(), continuation);
        // COROUTINE_SUSPENDED from emit is passed up unchanged so the caller suspends too;
        // otherwise the step reports Unit.
        return emit == CoroutineSingletons.COROUTINE_SUSPENDED ? emit : Unit.INSTANCE;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any throwable, checked or not, is thrown as is;
        // the RuntimeException return type only lets callers write throw sneakyThrow(th) so the
        // compiler sees that branch end.
        throw (T) thrown;
    }
}
