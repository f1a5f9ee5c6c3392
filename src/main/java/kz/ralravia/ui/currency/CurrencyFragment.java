/*
 * Fetches the currency rates once for each created view and shows them as text rows in a ListView.
 * The DataManager must be injected in onCreate before onCreateView uses it, and that cast needs
 * the host activity to be a BaseActivity. The request runs on the io scheduler and its rows are
 * added on the main thread. The subscription made with each view is dropped in onDestroyView.
 */
package kz.ralravia.ui.currency;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.model.CurrencyRate;
import kz.ralravia.data.model.CurrencyRates;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.ui.base.BaseFragment;
import kz.ralravia.utils.RxUtils;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The rates of the day (api/getCurrencyRates): one row per currency, today's rate, tomorrow's and the change.
 */
public class CurrencyFragment extends BaseFragment {

    @Inject
    DataManager mDataManager;

    private Subscription mSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).activityComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView list = (ListView) inflater.inflate(R.layout.fragment_currency, container, false);
        // The adapter is new for each view, so rows from an earlier view are never kept, and
        // addAll below fills an empty list.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        list.setAdapter(adapter);
        mSubscription = mDataManager.getApiService().getCurrencyRates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CurrencyRates>() {
                    @Override
                    public void call(CurrencyRates rates) {
                        List<String> rows = new ArrayList<>();
                        for (CurrencyRate r : rates.getCurrency_rates()) {
                            // Locale.US keeps a decimal point in the numbers. Example: name USD,
                            // today 470.5, tomorrow 471.25, positive 1, delta 0.75 gives "USD
                            // 470.50  471.25  +0.75". The sign comes only from positive, where any
                            // value but 1 gives "-", and Math.abs drops the delta's own sign.
                            rows.add(String.format(Locale.US, "%s  %.2f  %.2f  %s%.2f", r.getCurrency_name(), r.getToday(),
                                    r.getTomorrow(), r.getPositive() == 1 ? "+" : "-", Math.abs(r.getDelta())));
                        }
                        adapter.addAll(rows);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // On failure the list stays empty, and this toast is all the user sees.
                        Toast.makeText(list.getContext(), R.string.message_error, Toast.LENGTH_LONG).show();
                    }
                });
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxUtils.unsubscribeIfNotNull(mSubscription);
    }
}
