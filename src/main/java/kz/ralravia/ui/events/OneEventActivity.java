/*
 * Shows one event, either as a single OneEventFragment or, when a list of dated rows is passed, as
 * a swipeable ViewPager whose EventFragment pages each host a OneEventFragment in a child fragment
 * manager. mEventId and mEventLink track the event on screen, while full Event objects arrive
 * through setEvent and are cached in rubricIdMap so that page changes can refresh the title,
 * tracking and bookmark icon. Options-menu actions and the comments button all act on that current
 * id and link, so they follow whichever page is selected.
 */
package kz.ralravia.ui.events;

import android.annotation.TargetApi;
import android.app.assist.AssistContent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.bus.OnBackPressedBusEvent;
import kz.ralravia.bus.RxBus;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.data.model.Event;
import kz.ralravia.data.model.EventRow;
import kz.ralravia.data.model.Rubric;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.ui.comments.CommentsActivity;
import kz.ralravia.utils.Utils;
import kz.ralravia.utils.WebTrackerHack;

/**
 * One event screen.
 */
public class OneEventActivity extends BaseActivity {

    /**
     * Intent extra keys for callers; ARG_FULL_EVENT also keys the EventRow stored in each
     * EventFragment's arguments.
     */
    public static final String ARG_FULL_EVENT = "full_event";
    public static final String ARG_ROW_EVENT = "row_event";
    public static final String ARG_EVENTS_LIST = "events_list";
    public static final String ARG_EVENT_ID = "event_id";
    public static final String ARG_ANIMATE = "should_animate";
    public static final String ARG_TYPE = "type";

    @Inject
    RxBus mEventBus;
    @Inject
    DataManager mDataManager;

    private String mEventLink;
    private Event currEvent;

    private long mEventId;
    /**
     * Full events keyed by id, filled only by setEvent; a page change reads currEvent from here,
     * so it stays null until that event has been stored.
     */
    private HashMap<Long, Event> rubricIdMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set theme
        if (PreferencesHelper.getInstance(this).isDarkTheme()) {
            // The night mode is set before setContentView so that the layout is inflated with the
            // chosen theme.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        getDelegate().applyDayNight();

        // Injection must come before updateTitle and the menu callbacks, which use mDataManager.
        activityComponent().inject(this);

        setContentView(R.layout.activity_one_event);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Defaults to 0 when the extra is absent; it is overwritten by a full event or by the
        // selected page.
        mEventId = getIntent().getLongExtra(ARG_EVENT_ID, 0);
        EventRow rowEvent = (EventRow) getIntent().getSerializableExtra(ARG_ROW_EVENT);
        boolean shouldAnimate = getIntent().getBooleanExtra(ARG_ANIMATE, false);


        // Postpone the enter transition
        if (shouldAnimate) {
            // The transition stays postponed until supportStartPostponedEnterTransition is called,
            // so the view that shows the shared element has to trigger it.
            supportPostponeEnterTransition();
        }

        List<EventRow> eventRows = (ArrayList<EventRow>) getIntent()
                .getSerializableExtra(ARG_EVENTS_LIST);

        final List<EventRow> eventsList = new ArrayList<>();
        if (eventRows != null) {
            for (EventRow eventRow : eventRows) {
                if (eventRow.getDate() != null) {
                    eventsList.add(eventRow);
                }
            }
        }

        OneEventFragment fragment;
        if (eventsList.size() == 0) {
            Event event = (Event) getIntent().getSerializableExtra(ARG_FULL_EVENT);
            if (event != null) {
                // A full event supplies its own id and link, overriding the id extra.
                mEventId = event.getId();
                mEventLink = event.getLink();
                fragment = OneEventFragment.newInstance(event);
            } else {
                // An empty link counts as no link in onProvideAssistContent.
                mEventLink = rowEvent != null ? rowEvent.getLink() : "";
                fragment = OneEventFragment.newInstance(mEventId, rowEvent, shouldAnimate);
            }

            // After recreation, the fragment manager restores the earlier fragment, so the new
            // instance is only added on first creation.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, fragment)
                        .commit();
            }
            // currEvent is still null here, so the title stays the app name until setEvent
            // delivers the matching event.
            updateTitle();
        } else {
            final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
            EventFragmentPagerAdapter mPagerAdapter = new EventFragmentPagerAdapter(
                    getSupportFragmentManager());
            mPagerAdapter.addEvents(eventsList);
            viewPager.setAdapter(mPagerAdapter);
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setOffscreenPageLimit(0);

            final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    Log.d("TAG", "onPageScrolled: ");
                }

                @Override
                public void onPageSelected(int i) {
                    Log.d("onPageSelected", "position: " + i);
                    EventRow currEvent = eventsList.get(i);
                    mEventId = currEvent.getId();
                    mEventLink = currEvent.getLink();
                    // This is null when setEvent has not yet stored this id; the title then falls
                    // back to the app name and track does nothing until setEvent later matches
                    // mEventId.
                    OneEventActivity.this.currEvent = rubricIdMap.get(mEventId);
                    updateTitle();
                    track();
                    // The bookmark icon follows the page's event.
                    invalidateOptionsMenu();
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    Log.d("TAG", "onPageScrollStateChanged: ");
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Posting makes the handler run for the starting page even at position 0, where
            // setCurrentItem changes nothing and so reports no selection.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    pageChangeListener.onPageSelected(viewPager.getCurrentItem());
                }
            });
            // indexOf relies on EventRow.equals; it returns -1 when rowEvent is null or was
            // filtered out, which leaves the pager on page 0.
            int pos = eventsList.indexOf(rowEvent);
            if (pos != -1) {
                viewPager.setCurrentItem(pos);
            }
        }

        findViewById(R.id.fabComments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This default is kept when no row matches mEventId, which is always the case in
                // single mode because eventsList is empty there.
                String commentArg = "event_id";
                for (EventRow eventRow : eventsList) {
                    if (eventRow.getId() == mEventId) {
                        String type = eventRow.getType();
                        // Any type other than these four keeps the "event_id" key.
                        switch (type) {
                            case "Article":
                                commentArg = "article_id";
                                break;
                            case "Gallery":
                                commentArg = "gallery_id";
                                break;
                            case "Conference":
                                commentArg = "ARG_CONFERENCE_ID";
                                break;
                            case "Opinion":
                                commentArg = "opinion_id";
                                break;
                        }
                        // Only the first row with a matching id decides the key.
                        break;
                    }
                }

                Intent commentIntent = new Intent(OneEventActivity.this, CommentsActivity.class);
                commentIntent.putExtra(commentArg, mEventId);
                startActivity(commentIntent);
            }
        });
    }

    private void track() {
        // Tracking waits until the full event, and with it the link, is known.
        if (currEvent == null) {
            return;
        }
        WebTrackerHack.init(this, WebTrackerHack.getWebTrackerUrlForNews(getBaseContext(), currEvent.getLink()));
    }

    public void setEvent(Long eventId, Event event) {
        // Only the first delivery for an id is stored, and later calls with the same id are
        // ignored; events for other pages are only cached until their page is selected.
        if (!rubricIdMap.containsKey(eventId)) {
            rubricIdMap.put(eventId, event);
            // The Long is unboxed here, so this is a numeric comparison with the current id.
            if (eventId == mEventId) {
                currEvent = event;
                mEventLink = currEvent.getLink();
                updateTitle();
                track();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onProvideAssistContent(AssistContent outContent) {
        // When a link exists, it is handed to the assistant as the page's web URI; otherwise the
        // default content is used.
        if (!TextUtils.isEmpty(mEventLink)) {
            outContent.setWebUri(Uri.parse(mEventLink));
        } else {
            super.onProvideAssistContent(outContent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The bus event is sent after super has already started finishing the activity.
        mEventBus.send(new OnBackPressedBusEvent());
    }

    public void updateTitle() {
        String title = getString(R.string.app_name);
        if (currEvent != null) {
            // The parent rubric is preferred, and 0 means there is none: parent 0 with rubric 12
            // looks up 12, while parent 3 with rubric 12 looks up 3.
            long rubricId = currEvent.getParent_rubric_id() == 0 ?
                    currEvent.getRubric_id() : currEvent.getParent_rubric_id();
            Rubric rubric = mDataManager.getRubricById(rubricId);
            if (rubric != null) {
                title = rubric.getTitle();
            } else {
                title = getString(R.string.app_name);
            }
            Log.d("updateTitle", " getParent_rubric_id: " + currEvent.getParent_rubric_id()
                    + " getRubric_id: " + currEvent.getRubric_id() + " title: " + title + " id: "
                    + rubricId + " link: " + currEvent.getLink());
        } else {
            Log.d("updateTitle", " currEvent == null");
        }
        setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_event, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only ever switches to the filled icon; otherwise the menu resource's icon stays.
        if (mDataManager.isEventBookmarked(mEventId)) {
            menu.findItem(R.id.action_bookmark).setIcon(R.drawable.ic_menu_bookmark_filled);
        }
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    private void sendMessage() {
        // The broadcast stays inside the app process; receivers match on the "update_font_size"
        // action and can compare the "ID" extra with their own event.
        Intent intent = new Intent("update_font_size");
        intent.putExtra("ID", mEventId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // mEventLink is null only until it is first assigned (in pager mode, before the first page
        // selection); until then every item, Up included, gets the default handling.
        if (mEventLink == null) {
            return super.onOptionsItemSelected(item);
        }

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                if (upIntent != null) {
                    // A fresh back stack is built when the parent is not in this task or this
                    // activity is the task root, so that Up lands in the app rather than leaving
                    // it.
                    if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
                        TaskStackBuilder.create(this)
                                .addNextIntent(upIntent)
                                .startActivities();
                    } else {
                        NavUtils.navigateUpTo(this, upIntent);
                    }
                }

                // The activity finishes in every Up case, including when no parent intent is
                // declared, and reverses any shared-element transition.
                supportFinishAfterTransition();
                return true;
            case R.id.action_bookmark:
                // This toggles the bookmark, and the icon changes only when the data manager
                // reports success; adding needs the full currEvent, so nothing happens before it
                // arrives.
                if (mDataManager.isEventBookmarked(mEventId)) {
                    boolean deleted = mDataManager.deleteEventFromBookmark(this, mEventId);
                    if (deleted) {
                        item.setIcon(R.drawable.ic_menu_bookmark_border);
                    }
                } else if (currEvent != null) {
                    boolean added = mDataManager.addEventToBookmark(this, currEvent);
                    if (added) {
                        item.setIcon(R.drawable.ic_menu_bookmark_filled);
                    }
                }
                return true;
            case R.id.action_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Only the bare link is shared, and it can be empty in single mode when no row was
                // passed.
                shareIntent.putExtra(Intent.EXTRA_TEXT, mEventLink);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.action_share)));
                return true;
            case R.id.action_browser:
                Utils.openUrlInBrowser(this, mEventLink);
                return true;

            case R.id.action_text_size:
                sendMessage();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private static class EventFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * Pages are cached by position and dropped in destroyItem; getFragment returns null for
         * any position without an entry, including pages the fragment manager restored without
         * calling getItem.
         */
        private HashMap<Integer, EventFragment> fragMap = new HashMap<>();

        private List<EventRow> mEvents;

        public EventFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        private void addEvents(List<EventRow> events) {
            if (events == null) {
                mEvents = Collections.emptyList();
            } else {
                // The list is copied, so later changes to the caller's list do not change the page
                // count.
                mEvents = new ArrayList<>(events);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mEvents == null ? 0 : mEvents.size();
        }

        @Override
        public Fragment getItem(int position) {
            EventFragment fragment;
            if (!fragMap.containsKey(position)) {
                fragment = EventFragment.newInstance(mEvents.get(position));
                fragMap.put(position, fragment);
            } else {
                fragment = fragMap.get(position);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Removing the entry makes getItem build a new page fragment if the position is
            // requested again.
            fragMap.remove(position);
        }

        public EventFragment getFragment(int pos) {
            return fragMap.get(pos);
        }
    }

    public static class EventFragment extends Fragment {

        private EventRow mEvent;
        /**
         * This holds the child detail fragment; the guard in onViewCreated keeps a kept instance
         * from adding a second child when its view is recreated.
         */
        private OneEventFragment fragment;

        public static EventFragment newInstance(EventRow event) {
            EventFragment fragment = new EventFragment();
            Bundle args = new Bundle();
            args.putSerializable(ARG_FULL_EVENT, event);
            fragment.setArguments(args);
            return fragment;
        }

        public OneEventFragment getFragment() {
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                mEvent = (EventRow) getArguments().getSerializable(ARG_FULL_EVENT);
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.content_one_event, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (fragment != null) {
                return;
            }
            // Pages always disable the entry animation, and they use the row's own id as the event
            // id.
            fragment = OneEventFragment.newInstance(mEvent.getId(), mEvent, false);

            // On recreation, the child fragment manager restores the earlier child, so it is only
            // added the first time.
            if (savedInstanceState == null) {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.container, fragment)
                        .commit();
            }
        }
    }

}
