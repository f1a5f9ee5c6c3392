/*
 * Describes a radio station. The title and stream address are constants shared by every instance;
 * only track varies per object.
 */
package kz.ralravia.data.model;

public class Radio {

    private String track;

    private static final String title = "Tengri FM";
    private static final String stream = "http://player.tengrifm.kz:8000/tengrifm";

    public String getTrack() {
        return track;
    }

    public String getStream() {
        return stream;
    }

    public String getTitle() {
        return title;
    }
}
