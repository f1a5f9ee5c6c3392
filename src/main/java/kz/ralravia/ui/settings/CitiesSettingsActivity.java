/*
 * Lists the weather cities from DataManager and saves the tapped one as the chosen city. The
 * titles go to the ListView's adapter and the WeatherCity objects to a parallel list in the same
 * order, so a row's position picks its city. A tap saves the city's id, sets the application's
 * isRestartRequired and closes the screen. The subscription and the injected Realm both end in
 * onDestroy.
 */
package kz.ralravia.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.realm.Realm;
import kz.ralravia.R;
import kz.ralravia.TengriApp;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.model.weather.WeatherCity;
import kz.ralravia.ui.base.ToolbarActivity;
import kz.ralravia.utils.RxUtils;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The weather city (settings): the cities the API lists; a tap saves it, and the main screen's weather follows on
 * its next start.
 */
public class CitiesSettingsActivity extends ToolbarActivity {

    @Inject
    DataManager mDataManager;
    @Inject
    Realm mRealm;

    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityComponent().inject(this);
        setContentWithToolbar(R.layout.activity_cities_settings, R.string.title_cities);

        final ListView list = (ListView) findViewById(R.id.list);
        // Filled in the same callback and in the same order as the adapter, so index i here is row
        // i; the list has no rows to tap until it is filled.
        final List<WeatherCity> cities = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDataManager.getPreferencesHelper().saveCity(cities.get(position).getId());
                // The flag is set on the application object, so it outlives this screen.
                TengriApp.from(CitiesSettingsActivity.this).isRestartRequired = true;
                finish();
            }
        });
        mSubscription = mDataManager.getWeatherCities()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<WeatherCity>>() {
                    @Override
                    public void call(List<WeatherCity> weatherCities) {
                        cities.addAll(weatherCities);
                        for (WeatherCity city : weatherCities) adapter.add(city.getTitle());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the list stays empty, and nothing is shown to the user.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.unsubscribeIfNotNull(mSubscription);
        // The Realm binding is unscoped, so this activity holds its own instance, and closing it
        // is its job.
        mRealm.close();
    }
}
