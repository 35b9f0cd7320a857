package com.gartabex.customer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks a photo before upload: the longer side to at most 1280 px, saved as JPEG quality 80
 * into a new file in the app's temp folder (java.io.tmpdir, the app's cache dir on Android), or
 * beside the photo when that folder can't be written. Takes file:// Uris.
 */
public class ImageCompressor {

    private static final int MAX_SIZE = 1280;
    private static final int QUALITY = 80;

    /**
     * Returns the compressed file, or the photo's own file when it can't be decoded or written.
     */
    public static File compressImage(Uri uri) {
        File source = new File(uri.getPath());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return source;
        }

        // Decode at the largest power-of-two reduction that still leaves the longer side at
        // least MAX_SIZE, then scale exactly.
        int sampleSize = 1;
        while (Math.max(width, height) / (sampleSize * 2) >= MAX_SIZE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return source;
        }

        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIZE) {
            float scale = (float) MAX_SIZE / longer;
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        String name = "compress_" + System.currentTimeMillis() + ".jpg";
        File target = write(bitmap, new File(System.getProperty("java.io.tmpdir"), name));
        if (target == null) {
            target = write(bitmap, new File(source.getParentFile(), name));
        }
        bitmap.recycle();
        return target != null ? target : source;
    }

    private static File write(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        file.delete();
        return null;
    }
}
