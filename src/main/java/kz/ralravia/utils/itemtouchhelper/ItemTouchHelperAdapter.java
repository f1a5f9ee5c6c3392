package kz.ralravia.utils.itemtouchhelper;

/**
 * An interface to notify an adapter when an item is moved/dismissed.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called when an item has been moved by the user.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called when an item has been dismissed via swipe.
     */
    void onItemDismiss(int position);
}
