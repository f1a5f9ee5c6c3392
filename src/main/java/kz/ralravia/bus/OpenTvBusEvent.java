/*
 * Carries a video to open together with its list; both come from the single constructor, and
 * setVideo can replace the current video later.
 */
package kz.ralravia.bus;

import java.util.ArrayList;

import kz.ralravia.data.model.Video;

public class OpenTvBusEvent {
    private Video video;
    private ArrayList<Video> videoList;

    public OpenTvBusEvent(Video video, ArrayList<Video> videoList) {
        this.video = video;
        this.videoList = videoList;
    }

    public Video getVideo() {
        return video;
    }

    public ArrayList<Video> getVideoList() {
        return videoList;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
