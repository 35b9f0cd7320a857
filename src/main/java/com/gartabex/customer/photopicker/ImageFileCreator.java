package com.gartabex.customer.photopicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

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

    /**
     * The camera's request to write a photo into the file: a content Uri through the FileProvider
     * from API 24 on (a file:// Uri may not leave the app there), else the file's own Uri.
     */
    public static Intent cameraIntent(Context context, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output;
        if (Build.VERSION.SDK_INT >= 24) {
            output = FileProvider.getUriForFile(context, "com.gartabex.customer.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            output = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }
}
