/*
 * Empty marker event carrying no data; only its type matters.
 */
package kz.ralravia.bus;

public class OnBackPressedBusEvent {

    public OnBackPressedBusEvent() {
    }

}
