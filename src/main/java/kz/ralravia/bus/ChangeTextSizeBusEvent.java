/*
 * Holds one int size, set only by the constructor, for sending on the bus.
 */
package kz.ralravia.bus;

public class ChangeTextSizeBusEvent {
    private int size;

    public ChangeTextSizeBusEvent(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
