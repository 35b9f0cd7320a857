package com.gartabex.customer.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.gartabex.customer.photopicker.ImageFileCreator;

import java.io.File;

/**
 * Lets the user take a photo or pick one from the gallery for a fragment. Results come back to
 * the fragment's onActivityResult: 2000 for the camera (the photo is in getPhotoPath()), 3000 for
 * the gallery (the image is the result Intent's data).
 */
public class PhotoPicker {

    private static final int REQUEST_CAMERA = 2000;
    private static final int REQUEST_GALLERY = 3000;

    private Fragment fragment;
    private File photoFile;

    public PhotoPicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public void showPickDialog() {
        new AlertDialog.Builder(fragment.getActivity())
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto();
                        } else {
                            pickFromGallery();
                        }
                    }
                })
                .create()
                .show();
    }

    private void takePhoto() {
        Context context = fragment.getActivity();
        photoFile = ImageFileCreator.createImageFile(context);
        if (photoFile == null) {
            Toast.makeText(context, "无法创建图片文件", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = ImageFileCreator.cameraIntent(context, photoFile);
        try {
            fragment.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            fragment.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.getActivity(), "没有可用的相册", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Path of the last photo taken with the camera, or null before any.
     */
    public String getPhotoPath() {
        return photoFile == null ? null : photoFile.getAbsolutePath();
    }

    /**
     * file:// Uri of the last photo taken with the camera (ImageCompressor reads it), or null.
     */
    public Uri getPhotoUri() {
        return photoFile == null ? null : Uri.fromFile(photoFile);
    }

    /**
     * File path of a picked image: the path of a file:// Uri, or the MediaStore DATA column of a
     * content:// one; null when there is none.
     */
    public String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(column);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }
}
