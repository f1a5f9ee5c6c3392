/*
 * Opinion counterpart of the other open events. The first constructor keeps the opinion list with
 * the hybrid flag false, and the second keeps the flag with opinionList null. setOpinion can swap
 * the opinion afterwards.
 */
package kz.ralravia.bus;

import java.util.ArrayList;

import kz.ralravia.data.model.OpinionRow;

public class OpenOpinionBusEvent {
    private boolean isFromHybridList;
    private OpinionRow opinion;

    private ArrayList<OpinionRow> opinionList;

    public OpenOpinionBusEvent(OpinionRow opinion, ArrayList<OpinionRow> opinionList) {
        this.opinion = opinion;
        this.opinionList = opinionList;
    }

    public OpenOpinionBusEvent(OpinionRow opinion, boolean isFromHybridList) {
        this.opinion = opinion;
        this.isFromHybridList = isFromHybridList;
    }

    public OpinionRow getOpinion() {
        return opinion;
    }

    public ArrayList<OpinionRow> getOpinionList() {
        return opinionList;
    }

    public void setOpinion(OpinionRow opinionRow) {
        this.opinion = opinionRow;
    }

    public boolean isFromHybridList() {
        return isFromHybridList;
    }
}
