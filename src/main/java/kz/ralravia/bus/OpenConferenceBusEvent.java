/*
 * Carries a conference to open plus its origin. The list constructor leaves isFromHybridList
 * false, and the flag constructor leaves conferenceList null. A receiver therefore gets either the
 * neighbouring conferences or the hybrid-list marker, never both from one constructor.
 */
package kz.ralravia.bus;

import java.util.ArrayList;

import kz.ralravia.data.model.conference.ConferenceRow;

public class OpenConferenceBusEvent {
    private boolean isFromHybridList;
    private ConferenceRow conference;
    /**
     * Null when the flag constructor is used, so getConferenceList can return null.
     */
    private ArrayList<ConferenceRow> conferenceList;

    public OpenConferenceBusEvent(ConferenceRow conference, ArrayList<ConferenceRow> conferenceList) {
        this.conference = conference;
        this.conferenceList = conferenceList;
    }

    public OpenConferenceBusEvent(ConferenceRow conference, boolean isFromHybridList) {
        this.conference = conference;
        this.isFromHybridList = isFromHybridList;
    }

    public ConferenceRow getConference() {
        return conference;
    }

    public ArrayList<ConferenceRow> getConferenceList() {
        return conferenceList;
    }

    public void setConference(ConferenceRow conference) {
        this.conference = conference;
    }

    public boolean isFromHybridList() {
        return isFromHybridList;
    }
}
