/*
 * Drives SugarFriendImageSelectorActivity and the system camera from three buttons, and prints the
 * returned image paths one per line in a text view. selectedImages is shared by these flows: it is
 * sent to the selector as its preselected list, replaced by the selector's result, and extended
 * with each captured photo. In onActivityResult, request code 2 marks selector results and 1 marks
 * camera results. The list and the pending camera file path are saved in onSaveInstanceState and
 * read back on recreation, so a capture result that arrives after the activity is rebuilt can
 * still be handled.
 */
package com.gartabex.customer.photopicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gartabex.customer.R;
import com.gartabex.customer.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择、拍照，以及返回时在列表中显示结果
 */
public class TestSelectPicActivity extends BaseActivity implements View.OnClickListener {
	
	private ArrayList<String> selectedImages;
	
	private boolean hasSavedState = false;
	// 拍照文件
	private File cameraFile;

	private Button singleSelectButton;
	private Button multiSelectButton;
	private Button takePhotoButton;
	private TextView resultText;

	/**
	 * selectMode is 0 for single and 1 for multi selection, as onClick passes it. The limit is
	 * fixed at 9 and the camera tile is hidden. The current list is sent as default_list only when
	 * it has entries.
	 */
	private void startImageSelector(int selectMode)
	{
		Intent intent = new Intent(TestSelectPicActivity.this, SugarFriendImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra("show_camera", false);
		// 最大图片选择数量
		intent.putExtra("max_select_count", 9);
		// 设置单选还是多选
		intent.putExtra("select_count_mode", selectMode);
		if (selectedImages != null && selectedImages.size() > 0) {
			intent.putExtra("default_list", selectedImages);
		}
		startActivityForResult(intent, 2);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("onCreate===SugarFriendPublishArticlesActivity");
		if (savedInstanceState != null) {
			selectedImages = savedInstanceState.getStringArrayList("images");
			String tempPath = savedInstanceState.getString("temppath");
			hasSavedState = true;
			// A photo path saved before recreation restores the camera target file, so the
			// camera result is still handled after the activity is rebuilt.
			if (tempPath != null) {
				cameraFile = new File(tempPath);
			}
		} else {
			hasSavedState = false;
		}

		setContentView(R.layout.activity_test_select_pic);
		initViews();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		System.out.println("onRestoreInstanceState==SugarFriendPublishArticlesActivity");
		if (savedInstanceState != null) {
			// This repeats the restore done in onCreate, which runs first.
			selectedImages = savedInstanceState.getStringArrayList("images");
			String tempPath = savedInstanceState.getString("temppath");
			hasSavedState = true;
			if (tempPath != null) {
				cameraFile = new File(tempPath);
			}
		} else {
			hasSavedState = false;
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		singleSelectButton = (Button) findViewById(R.id.single_select);
		multiSelectButton = (Button) findViewById(R.id.multi_select);
		takePhotoButton = (Button) findViewById(R.id.take_photo);
		resultText = (TextView) findViewById(R.id.result);

		singleSelectButton.setOnClickListener(this);
		multiSelectButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
	}
	
	/**
	 * 调用照相机拍照
	 */
	private void takePhoto() {
		// The camera result branch adds to this list, so it is created here if no selection has
		// been made yet.
		if (selectedImages == null) {
			selectedImages = new ArrayList<String>();
		}
		// 调用照相机拍照
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// resolveActivity returns null when no app handles image capture. In that case a toast is
		// shown and nothing is launched.
		if (intent.resolveActivity(getPackageManager()) != null) {
			// The target file is created before launch and kept in cameraFile, because the camera
			// writes only to the content URI and the result intent is not read for the path.
			cameraFile = ImageFileCreator.createImageFile(this);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.gartabex.customer.fileprovider", cameraFile));
			startActivityForResult(intent, 1);
		} else {
			Toast.makeText(this, getResources().getString(R.string.msg_no_camera), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onActivityReenter(int resultCode, Intent data) {
		super.onActivityReenter(resultCode, data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("com.example.app", "publish-articles-onActivity");
		switch (requestCode) {
		case 2:
			// 获取返回的图片列表

			if (resultCode == RESULT_OK) {

				// The returned list replaces the previous one, so a later multi-select launch
				// preselects these paths.
				selectedImages = data.getStringArrayListExtra("select_result");

				// 显示返回的结果
				if (selectedImages.size() > 0) {

					// An empty result leaves the text shown before unchanged.
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < selectedImages.size(); i++) {
						sb.append(selectedImages.get(i));
						sb.append("\n");
					}
					String text = sb.toString();
					resultText.setText("" + text);
				}

			}

			break;
		case 1:
			// 调用相机拍照后返回的结果
			if (resultCode == RESULT_OK) {
				Log.e("com.example.app", "照相机直接拍摄返回：：");
				// 判断拍摄的图片是否存在
				if (cameraFile != null) {
					// 判断已选图片中是否含有拍摄的照片
					if (!selectedImages.contains(cameraFile.getAbsolutePath().toString())) {
						selectedImages.add(cameraFile.getAbsolutePath());
					}
					if (selectedImages.size() > 0) {

						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < selectedImages.size(); i++) {
							sb.append(selectedImages.get(i));
							sb.append("\n");
						}
						String text = sb.toString();
						resultText.setText(text);
					}

				}
			} else if (cameraFile != null && cameraFile.exists()) {
				// 如果拍照失败，则删除拍照时生成的文件
				cameraFile.delete();
			}
			break;
		}

	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 单选
		case R.id.single_select:
			startImageSelector(0);

			break;
		// 多选
		case R.id.multi_select:
			startImageSelector(1);
			break;
		// 拍照
		case R.id.take_photo:
			takePhoto();
			break;

		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		System.out.println("onSaveInstanceState==SugarFriendPublishArticlesActivity");
		// The list may be null here if nothing has been chosen yet. The camera path is stored only
		// once a capture has been started.
		outState.putStringArrayList("images", selectedImages);
		if (cameraFile != null) {
			System.out.println("保存拍照地址");
			outState.putString("temppath", cameraFile.getAbsolutePath());
		}
	}

}
