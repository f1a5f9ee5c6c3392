/*
 * A video list item: BaseItem fields plus announce, text, image and video strings, start and end
 * as strings, and two live flags. Getters only.
 */
package kz.ralravia.data.model;

import java.io.Serializable;

public class Video extends BaseItem implements Serializable {
    private String announce;
    private String end;
    private String image;
    private String start;
    private String text;
    private String video;
    /**
     * liveActive and liveTv are separate booleans; this class does not relate either one to start
     * or end.
     */
    private boolean liveActive;
    private boolean liveTv;

    public String getAnnounce() {
        return announce;
    }

    public String getEnd() {
        return end;
    }

    public String getImage() {
        return image;
    }

    public String getStart() {
        return start;
    }

    public String getText() {
        return text;
    }

    public String getVideo() {
        return video;
    }

    public boolean isLiveActive() {
        return liveActive;
    }

    public boolean isLiveTv() {
        return liveTv;
    }
}
