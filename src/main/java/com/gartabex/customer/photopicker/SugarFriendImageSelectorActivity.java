/*
 * Runs a photo picker screen that hosts MultiImageSelectorFragment and collects the image paths it
 * reports back through callbacks. initFragment reads the limit, mode, camera flag and optional
 * preselected list from the launching Intent and hands them to the fragment, and initViews then
 * sets the complete button from that list. The callbacks keep selectedImages within maxSelectCount
 * and show the count on the button, such as 完成(3/9). The list goes back to the caller under
 * "select_result" when the complete button is pressed, a camera photo arrives or a single image is
 * picked.
 */
package com.gartabex.customer.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择Activity
 */
public class SugarFriendImageSelectorActivity extends BaseActivity implements View.OnClickListener, MultiImageSelectorFragment.ImageSelectCallback {

    /**
     * Paths chosen so far, returned under "select_result". The callbacks below add a path only
     * while fewer than maxSelectCount are held.
     */
    private ArrayList<String> selectedImages = new ArrayList<String>();

    // 返回按钮
    private ImageButton backButton;
    // 完成按钮
    private TextView completeButton;
    // 可选图片的最大数量
    private int maxSelectCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set first because both init steps look up views and the image_grid
        // container. initFragment must run before initViews because it fills maxSelectCount and
        // selectedImages, which initViews shows on the button.
        setContentView(R.layout.activity_multiimager_selector_layout);

        // 初始化Fragment
        initFragment();

        // 初始化控件
        initViews();
    }

    /**
     * 选中图片：未选过且未达上限时加入，并更新完成按钮
     */
    @Override
    public void onImageSelected(String path) {
        // A path already chosen is not added twice, and one past the limit is ignored without
        // notice. The button label is still refreshed either way.
        if (!selectedImages.contains(path)) {
            if (selectedImages.size() < maxSelectCount) {
                selectedImages.add(path);
            }
        }
        // With 3 of 9 held the label reads 完成(3/9), and the button is re-enabled in case the list
        // had been emptied before.
        if (selectedImages.size() > 0) {
            completeButton.setText("完成" + "(" + selectedImages.size() + "/" + maxSelectCount + ")");
            if (!completeButton.isEnabled()) {
                completeButton.setEnabled(true);
            }
        }
    }

    /**
     * 取消选中图片，并更新完成按钮
     */
    @Override
    public void onImageDeselected(String path) {

        if (selectedImages.contains(path)) {
            selectedImages.remove(path);
        }
        completeButton.setText("完成" + "(" + selectedImages.size() + "/" + maxSelectCount + ")");
        // Emptying the list overrides the count label just set and disables the button, so
        // completing needs at least one path.
        if (selectedImages.size() == 0) {
            completeButton.setText("完成");
            completeButton.setEnabled(false);
        }
    }

    @Override
    public void onCameraCaptured(File file) {
        // A null file returns nothing and leaves the screen open.
        if (file != null) {
            Intent data = new Intent();
            // The photo is returned together with earlier choices. If the limit is already held,
            // the photo is dropped but the result is still sent.
            if (selectedImages.size() < maxSelectCount) {
                selectedImages.add(file.getAbsolutePath());
            }
            data.putStringArrayListExtra("select_result", selectedImages);
            setResult(RESULT_OK, data);

            finish();// 关闭图片选择界面
        }
    }

    @Override
    public void onSingleImageSelected(String path) {

        // There is no duplicate check here. In mode 0 the list is not seeded from default_list, so
        // the result normally holds just this path.
        Intent data = new Intent();
        if (selectedImages.size() < maxSelectCount) {
            selectedImages.add(path);
        }
        data.putStringArrayListExtra("select_result", selectedImages);
        setResult(RESULT_OK, data);

        finish();
    }

    /**
     * 初始化Fragment
     */
    protected void initFragment() {
        Intent intent = getIntent();
        // When extras are absent the limit is 9, the mode is 1 and the camera is off.
        // TestSelectPicActivity passes 1 for multi-select and 0 for single-select.
        maxSelectCount = intent.getIntExtra("max_select_count", 9);
        int selectedMode = intent.getIntExtra("select_count_mode", 1);
        boolean showCamera = intent.getBooleanExtra("show_camera", false);

        // Preselected paths replace the empty list only in mode 1, and that same list is passed to
        // the fragment as "default_result".
        if (selectedMode == 1 && intent.hasExtra("default_list")) {
            selectedImages = intent.getStringArrayListExtra("default_list");
        }

        Bundle bundle = new Bundle();
        bundle.putInt("max_select_count", maxSelectCount);
        bundle.putInt("select_count_mode", selectedMode);
        bundle.putBoolean("show_camera", showCamera);
        bundle.putInt("max_select_count", maxSelectCount);
        bundle.putStringArrayList("default_result", selectedImages);

        // After recreation the fragment manager restores the existing fragment into image_grid, so
        // a new one is added only on first creation.
        if (getSupportFragmentManager().findFragmentById(R.id.image_grid) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.image_grid, Fragment.instantiate(this, MultiImageSelectorFragment.class.getName(), bundle))
                    .commit();
        }
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.title_back);
        completeButton = (TextView) findViewById(R.id.complete);

        backButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        // A seeded list enables the button at once. For example, two default paths with a limit of
        // 9 show 完成(2/9).
        if (selectedImages != null && selectedImages.size() > 0) {
            completeButton.setEnabled(true);
            completeButton.setText("完成" + "(" + selectedImages.size() + "/" + maxSelectCount + ")");
        } else {
            completeButton.setEnabled(false);
            completeButton.setText("完成");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            finish();
            break;
        case R.id.complete:

            // A non-empty list is returned as the result and the screen finishes. With an empty
            // list nothing is returned, and the button ends disabled with the bare label.
            completeButton.setText("完成");

            if (selectedImages != null && selectedImages.size() > 0) {
                // 返回已选择的图片数据
                Intent data = new Intent();
                data.putStringArrayListExtra("select_result", selectedImages);
                setResult(RESULT_OK, data);
                finish();
            }

            if (selectedImages != null && selectedImages.size() > 0) {
                completeButton.setEnabled(true);
                completeButton.setText("完成" + "(" + selectedImages.size() + "/" + maxSelectCount + ")");
            } else {
                completeButton.setEnabled(false);
                completeButton.setText("完成");
            }
            break;
        }
    }

}
