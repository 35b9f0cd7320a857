/*
 * Shows each local image path as a square cell. A downsampled bitmap is decoded the first time a
 * path is shown and reused from a map keyed by path on later binds. The target size is fixed in
 * the constructor from the screen width, and decodeThumbnail reads the file's bounds first, so
 * large photos are never decoded at full size. The adapter reads the passed list directly, so
 * changes to it show after notifyDataSetChanged.
 */
package com.gartabex.customer.photopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of square thumbnails of local image files, one cell per path, in list order.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> filePaths;
    /**
     * Entries are added only after a successful decode, and the shown code never removes any.
     */
    private HashMap<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();
    private int thumbnailSize;

    public PhotoGridAdapter(Context context, ArrayList<String> filePaths) {
        this.context = context;
        this.filePaths = filePaths;
        // A cell is at most a quarter of the screen width.
        thumbnailSize = Math.max(1, context.getResources().getDisplayMetrics().widthPixels / 4);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid, so getItem and getView are never reached for it.
        return filePaths == null ? 0 : filePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return filePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only views this adapter made are reused, and they already have the square shape, the
        // crop and the 2 dp padding.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new SquareImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int padding = Math.round(2 * context.getResources().getDisplayMetrics().density);
            imageView.setPadding(padding, padding, padding, padding);
        }
        String path = filePaths.get(position);
        Bitmap bitmap = thumbnails.get(path);
        if (bitmap == null) {
            // A failed decode is not cached, so it is tried again on the next bind and the cell
            // stays blank until then.
            bitmap = decodeThumbnail(path, thumbnailSize);
            if (bitmap != null) {
                thumbnails.put(path, bitmap);
            }
        }
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /**
     * Decodes the file at the largest power-of-two reduction whose sides stay at least size px.
     */
    private static Bitmap decodeThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Non-positive bounds mean the file is missing or could not be read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Example with size 270: for a 4000×3000 photo the sample size doubles to 2, 4 and 8, then
        // stops because 4000/16 is 250, so it decodes at 500×375.
        while (options.outWidth / (sampleSize * 2) >= size && options.outHeight / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }
        // Fresh options make the second pass decode pixels instead of only the bounds.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * ImageView as tall as it is wide.
     */
    private static class SquareImageView extends ImageView {

        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height keeps each cell square at its column width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
