/*
 * Event sent when recording finishes, carrying the video file path, a thumbnail image path and the
 * duration. No unit for duration is fixed here, and each field keeps its default (null or 0) until
 * set.
 */
package hzy.app.networklibrary.basbean;


/**
 * Describe: 录像完成事件
 */
public class VideoEventBean {

    private String path;
    private String thumbPath;
    private int duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
