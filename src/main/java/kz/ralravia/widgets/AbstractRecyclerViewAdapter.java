/*
 * Keeps a list of items for a RecyclerView and shows each null entry as a loading row. Subclasses
 * create and bind the views for real items, while getItemViewType sends null entries to a fixed
 * loading layout. Each mutator changes the list and then sends the matching adapter notification.
 * showLoadingMore and hideLoadingMore add and remove the one null entry that the duplicate check
 * in add allows.
 */
package kz.ralravia.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kz.ralravia.R;

public abstract class AbstractRecyclerViewAdapter<T> extends RecyclerView.Adapter {
    protected static final int VIEW_TYPE_ITEM = 100;

    /**
     * Equals 200. onCreateViewHolder passes every other view type to the subclass.
     */
    protected static final int VIEW_TYPE_LOADING_ITEM = VIEW_TYPE_ITEM * 2;

    /**
     * The list-taking constructor keeps the caller's list and getDataSet returns it, so changes
     * made through either reference reach the adapter without any notification.
     */
    private List<T> mValues;

    public AbstractRecyclerViewAdapter(List<T> items) {
        mValues = items;
    }

    public AbstractRecyclerViewAdapter() {
        mValues = new ArrayList<>();
    }

    public List<T> getDataSet() {
        return mValues;
    }

    /**
     * Appends t only when no equal element is present, and then returns true. If the notification
     * throws, the appended element is removed again and false is returned.
     */
    public boolean add(T t) {
        boolean itemNotExist = false;
        try {
            if (!mValues.contains(t)) {
                mValues.add(t);
                itemNotExist = true;
                notifyItemInserted(mValues.size() - 1);
            }
        } catch (Throwable e) {
            if (itemNotExist) {
                mValues.remove(mValues.size() - 1);
                itemNotExist = false;
            }
        }
        return itemNotExist;
    }

    /**
     * Adds the items without the duplicate check used by add, then refreshes every row.
     */
    public void addAll(List<T> items) {
        mValues.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mValues.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes only the first equal element. With null, that element is the loading row.
     */
    public void removeItem(T item) {
        int index = mValues.indexOf(item);
        if (index != -1) {
            mValues.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void showLoadingMore() {
        // add() already notifies the insertion
        add(null);
    }

    public void hideLoadingMore() {
        removeItem(null);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        T data = mValues.get(position);
        if (data != null) {
            type = VIEW_TYPE_ITEM;
        } else {
            type = VIEW_TYPE_LOADING_ITEM;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING_ITEM) {
            return onCreateLoadingItemViewHolder(parent, viewType);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }


    /**
     * Loading rows come from a fixed layout and need no binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) != VIEW_TYPE_LOADING_ITEM) {
            onBindItemView(holder, position);
        }
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemView(RecyclerView.ViewHolder holder, final int position);

    private RecyclerView.ViewHolder onCreateLoadingItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.loading_item, parent, false);
        return new LoadingViewHolder(view);
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {

        private final View mLoadingView;

        public LoadingViewHolder(View view) {
            super(view);
            this.mLoadingView = view;
        }
    }
}
