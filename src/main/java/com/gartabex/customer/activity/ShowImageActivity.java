/*
 * Shows one image full screen, taken from the "ImageUrl" extra, and closes when the image is
 * tapped. Paths containing "http" go through an AsyncTask. Its background step calls
 * downloadBitmap, which stores the decoded image in the shared bitmap field, and onPostExecute
 * then puts that field into the ImageView on the main thread. Any other path is decoded from a
 * local file at once, on the main thread, before the view is set as content.
 */
package com.gartabex.customer.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ShowImageActivity	extends BaseActivity {

	
	/**
	 * Returns null on a non-200 response, a malformed URL or an I/O error. On success the image is
	 * also left in the bitmap field, which the AsyncTask reads later.
	 */
	public Bitmap downloadBitmap(String url) {
		 
		try {
			URL aURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
			try {
				// The five-second limit covers only opening the connection, not reading the body.
				conn.setConnectTimeout(5000);
				conn.connect();
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = conn.getInputStream();
					try {
						// The stream is closed in the finally block even if decoding throws, and
						// the connection is then disconnected by the outer finally.
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					return bitmap;
				}
			} finally {
				conn.disconnect();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	

	/**
	 * Written by downloadBitmap on the background thread and read in displayImage once
	 * doInBackground has returned.
	 */
	Bitmap bitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String imagePath = getIntent().getStringExtra("ImageUrl");
		final ImageView imageView = new ImageView(this);
	 
		//判断是网络图片还是本地图片
		if (imagePath.contains("http")) {
			// Web addresses (http: and https:) are downloaded, off the main thread. Everything else
			// is opened as a local file.
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
				protected void onPostExecute(Void result) {
					this.displayImage(result);
				};
				
				protected Void loadImage(Void... arg) {
					// The return value is dropped because the image reaches the view through the
					// bitmap field.
					downloadBitmap(imagePath);
					return null;
				}
				
				@Override
				protected Void doInBackground(Void... params) {
					return loadImage(params);
				}

			 
				
				protected void displayImage(Void result) {
					imageView.setImageBitmap(bitmap);
				}
			};
			task.execute();
		} else {
			try {
				// A missing or unreadable file only prints a stack trace and leaves the view
				// empty.
				FileInputStream in = new FileInputStream(imagePath);
				try {
					imageView.setImageBitmap(BitmapFactory.decodeStream(in));
				} finally {
					in.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// For web images this runs before the download ends, so the view shows empty until
		// onPostExecute fills it.
		setContentView(imageView);
		
		//点击图片结束
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
	}	
	
}
