/*
 * Shows the stored rubric settings as a multiple-choice list and writes the ticks back when the
 * screen pauses. onCreate opens a Realm, takes the first list of rubric settings the DataManager
 * emits, copies it into mSettings and fills the adapter in the same order. onPause reads each
 * row's checked state into the matching entry, saves the whole list and sets the app's restart
 * flag. onDestroy drops the subscription and closes the Realm.
 */
package kz.ralravia.ui.settings;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.realm.Realm;
import kz.ralravia.R;
import kz.ralravia.TengriApp;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.model.RubricSettings;
import kz.ralravia.ui.base.ToolbarActivity;
import kz.ralravia.utils.RxUtils;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Which rubrics the main screen shows (drawer): the saved rubric settings, ticked or not; leaving the screen saves
 * them, and the main screen is built again on its next start.
 */
public class RubricsSettingsActivity extends ToolbarActivity {

    @Inject
    DataManager mDataManager;

    /**
     * Loaded settings in list order. The list stays empty until the first emission arrives, and
     * onPause uses that emptiness to skip saving.
     */
    private final List<RubricSettings> mSettings = new ArrayList<>();
    private ListView mList;
    private Realm mRealm;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityComponent().inject(this);
        setContentWithToolbar(R.layout.activity_cities_settings, R.string.title_rubrics_settings);

        mList = (ListView) findViewById(R.id.list);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice,
                new ArrayList<String>());
        mList.setAdapter(adapter);
        mRealm = Realm.getDefaultInstance();
        // first() takes only the first list emitted, so later changes to the stored settings
        // neither refill nor duplicate the rows. Results are handled on the main thread because
        // they touch the adapter and the list.
        mSubscription = mDataManager.getRubricsSettings(this, mRealm)
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RubricSettings>>() {
                    @Override
                    public void call(List<RubricSettings> settings) {
                        mSettings.addAll(settings);
                        for (int i = 0; i < settings.size(); i++) {
                            adapter.add(settings.get(i).getRubricTitle());
                            // Rows are added in mSettings order, so list position i and mSettings
                            // index i always name the same rubric; onPause relies on this.
                            mList.setItemChecked(i, settings.get(i).isChecked());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSettings.isEmpty()) return;
        for (int i = 0; i < mSettings.size(); i++) mSettings.get(i).setChecked(mList.isItemChecked(i));
        mDataManager.addRubricsSettings(mSettings);
        TengriApp.from(this).isRestartRequired = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is dropped before the Realm it was given is closed.
        RxUtils.unsubscribeIfNotNull(mSubscription);
        mRealm.close();
    }
}
