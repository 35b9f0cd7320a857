/*
 * Opens three activities without logging in and checks one fixed text or URL on each. The service
 * page must show its phone line and the parking history its empty text. The update page's WebView
 * must load the app_url extra.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.gartabex.customer.activity.CustomerServiceActivity;
import com.gartabex.customer.activity.TingCheLiShiDingDanListActivity;
import com.gartabex.customer.activity.UpdateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Customer service, the update page (app_url in its WebView) and parking history open with their layouts. */
public class PlainPagesTest extends AppTest {

    @Test
    public void plainPagesShowTheirLayouts() throws Exception {
        Activity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        view(service.getWindow().getDecorView(), "客服电话：400-000-0000");
        Activity parking = Robolectric.buildActivity(TingCheLiShiDingDanListActivity.class).setup().get();
        view(parking.getWindow().getDecorView(), "暂无停车订单");

        Intent update = new Intent().putExtra("app_url", "https://api.example/svc/page/app/update.html");
        Activity page = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
        // The last URL loaded by the WebView must equal the app_url extra, so the page loads
        // exactly what it was given.
        assertEquals("https://api.example/svc/page/app/update.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
