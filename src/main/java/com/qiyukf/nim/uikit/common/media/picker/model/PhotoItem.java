/*
 * Holds one album picture for the picker; because it is Serializable, it can travel in intents and
 * bundles.
 */
package com.qiyukf.nim.uikit.common.media.picker.model;

import java.io.Serializable;

/** One picture of the album: its media id, file and thumbnail, and whether it is picked. */
public class PhotoItem implements Serializable {
    private int imageId;
    private String absolutePath;
    /**
     * May be empty when the picture has no thumbnail file, in which case a picker uri falls back
     * to imageId.
     */
    private String thumbPath;
    /**
     * Not set by the constructor, so each item starts unpicked until setSelected(true).
     */
    private boolean selected;

    public PhotoItem(int imageId, String absolutePath, String thumbPath) {
        this.imageId = imageId;
        this.absolutePath = absolutePath;
        this.thumbPath = thumbPath;
    }

    public int getImageId() {
        return imageId;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
