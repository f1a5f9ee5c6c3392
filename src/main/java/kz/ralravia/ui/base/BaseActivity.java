package kz.ralravia.ui.base;

import androidx.appcompat.app.AppCompatActivity;

import kz.ralravia.TengriApp;
import kz.ralravia.injection.component.ActivityComponent;
import kz.ralravia.injection.component.DaggerActivityComponent;
import kz.ralravia.injection.module.ActivityModule;

/**
 * The base of the screens: each has its own ActivityComponent over the application's graph, made on first use.
 */
public class BaseActivity extends AppCompatActivity {

    private ActivityComponent mActivityComponent;

    public ActivityComponent activityComponent() {
        if (mActivityComponent == null) {
            mActivityComponent = DaggerActivityComponent.builder()
                    .activityModule(new ActivityModule(this))
                    .applicationComponent(TengriApp.from(this).getComponent())
                    .build();
        }
        return mActivityComponent;
    }
}
