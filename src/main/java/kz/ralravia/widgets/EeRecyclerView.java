/*
 * A RecyclerView that shows a separate empty view while its adapter has no items. It also gives
 * context menus the position and id of the long-pressed item. setAdapter moves a data observer
 * from the old adapter to the new one, and that observer checks the item count again on each full
 * data change. showContextMenuForChild records the child's adapter position and item id before the
 * framework asks getContextMenuInfo for them.
 */
package kz.ralravia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import kz.ralravia.R;

public class EeRecyclerView extends RecyclerView {

    /**
     * Set just before the super call in showContextMenuForChild, so getContextMenuInfo returns the
     * entry for the pressed child. It keeps its last value afterwards.
     */
    private RecyclerContextMenuInfo mContextMenuInfo;
    private boolean mAutoShowEmptyView = true;
    private View mEmptyView;
    private ImageView mEmptyImageView;
    private TextView mEmptyTextView;

    public EeRecyclerView(Context context) {
        super(context);
    }

    public EeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be called before either setEmptyTextAndIcon, because both use the text and image views
     * looked up here inside emptyView.
     */
    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
        mEmptyTextView = (TextView) this.mEmptyView.findViewById(R.id.errorTextView);
        mEmptyImageView = (ImageView) this.mEmptyView.findViewById(R.id.errorImageView);
    }

    public void setEmptyTextAndIcon(String text, @DrawableRes int icon) {
        mEmptyTextView.setText(text);
        setEmptyIcon(icon);
    }

    public void setEmptyTextAndIcon(@StringRes int textRes, @DrawableRes int icon) {
        mEmptyTextView.setText(textRes);
        setEmptyIcon(icon);
    }

    /**
     * An id of zero or below hides the image, so passing 0 gives a text-only empty state.
     */
    private void setEmptyIcon(@DrawableRes int icon) {
        if (icon <= 0) {
            mEmptyImageView.setVisibility(GONE);
        } else {
            mEmptyImageView.setVisibility(VISIBLE);
            mEmptyImageView.setImageResource(icon);
        }
    }

    /**
     * Only onChanged is overridden, so the empty view is checked on full data-set changes but not
     * on per-item inserts or removals.
     */
    private AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyView();
        }
    };

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // At this point getAdapter still returns the previous adapter, so its observer is removed
        // and it no longer drives this view's empty state.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(mDataObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }

        super.setAdapter(adapter);

        // Runs after super so that getAdapter returns the new adapter. With a null adapter, the
        // empty view keeps its current visibility.
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mEmptyView != null && getAdapter() != null) {
            // A loading row counts as an item, so while it is shown the empty view stays hidden.
            boolean showEmptyView = getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(showEmptyView ? VISIBLE : GONE);
        }
    }

    public static class RecyclerContextMenuInfo implements ContextMenu.ContextMenuInfo {

        public RecyclerContextMenuInfo(int position, long id) {
            this.position = position;
            this.id = id;
        }

        /**
         * The position in the adapter for which the context menu is being displayed.
         */
        final public int position;
        /**
         * The ID of the item in the adapter for which the context menu is being
         * displayed.
         */
        final public long id;
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return mContextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        final int longPressPosition = getChildAdapterPosition(originalView);

        // getChildAdapterPosition returns -1 (NO_POSITION) for a view that has no current adapter
        // position. In that case no menu is shown and false is returned.
        if (longPressPosition >= 0) {
            final long longPressId = getAdapter().getItemId(longPressPosition);
            mContextMenuInfo = new RecyclerContextMenuInfo(longPressPosition, longPressId);
            return super.showContextMenuForChild(originalView);
        }

        return false;
    }
}
