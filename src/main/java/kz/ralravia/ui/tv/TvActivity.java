/*
 * Shows the TV list: a toolbar screen on the events-list layout, with a TvListFragment handed to
 * showFragment together with the saved state.
 */
package kz.ralravia.ui.tv;

import android.os.Bundle;

import kz.ralravia.R;
import kz.ralravia.ui.base.ToolbarActivity;

/**
 * Tengri TV (top menu): the TvListFragment under a toolbar.
 */
public class TvActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithToolbar(R.layout.activity_events_list, R.string.title_activity_tv);
        showFragment(savedInstanceState, new TvListFragment());
    }
}
