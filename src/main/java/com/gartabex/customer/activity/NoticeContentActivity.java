/*
 * Shows one notice passed in the intent under "notice": title and time are set right away, while
 * the HTML body is parsed on a background thread so that each embedded image can be downloaded
 * while parsing. The parsed text is kept in htmlContent and put into the content view when the
 * background task finishes. The back key closes the screen, and the menu's "more" item opens the
 * shared fragment host with the notice list.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.model.Notice;

import java.io.InputStream;
import java.net.URL;

/**
 * 用于显示通知公告详细内容
 * 当需要加载的字符串中有图片时，使用Html的fromHtml方法，但是使用这种方式需要自己实现ImageGetter
 */
public class NoticeContentActivity extends BaseActivity{

	TextView titleView;
	TextView timeView;
	TextView contentView;
	/**
	 * Written by the background task and read on the UI thread in onPostExecute, so it only holds
	 * the parsed body once that task has finished.
	 */
	Spanned htmlContent ;
	
	/**
	 * Html.fromHtml calls the ImageGetter synchronously for each img tag, so every image download
	 * happens on the calling thread; that is why this is only called from doInBackground.
	 */
	void setHtmlContent(String htmlSource){
		htmlContent = Html.fromHtml(htmlSource, new Html.ImageGetter(){  
            @Override  
            public Drawable getDrawable(String source) {  
                Drawable drawable;  
                try {  
                    // For an http or https image URL, getContent returns the response body as an
                    // InputStream, which is decoded below.
                    InputStream content = (InputStream) new URL(source).getContent();  
                    try {
                        drawable = Drawable.createFromStream(content, "src");    //获取网路图片  
                        // A Drawable's bounds start out empty, so without setting them to the
                        // image's own size the picture would be drawn with no area.
                        drawable.setBounds(0, 0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());  
                    } finally {
                        // Closing in finally releases the connection's stream even when decoding
                        // or setBounds throws.
                        content.close();  
                    }
                } catch (Exception e) {  
                    Log.d("HelpActivity", "e="+e.toString());
                    // Any failure (bad URL, network error, or a null Drawable from an undecodable
                    // stream causing setBounds to throw) is logged and returns null for that
                    // image.
                    drawable = null;  
                }      
                return drawable;  
            }  
        },null);  
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_content);
		// If no notice was passed, the views are never looked up and the layout stays as inflated.
		Notice notice = (Notice) getIntent().getSerializableExtra("notice");
		if (null != notice) {
			titleView = ((TextView) findViewById(R.id.title));
			timeView = ((TextView) findViewById(R.id.time));
			contentView = ((TextView) findViewById(R.id.content));
			// doInBackground delegates to loadContentInBackground, which parses the notice's
			// CONTENT, and onPostExecute delegates to showContent on the UI thread.
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					loadContentInBackground(params);
					return null;
				}

				protected Void loadContentInBackground(Void... params) {
					setHtmlContent(notice.CONTENT);
					return null;
				}

				protected void showContent(Void result) {
					contentView.setText(htmlContent);
				}

				@Override
				protected void onPostExecute(Void result) {
					showContent(result);
				}

			}.execute();
			titleView.setText(notice.TITLE);
			timeView.setText(notice.MODTIME);
			// This runs right after execute returns, so it shows whatever htmlContent holds at
			// that moment; the parsed body is set again in showContent when the task completes.
			contentView.setText(htmlContent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is reported as handled; every other key returns false so the event
		// continues to default handling.
		boolean isKeyDown = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// 直接退出
			this.finish();
			isKeyDown = true;
			break;
		}
		default:
			break;
		}
		return isKeyDown;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_more:
			// The host activity receives the title to show and the list fragment's class name.
			Intent intent = new Intent(this,FragmentSharedActvity.class);
			intent.putExtra("title", "通知公告列表");
			intent.putExtra("fragment_name", "com.gartabex.customer.fragment.NoticeListFragment");
			startActivity(intent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
