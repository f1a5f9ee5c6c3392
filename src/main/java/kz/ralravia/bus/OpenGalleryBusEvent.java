/*
 * Carries a gallery row to open and either the gallery list it belongs to or a flag marking that
 * it came from the hybrid list. Each constructor fills only one of these: the list one leaves the
 * flag false, and the flag one leaves the list null.
 */
package kz.ralravia.bus;

import java.util.ArrayList;

import kz.ralravia.data.model.gallery.GalleryRow;

public class OpenGalleryBusEvent {
    private boolean isFromHybridList;
    private GalleryRow galleryRow;
    private ArrayList<GalleryRow> galleryList;

    public OpenGalleryBusEvent(GalleryRow galleryRow, ArrayList<GalleryRow> galleryList) {
        this.galleryRow = galleryRow;
        this.galleryList = galleryList;
    }

    public OpenGalleryBusEvent(GalleryRow galleryRow, boolean isFromHybridList) {
        this.galleryRow = galleryRow;
        this.isFromHybridList = isFromHybridList;
    }

    public GalleryRow getGalleryRow() {
        return galleryRow;
    }

    public ArrayList<GalleryRow> getGalleryList() {
        return galleryList;
    }

    public void setGalleryRow(GalleryRow galleryRow) {
        this.galleryRow = galleryRow;
    }

    public boolean isFromHybridList() {
        return isFromHybridList;
    }
}
