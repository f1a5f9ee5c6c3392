/*
 * Shows one rubric's events and opens a tapped one in OneEventActivity. onCreate injects first,
 * because the DataManager is used right away to look up the rubric for the title; the fragment is
 * added only on a fresh start. While the screen is resumed, it listens on the RxBus for
 * OpenEventBusEvent and starts OneEventActivity with the event's id, the event and its list.
 */
package kz.ralravia.ui.events;

import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.bus.OpenEventBusEvent;
import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.model.Rubric;
import kz.ralravia.ui.base.ToolbarActivity;
import kz.ralravia.utils.RxUtils;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * One rubric's news, opened from the drawer ("rubric_id"): its EventsListFragment, and a tapped item opens in
 * OneEventActivity.
 */
public class EventsListActivity extends ToolbarActivity {

    @Inject
    DataManager mDataManager;
    @Inject
    RxBus mEventBus;

    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityComponent().inject(this);
        setContentWithToolbar(R.layout.activity_events_list, 0);

        // A missing extra gives id 0; if getRubricById returns null for it, the toolbar keeps no
        // title.
        long rubricId = getIntent().getIntExtra("rubric_id", 0);
        Rubric rubric = mDataManager.getRubricById(rubricId);
        if (rubric != null) setTitle(rubric.getTitle());

        showFragment(savedInstanceState, EventsListFragment.newInstance(rubricId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribed in onResume and cancelled in onPause, so only the screen in front reacts to
        // bus events, and a resume never adds a second subscriber.
        mSubscription = mEventBus.toObserverable()
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return o instanceof OpenEventBusEvent;
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        OpenEventBusEvent event = (OpenEventBusEvent) o;
                        Intent in = new Intent(EventsListActivity.this, OneEventActivity.class);
                        in.putExtra("event_id", event.getEvent().getId());
                        in.putExtra("row_event", event.getEvent());
                        in.putExtra("events_list", event.getEvents());
                        startActivity(in);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        RxUtils.unsubscribeIfNotNull(mSubscription);
    }
}
