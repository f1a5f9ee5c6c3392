package kz.ralravia.utils.itemtouchhelper;

/**
 * A simple view holder contract for {@link ItemTouchHelperAdapter} to notify the view when its
 * state changes.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when the {@link ItemTouchHelperAdapter} first registers an item as being moved or
     * swiped.
     * Implementations should update the item view to indicate it's active state.
     */
    void onItemSelected();


    /**
     * Called when the {@link ItemTouchHelperAdapter} has cleared out an item after its move or dismiss.
     * Implementations should update the item view to indicate it's inactive state.
     */
    void onItemClear();
}
