/*
 * Describes one cell in a picked-media list. A cell holds an image path, or for a video a video
 * path, a duration and an optional Bitmap. A flag marks the cell as the add button rather than
 * real media. The setters store values without checking that isVideo agrees with which path is
 * set.
 */
package hzy.app.networklibrary.basbean;

import android.graphics.Bitmap;

/**
 * Describe: 选择的图片/视频
 */
public class PhotoListBean extends BaseDataBean {

    private String photoPath;
    private String videoPath;
    private boolean isVideo;
    private boolean isAdd;//是否为添加按钮
    private int duration;//视频时长
    /**
     * This holds a live Bitmap reference, so keeping these beans in long-lived lists also keeps
     * the bitmap memory alive.
     */
    private Bitmap bitmap;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        this.isVideo = video;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        this.isAdd = add;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
