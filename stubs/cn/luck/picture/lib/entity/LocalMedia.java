// Stand-in for PictureSelector (cn.luck fork): one picked file as the callers read it (path, MIME type, crop/compress results).
package cn.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    private final long duration;
    private final String pictureType;
    private String cutPath;
    private boolean isCut;
    private String compressPath;
    private boolean compressed;

    public LocalMedia(String path, long duration, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    /** MIME type, e.g. image/jpeg or video/mp4. */
    public String getPictureType() {
        return pictureType;
    }

    public String getCutPath() {
        return cutPath;
    }

    public boolean isCut() {
        return isCut;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }
}
