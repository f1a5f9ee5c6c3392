/*
 * Shows favourite news, stored as one JSON string in shared preferences, in a scrolling list with
 * paging and pull-to-refresh hooks. onViewCreated wires the recycler to a lazily created
 * NewsAdapter. It also sets a load-more action on the scroll listener that bumps page, shows the
 * progress bar and reloads, and an item-click action that opens the news detail screen with the
 * model's fields packed in a Bundle. loadFavourites is the one place data reaches the adapter: it
 * reads the "FavNews" string, parses it into a list and submits a copy to the adapter's differ.
 * Views come through getCachedView, whose cache onDestroyView empties so lookups after the view is
 * recreated find the new layout.
 */
package ru.solterio.ralravia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.NewsAdapter;

import base.Empty;
import base.LazyValue;

import callbacks.RefreshCallback;

import checks.Checks;

import collections.CollectionUtils;

import core.DelayedAction;
import core.NavigationFinder;

import delegates.Lazies;

import functions.Action0;
import functions.Action2;

import json.JsonMapper;

import kz.ralravia.R;

import lambdas.BaseLambda;

import models.FavouriteNews;
import models.NewsModel;

import navigation.NavigationUtils;

import ru.solterio.ralravia.activities.MainActivity;

import scroll.PagingScrollListener;

import ui.BaseFragment;
import ui.NewsListToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class FavouriteNewsFragment extends BaseFragment {
    /**
     * Passed as the mode to getSharedPreferences, where 0 is Context.MODE_PRIVATE.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Starts at 1, and each load-more call adds one before reloading.
     */
    public int page = 1;
    public List<FavouriteNews> newsList = new ArrayList<>();
    public SharedPreferences prefs;
    public final PagingScrollListener scrollListener = new PagingScrollListener();
    /**
     * The adapter is built on the first getValue through AdapterProvider, so every getAdapter call
     * returns that same instance.
     */
    public final LazyValue adapterLazy = Lazies.create(AdapterProvider.INSTANCE);
    /**
     * Keyed by view resource id and filled on demand by getCachedView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    // Finds a view in the fragment's layout and caches it by id
    public View getCachedView(int resId) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(resId);
        // A cache hit returns at once, even when the fragment currently has no view.
        if (view != null) return view;
        // Before onCreateView returns, or after the view is destroyed, the lookup yields null and
        // nothing is cached.
        if (getView() == null) return null;
        view = getView().findViewById(resId);
        // Only found views are stored, so an id missing from the layout is searched again on every
        // call.
        if (view != null) cache.put(resId, view);
        return view;
    }

    /**
     * Rebuilds the whole list from storage on each call, so repeated calls replace the shown items
     * rather than appending to them.
     */
    public final void loadFavourites() {
        Objects.toString(this.newsList);
        NewsAdapter adapter = getAdapter();
        Context context = this.requireContext();
        // The preferences are reopened and kept in the field on every load, and requireContext
        // throws if the fragment is not attached.
        this.prefs = context.getSharedPreferences("TENGRI", DEFAULT_INDEX);
        JsonMapper gson = new JsonMapper();
        SharedPreferences prefs = this.prefs;
        // An absent key gives the empty default, which the next check handles the same way as
        // null.
        String json = prefs != null ? prefs.getString("FavNews", "") : null;
        List favourites;
        // Null or empty JSON skips parsing and yields an empty list, which clears the adapter.
        if (!(json == null || json.length() == 0)) {
            // The token's type tells the mapper which list element type to build.
            Object obj = gson.fromJson(json, new NewsListToken().type);
            Checks.checkExpressionNotNull(obj, "gson.fromJson(\n         …>() {}.type\n            )");
            favourites = (List) obj;
        } else {
            favourites = new ArrayList();
        }

        List result = favourites;
        result = CollectionUtils.toMutableList(CollectionUtils.snapshot(result));
        Objects.requireNonNull(adapter);
        adapter.differ.submitList(result);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so dropping the cached views keeps the next view's
        // lookups from returning views of the old hierarchy.
        viewCache.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Checks.checkParameterNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_favourite_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Checks.checkParameterNotNull(view, "view");
        MainActivity activity = (MainActivity) this.requireActivity();
        Handler handler = new Handler(Looper.getMainLooper());
        // Posts DelayedAction with this fragment to the main thread, to run 1500 ms after the view
        // is created.
        handler.postDelayed(new DelayedAction(this, 4), 1500L);
        // The scroll listener runs this when more items are wanted; the progress bar lookup may
        // give null once the view is gone, hence the check.
        final class LoadMoreAction extends BaseLambda implements Action0 {
            LoadMoreAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                FavouriteNewsFragment.this.page = FavouriteNewsFragment.this.page + 1;
                ProgressBar bar = (ProgressBar)FavouriteNewsFragment.this.getCachedView(R.id.progressBar_favourite);
                if (bar != null) {
                    bar.setVisibility(View.VISIBLE);
                }

                FavouriteNewsFragment.this.loadFavourites();
                // Empty.INSTANCE serves as the no-value result the Action0 contract needs.
                return Empty.INSTANCE;
            }
        }

        Action0 refreshAction = new LoadMoreAction();
        this.scrollListener.setLoadMoreAction(refreshAction);
        ((RecyclerView)this.getCachedView(R.id.favourite_result_recycler)).addOnScrollListener(this.scrollListener);
        ((RecyclerView)this.getCachedView(R.id.favourite_result_recycler)).addOnScrollListener(this.scrollListener);
        // The view exists at this point, so getCachedView returns the inflated recycler here
        // rather than null.
        RecyclerView recycler = (RecyclerView)this.getCachedView(R.id.favourite_result_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // Both this call and the next return the lazy instance, so the adapter shown is the one
        // that gets the click handler and the data.
        recycler.setAdapter(this.getAdapter());
        NewsAdapter adapter = this.getAdapter();
        // The adapter calls the two-argument invoke with a model and a boxed position, which is
        // unboxed before delegating to the typed overload.
        final class ItemClickAction extends BaseLambda implements Action2 {
            ItemClickAction() {
                super(2);
            }

            @Override
            public Object invoke(Object o, Object o2) {
                invoke((NewsModel) o, ((Number) o2).intValue());
                return Empty.INSTANCE;
            }

            public void invoke(NewsModel m, int position) {
                Checks.checkParameterNotNull(m, "model");
                FavouriteNewsFragment.this.requireContext();
                Bundle bundle = new Bundle();
                // Besides the whole serialized model, the id is sent as a string via
                // String.valueOf, and the type, colour, title and link are sent as separate
                // strings.
                bundle.putSerializable("newsModel", m);
                bundle.putString("currentNewsId", String.valueOf(m.id));
                bundle.putString("newsType", m.type);
                bundle.putString("topBarColor", m.topBarColor);
                bundle.putString("newsTitle", m.title);
                bundle.putString("sharedLink", m.sharedLink);
                // Navigates through a global action, using the NavController found for this
                // fragment.
                NavigationUtils.navigate(NavigationFinder.findNavController(FavouriteNewsFragment.this), R.id.action_global_newsDetailFragment2, bundle);
            }
        }

        Action2 itemClickAction = new ItemClickAction();
        // The handler is set before the first load, so clicks work as soon as items appear.
        adapter.onItemClick = itemClickAction;
        this.loadFavourites();
        ((SwipeRefreshLayout)this.getCachedView(R.id.swipeContainer_favourite_result)).setOnRefreshListener(new RefreshCallback(this, 9));
    }

    /**
     * The cast holds because the lazy value is built only from AdapterProvider, which always
     * returns a NewsAdapter.
     */
    public final NewsAdapter getAdapter() {
        return (NewsAdapter)this.adapterLazy.getValue();
    }
}
