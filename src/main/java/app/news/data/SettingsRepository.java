package app.news.data;

import android.content.Context;

import androidx.datastore.core.DataStore;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;
import n5.v_2;

import java.io.IOException;

/**
 * Exposes one flow per stored setting, and every flow reads the same DataStore instance.
 */
public final class SettingsRepository {
    public final DataStore dataStore;
    public final SwitchingFlow userNameFlow;
    public final SwitchingFlow newsFlow;
    public final SwitchingFlow themeFlow;
    public final SwitchingFlow languageFlow;
    public final SwitchingFlow tokenFlow;
    public final SwitchingFlow onboardingFlow;
    public final SwitchingFlow cityFlow;
    public final SwitchingFlow phoneFlow;
    public final SwitchingFlow interestsFlow;
    public final SwitchingFlow firstTimeFlow;
    public final SwitchingFlow sessionFlow;

    public SettingsRepository(Context appContext) {
        this.dataStore = DataStoreHolder.dataStoreName.a(appContext, DataStoreHolder.dataStoreProperties[0]);
        this.dataStore.getData();
        // Each flow pairs an ErrorHandlerSuspend variant (the third argument) with a SwitchingFlow
        // index. The two numbers differ for each setting, so change them together.
        this.userNameFlow = new SwitchingFlow(new v_2(this.dataStore.getData(), new ErrorHandlerSuspend(this, null, 9)), 7);
        new SwitchingFlow(new v_2(this.dataStore.getData(), new ErrorHandlerSuspend(this, null, 5)), 8);
        this.newsFlow = new SwitchingFlow(new v_2(this.dataStore.getData(), new ErrorHandlerSuspend(this, null, 2)), 9);
        this.themeFlow = new SwitchingFlow(new v_2(this.dataStore.getData(), new ErrorHandlerSuspend(this, null, 3)), 10);
        this.dataStore.getData();
        this.dataStore.getData();
        this.languageFlow = new SwitchingFlow(new v_2(this.dataStore.getData(), new ErrorHandlerSuspend(this, null, 11)), 11);
        this.tokenFlow = new SwitchingFlow(new v_2(this.dataStore.getData(), new ErrorHandlerSuspend(this, null, 6)), 12);
        this.onboardingFlow = new SwitchingFlow(new v_2(this.dataStore.getData(), new ErrorHandlerSuspend(this, null, 7)), 0);
        this.cityFlow = new SwitchingFlow(new v_2(this.dataStore.getData(), new ErrorHandlerSuspend(this, null, 13)), 1);
        new SwitchingFlow(new v_2(this.dataStore.getData(), new ErrorHandlerSuspend(this, null, 1)), 2);
        this.dataStore.getData();
        this.phoneFlow = new SwitchingFlow(new v_2(this.dataStore.getData(), new ErrorHandlerSuspend(this, null, 12)), 3);
        this.dataStore.getData();
        this.interestsFlow = new SwitchingFlow(new v_2(this.dataStore.getData(), new ErrorHandlerSuspend(this, null, 8)), 4);
        this.firstTimeFlow = new SwitchingFlow(new v_2(this.dataStore.getData(), new ErrorHandlerSuspend(this, null, 0)), 5);
        this.sessionFlow = new SwitchingFlow(new v_2(this.dataStore.getData(), new ErrorHandlerSuspend(this, null, 10)), 6);
    }

    // On an I/O error a fresh preferences object is emitted; any other error is rethrown.
    public static final Object access$handleError(SettingsRepository settingsRepository, FlowCollector flowCollector, Throwable th, Continuation continuation) {
        // getClass fails fast with a NullPointerException when the repository is null.
        settingsRepository.getClass();
        if (!(th instanceof IOException)) {
            // sneakyThrow always throws, so the outer throw is never reached. It only ends this
            // branch for Java's flow analysis.
            throw sneakyThrow(th);
        }
        // Collectors receive this value in place of the IOException.
        Object emit = flowCollector.emit(new e0.b_2(true), continuation);
        return emit == CoroutineSingletons.COROUTINE_SUSPENDED ? emit : Unit.INSTANCE;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
