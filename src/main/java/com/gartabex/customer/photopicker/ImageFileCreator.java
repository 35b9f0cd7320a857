package com.gartabex.customer.photopicker;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Makes the empty file a camera app writes a new photo into: a unique .jpg in the app's external
 * pictures folder, or in its cache folder when external storage is not available. Both folders
 * are shared with the camera through the FileProvider paths in res/xml/file_paths.xml.
 */
public class ImageFileCreator {

    /**
     * Returns null when the file can't be created.
     */
    public static File createImageFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        String prefix = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + "_";
        try {
            return File.createTempFile(prefix, ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
