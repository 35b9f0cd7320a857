/*
 * Shows the device's JPEG and PNG images in a three-column grid and reports taps to the hosting
 * activity, which must implement ImageSelectCallback. Arguments read in onCreate fix the limit,
 * the mode and whether a camera cell is shown. A background task fills images, and the adapter
 * maps grid positions onto that list, shifted by one when the camera cell leads. In multi mode the
 * fragment keeps its own selected list, which drives the check badges and the limit. A camera shot
 * is written to cameraFile, which is kept across recreation through the saved state and handed to
 * the host on success.
 */
package com.gartabex.customer.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the device's images (MediaStore, newest first) for SugarFriendImageSelectorActivity,
 * with an optional camera cell first. Single mode (select_count_mode 0) picks one image at once;
 * multi mode (1) toggles images up to max_select_count. Every choice is reported to the host
 * activity through ImageSelectCallback.
 */
public class MultiImageSelectorFragment extends Fragment {

    /**
     * Implemented by the activity that hosts this fragment.
     */
    public interface ImageSelectCallback {
        /**
         * Called in single mode for the tapped image; the fragment keeps no selection state for
         * it.
         */
        void onSingleImageSelected(String path);

        /**
         * Called in multi mode after the path is added to the fragment's selected list; it is not
         * called while the list is at the limit.
         */
        void onImageSelected(String path);

        /**
         * Called after a second tap removes a selected path again.
         */
        void onImageDeselected(String path);

        /**
         * Receives the file the camera wrote into. It is called only for RESULT_OK, and the
         * fragment does not add the file to its own selected list.
         */
        void onCameraCaptured(File file);
    }

    private static final int MODE_SINGLE = 0;
    private static final int MODE_MULTI = 1;
    /**
     * onActivityResult checks this code, so results for other requests are ignored.
     */
    private static final int REQUEST_CAMERA = 100;
    /**
     * Saved-state key for cameraFile's path, since the fragment may be recreated while the camera
     * app runs.
     */
    private static final String KEY_CAMERA_PATH = "camera_path";

    private ImageSelectCallback callback;
    private int maxCount;
    private int mode;
    private boolean showCamera;
    /**
     * Paths chosen in multi mode, in tap order. contains and remove compare by string equality, so
     * a path appears at most once.
     */
    private ArrayList<String> selected = new ArrayList<String>();
    /**
     * Paths from the last load, newest first; onPostExecute replaces the whole list.
     */
    private ArrayList<String> images = new ArrayList<String>();
    private ImageGridAdapter adapter;
    private TextView emptyText;
    /**
     * File handed to the camera for the latest shot. It is null until openCamera creates one, and
     * null again if no camera app could be started.
     */
    private File cameraFile;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity does not implement
        // ImageSelectCallback.
        callback = (ImageSelectCallback) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to defaults: 9 images, multi mode, camera cell shown.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        maxCount = args.getInt("max_select_count", 9);
        mode = args.getInt("select_count_mode", MODE_MULTI);
        showCamera = args.getBoolean("show_camera", true);
        // A copy: the host keeps its own list of the same paths.
        ArrayList<String> defaults = args.getStringArrayList("default_result");
        // Preselected paths count only in multi mode; single mode ignores them.
        if (mode == MODE_MULTI && defaults != null) {
            selected.addAll(defaults);
        }
        // Restores the pending camera file so that a result arriving after recreation still finds
        // it.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_CAMERA_PATH) != null) {
            cameraFile = new File(savedInstanceState.getString(KEY_CAMERA_PATH));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        // 2 dp is used both between cells and around the grid; see dp() for the rounding.
        int spacing = dp(2);

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);

        GridView grid = new GridView(context);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setPadding(spacing, spacing, spacing, spacing);
        adapter = new ImageGridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The camera cell has no path, so it goes to openCamera rather than onImageClick.
                if (adapter.isCameraCell(position)) {
                    openCamera();
                } else {
                    onImageClick(adapter.getItem(position));
                }
            }
        });
        root.addView(grid, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        emptyText = new TextView(context);
        emptyText.setText("没有图片");
        emptyText.setTextColor(Color.WHITE);
        emptyText.setVisibility(View.GONE);
        root.addView(emptyText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each call starts a new query, so a recreated view reloads the full list. Results that
        // arrive after the fragment is detached are dropped in onPostExecute.
        new LoadImagesTask(getActivity().getApplicationContext()).execute();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(KEY_CAMERA_PATH, cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A successful shot is passed on without being added to selected. A cancelled or failed
        // shot still leaves the file made in openCamera, which the else branch deletes.
        if (resultCode == Activity.RESULT_OK && cameraFile != null) {
            if (callback != null) {
                callback.onCameraCaptured(cameraFile);
            }
        } else if (cameraFile != null && cameraFile.exists()) {
            // The camera was left without a photo: drop the empty file.
            cameraFile.delete();
        }
    }

    private void onImageClick(String path) {
        // Single mode reports the tap and returns before any redraw, because no badge changes.
        if (mode == MODE_SINGLE) {
            if (callback != null) {
                callback.onSingleImageSelected(path);
            }
            return;
        }
        // Deselecting works even at the limit; only adding is refused. Example with maxCount 9:
        // with 9 selected, tapping a tenth image only shows the toast, while tapping one of the
        // nine removes it.
        if (selected.contains(path)) {
            selected.remove(path);
            if (callback != null) {
                callback.onImageDeselected(path);
            }
        } else {
            if (selected.size() >= maxCount) {
                Toast.makeText(getActivity(), "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(path);
            if (callback != null) {
                callback.onImageSelected(path);
            }
        }
        // Redraws so that every visible cell checks selected again for its badge and dimming.
        adapter.notifyDataSetChanged();
    }

    private void openCamera() {
        // In single mode the camera opens whatever the count.
        if (mode == MODE_MULTI && selected.size() >= maxCount) {
            Toast.makeText(getActivity(), "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Context context = getActivity();
        // A new empty file is made for each shot; null means neither storage folder could hold it.
        cameraFile = ImageFileCreator.createImageFile(context);
        if (cameraFile == null) {
            Toast.makeText(context, "无法创建图片文件", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = ImageFileCreator.cameraIntent(context, cameraFile);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            // With no camera app, the empty file is removed and cameraFile is cleared, so
            // onActivityResult finds nothing to delete.
            cameraFile.delete();
            cameraFile = null;
            Toast.makeText(context, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: dp(2) gives 3 at density 1.5, and 5.5 rounds to 6 at
        // density 2.75.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Reads the paths of all images in the MediaStore, newest first, off the main thread.
     */
    private class LoadImagesTask extends AsyncTask<Void, Void, ArrayList<String>> {

        private Context context;

        LoadImagesTask(Context context) {
            this.context = context;
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            ArrayList<String> paths = new ArrayList<String>();
            String[] projection = {MediaStore.Images.Media.DATA};
            // Only JPEG and PNG rows match, so other image types never appear in the grid.
            String selection = MediaStore.Images.Media.MIME_TYPE + "=? OR " + MediaStore.Images.Media.MIME_TYPE + "=?";
            String[] selectionArgs = {"image/jpeg", "image/png"};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(column);
                        // Rows without a file path are skipped, so the adapter never builds a File
                        // from null.
                        if (path != null) {
                            paths.add(path);
                        }
                    }
                }
            } catch (Exception e) {
                // No storage permission or no media provider: the grid stays empty.
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including a failed query where it is still
                // null.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return paths;
        }

        @Override
        protected void onPostExecute(ArrayList<String> paths) {
            // The task may finish after the fragment has left its activity; then its views and
            // adapter are left untouched.
            if (!isAdded()) {
                return;
            }
            images.clear();
            images.addAll(paths);
            adapter.notifyDataSetChanged();
            // The empty label appears only after a load finishes, so it stays hidden while
            // loading.
            emptyText.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * FrameLayout as tall as it is wide.
     */
    private static class SquareFrameLayout extends FrameLayout {

        SquareFrameLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height makes the measured height equal the width,
            // which gives square cells in each column.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private static class CellHolder {
        ImageView image;
        TextView check;
    }

    private class ImageGridAdapter extends BaseAdapter {

        private static final int TYPE_CAMERA = 0;
        private static final int TYPE_IMAGE = 1;

        /**
         * Position 0 is the camera cell only while showCamera is true; otherwise every position is
         * an image.
         */
        boolean isCameraCell(int position) {
            return showCamera && position == 0;
        }

        @Override
        public int getCount() {
            // Example: 20 images plus the camera cell give 21 positions.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public String getItem(int position) {
            // With the camera cell shown, position 3 reads images.get(2); the camera position
            // yields null.
            return isCameraCell(position) ? null : images.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep camera cells and image cells in separate recycling pools, so a
            // reused view in getView always matches its position's kind.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isCameraCell(position) ? TYPE_CAMERA : TYPE_IMAGE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (isCameraCell(position)) {
                return convertView != null ? convertView : createCameraCell(parent.getContext());
            }
            View cell = convertView != null ? convertView : createImageCell(parent.getContext());
            // Image cells carry the CellHolder set as their tag in createImageCell, and a reused
            // cell keeps it.
            CellHolder holder = (CellHolder) cell.getTag();
            ImageView image = holder.image;
            TextView check = holder.check;
            String path = getItem(position);
            // Glide ties the load to this fragment's lifecycle and replaces any earlier load into
            // the recycled view.
            Glide.with(MultiImageSelectorFragment.this).load(new File(path)).centerCrop().into(image);
            // Badges and dimming apply only in multi mode, so in single mode every cell looks
            // unselected.
            boolean isSelected = mode == MODE_MULTI && selected.contains(path);
            check.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            if (isSelected) {
                // A translucent black filter dims a selected thumbnail beneath its badge.
                image.setColorFilter(0x66000000);
            } else {
                image.clearColorFilter();
            }
            return cell;
        }

        private View createCameraCell(Context context) {
            SquareFrameLayout cell = new SquareFrameLayout(context);
            // MATCH_PARENT width lets the grid set the column width, which SquareFrameLayout then
            // copies to the height.
            cell.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            cell.setBackgroundColor(Color.DKGRAY);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            icon.setImageResource(android.R.drawable.ic_menu_camera);
            content.addView(icon);
            TextView label = new TextView(context);
            label.setText("拍摄照片");
            label.setTextColor(Color.WHITE);
            content.addView(label);
            cell.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return cell;
        }

        private View createImageCell(Context context) {
            SquareFrameLayout cell = new SquareFrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView check = new TextView(context);
            check.setText("✓");
            check.setTextColor(Color.WHITE);
            check.setGravity(Gravity.CENTER);
            check.setBackgroundColor(0xFF00B345);
            int size = dp(22);
            // A 22 dp badge sits in the top right corner, inset 4 dp from the top and right edges.
            FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
            checkParams.setMargins(0, dp(4), dp(4), 0);
            cell.addView(check, checkParams);
            CellHolder holder = new CellHolder();
            holder.image = image;
            holder.check = check;
            cell.setTag(holder);
            return cell;
        }
    }
}
