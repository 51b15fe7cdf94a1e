// Stand-in for PictureSelector (cn.luck fork): the chained picker options; forResult starts PictureSelectorActivity with them.
package cn.luck.picture.lib;

import android.content.Intent;

import cn.luck.picture.lib.config.PictureConfig;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final Intent intent;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean cameraOnly) {
        this.selector = selector;
        this.intent = new Intent(selector.activity, PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_MIME_TYPE, mimeType);
        intent.putExtra(PictureSelectorActivity.EXTRA_CAMERA_ONLY, cameraOnly);
    }

    public PictureSelectionModel theme(int themeStyleId) {
        intent.putExtra(PictureSelectorActivity.EXTRA_THEME, themeStyleId);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX, maxSelectNum);
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MIN, minSelectNum);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        intent.putExtra(PictureSelectorActivity.EXTRA_SPAN, imageSpanCount);
        return this;
    }

    /** {@link PictureConfig#SINGLE} returns on the first tap; {@link PictureConfig#MULTIPLE} collects up to maxSelectNum. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MODE, selectionMode);
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        intent.putExtra(PictureSelectorActivity.EXTRA_SHOW_CAMERA, isCamera);
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        intent.putExtra(PictureSelectorActivity.EXTRA_GIF, isGif);
        return this;
    }

    /** Largest video that may be picked, in MB. */
    public PictureSelectionModel videoMaxSize(int videoMaxSizeMb) {
        intent.putExtra(PictureSelectorActivity.EXTRA_VIDEO_MAX_MB, videoMaxSizeMb);
        return this;
    }

    /** A picked video stands alone: one video, not mixed with images. */
    public PictureSelectionModel isLimitVideo(boolean isLimitVideo) {
        intent.putExtra(PictureSelectorActivity.EXTRA_LIMIT_VIDEO, isLimitVideo);
        return this;
    }

    // The options below shape screens this picker does not have (preview, zoom animation, crop and
    // compress steps); each picked file comes back as it is (isCut and isCompressed stay false).

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        return this;
    }

    public PictureSelectionModel compress(boolean isCompress) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        return this;
    }

    @SuppressWarnings("deprecation")
    public void forResult(int requestCode) {
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else if (selector.activity != null) {
            selector.activity.startActivityForResult(intent, requestCode);
        }
    }
}
