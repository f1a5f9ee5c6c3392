/*
 * Wraps a single BaseItem to open; the item can be replaced through the setter after construction.
 */
package kz.ralravia.bus;

import kz.ralravia.data.model.BaseItem;

public class OpenBaseItemBusEvent {
    private BaseItem baseItem;

    public OpenBaseItemBusEvent(BaseItem baseItem) {
        this.baseItem = baseItem;
    }

    public BaseItem getBaseItem() {
        return baseItem;
    }

    public void setBaseItem(BaseItem baseItem) {
        this.baseItem = baseItem;
    }
}
