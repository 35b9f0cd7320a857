/*
 * Sets up app-wide libraries when the process starts: xUtils, Ion, Universal Image Loader and
 * AppInitializer, and a crash handler on the main thread. Ion's default request factory is wrapped
 * so that every Ion image request carries the auth cookie as an Authorization header. The cookie
 * is read again for each request, so one saved after startup is used without reconfiguring Ion.
 */
package com.gartabex.customer;

import android.net.Uri;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.Toast;

import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.loader.AsyncHttpRequestFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartabex.customer.photopicker.ImageOptions2;
import com.gartabex.customer.utils.AppInitializer;
import com.gartabex.customer.utils.CookieHelper;

import org.xutils.x;

public class ZIZIApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        //初始化xUtils
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志
        // This runs before AppInitializer and the image loader are set up, so Ion requests created
        // after onCreate all go through the wrapped factory.
        setupImageAuthHeader();
        AppInitializer.init(this, "com.gartabex.customer");
        ImageLoader.getInstance().init(ImageOptions2.createConfig(getApplicationContext()));

        // The handler is taken from the thread running Application.onCreate, which is the main
        // thread, so crashes on other threads do not reach this wrapper.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                ex.printStackTrace();
                Toast.makeText(getApplicationContext(), Log.getStackTraceString(ex), Toast.LENGTH_LONG).show();
                // Passing the crash on to the saved handler keeps the platform's usual crash
                // behaviour after the stack-trace toast has been queued.
                previousHandler.uncaughtException(thread, ex);
            }
        });
    }

    private void setupImageAuthHeader() {
        // Keeps the factory that was in place before the swap, so the wrapper can delegate normal
        // request building to it and only add the header.
        final AsyncHttpRequestFactory loader = Ion.getDefault(this).configure().getAsyncHttpRequestFactory();     //add Authorization header when loading images
        Ion.getDefault(this).configure().setAsyncHttpRequestFactory(new AsyncHttpRequestFactory() {
            @Override
            public AsyncHttpRequest createAsyncHttpRequest(Uri uri, String uriHost, Headers headers) {
                AsyncHttpRequest httpRequest = loader.createAsyncHttpRequest(uri, uriHost, headers);
                String authCookie = CookieHelper.getAuthCookie(ZIZIApplication.this);
                httpRequest.setHeader("Authorization", authCookie);
                return httpRequest;
            }
        });
    }

}
