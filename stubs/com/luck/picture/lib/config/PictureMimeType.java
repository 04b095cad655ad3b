// Stand-in for PictureSelector 2.x (com.luck.picture.lib): media kinds and MIME type mapping.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofAll() { return 0; }
    public static int ofImage() { return 1; }
    public static int ofVideo() { return 2; }
    public static int ofAudio() { return 3; }

    /** The kind of a MIME type: 1 image, 2 video, 3 audio, 0 anything else. */
    public static int pictureToVideo(String pictureType) {
        if (pictureType == null) return 0;
        if (pictureType.startsWith("image")) return ofImage();
        if (pictureType.startsWith("video")) return ofVideo();
        if (pictureType.startsWith("audio")) return ofAudio();
        return 0;
    }

    /** The picker intent type of a kind. */
    public static String toIntentType(int kind) {
        switch (kind) {
            case 1: return "image/*";
            case 2: return "video/*";
            case 3: return "audio/*";
            default: return "*/*";
        }
    }
}
