// Stand-in for PictureSelector 2.x (com.luck.picture.lib): one picked media file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    /** Absolute file path. */
    public String getPath() { return path; }

    /** MIME type, e.g. video/mp4. */
    public String getPictureType() { return pictureType; }
}
