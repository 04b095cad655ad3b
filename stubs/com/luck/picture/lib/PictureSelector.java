// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which is not served here: the system
// picker replaces the library's own gallery, and previews open the media with a view intent.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The last gallery request: its context turns content:// results into files, its type is the fallback type. */
    static Context sContext;
    static String sRequestType = "*/*";

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Opens the system picker for the given PictureMimeType kind (see PictureSelectionModel.forResult). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The theme is the picker's own; only the preview is served. */
    public PictureSelectionModel themeStyle(int themeId) {
        return new PictureSelectionModel(this, PictureMimeType.ofAll());
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    void view(String path, String type) {
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /** The picked media of a picker result: one LocalMedia (file path and MIME type) per Uri. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                add(result, clip.getItemAt(i).getUri(), data.getType());
            }
        } else if (data.getData() != null) {
            add(result, data.getData(), data.getType());
        }
        return result;
    }

    private static void add(List<LocalMedia> out, Uri uri, String intentType) {
        String path = uri.getPath();
        String type = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && sContext != null) {
            // content:// has no file behind it: copy it into the picker's cache directory
            ContentResolver resolver = sContext.getContentResolver();
            type = resolver.getType(uri);
            File file = new File(PictureFileUtils.getCacheDir(sContext),
                    System.currentTimeMillis() + "_" + uri.getLastPathSegment());
            try (InputStream in = resolver.openInputStream(uri)) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                return;
            }
            path = file.getAbsolutePath();
        }
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        }
        if (type == null) {
            type = intentType != null ? intentType : sRequestType;
        }
        out.add(new LocalMedia(path, type));
    }
}
