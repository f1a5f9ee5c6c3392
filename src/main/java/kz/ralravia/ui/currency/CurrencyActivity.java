package kz.ralravia.ui.currency;

import android.os.Bundle;

import kz.ralravia.R;
import kz.ralravia.ui.base.ToolbarActivity;

/**
 * The exchange rates, from the top menu: a CurrencyFragment under a toolbar.
 */
public class CurrencyActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithToolbar(R.layout.activity_events_list, R.string.title_currency);
        showFragment(savedInstanceState, new CurrencyFragment());
    }
}
