/*
 * Carries an event to open, optionally with the surrounding event list and two views set
 * afterwards through setters. Both transition views stay null until their setters are called, so
 * readers must handle their absence.
 */
package kz.ralravia.bus;

import android.view.View;

import java.util.ArrayList;

import kz.ralravia.data.model.EventRow;

public class OpenEventBusEvent {
    private EventRow event;
    private View textTransitionView;
    private View iconTransitionView;

    private ArrayList<EventRow> events;

    /**
     * Leaves events null, so getEvents returns null for objects built this way.
     */
    public OpenEventBusEvent(EventRow event) {
        this.event = event;
    }

    public OpenEventBusEvent(EventRow event, ArrayList<EventRow> events) {
        this.event = event;
        this.events = events;
    }

    public EventRow getEvent() {
        return event;
    }

    public ArrayList<EventRow> getEvents() {
        return events;
    }

    public void setIconTransitionView(View iconTransitionView) {
        this.iconTransitionView = iconTransitionView;
    }

    public View getIconTransitionView() {
        return iconTransitionView;
    }

    public View getTextTransitionView() {
        return textTransitionView;
    }

    public void setTextTransitionView(View textTransitionView) {
        this.textTransitionView = textTransitionView;
    }
}
