package kz.ralravia.injection.module;

import android.app.Activity;
import android.content.Context;

import dagger.Module;
import dagger.Provides;
import kz.ralravia.injection.ActivityContext;

/**
 * The activity's own bindings. No injected field asks for them, so DaggerActivityComponent only checks the module
 * is there.
 */
@Module
public class ActivityModule {

    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    @Provides
    public Activity provideActivity() {
        return mActivity;
    }

    @Provides
    @ActivityContext
    public Context providesContext() {
        return mActivity;
    }
}
