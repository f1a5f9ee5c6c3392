/*
 * Opens the reporter screen: the shared toolbar layout titled from title_reporter, with a
 * ReporterFragment added only on a fresh start and not after recreation.
 */
package kz.ralravia.ui.location;

import android.os.Bundle;

import kz.ralravia.R;
import kz.ralravia.ui.base.ToolbarActivity;

/**
 * "Reporter" (top menu): the ReporterFragment under a toolbar.
 */
public class ReporterActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithToolbar(R.layout.activity_events_list, R.string.title_reporter);
        showFragment(savedInstanceState, new ReporterFragment());
    }
}
