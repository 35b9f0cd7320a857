/*
 * Robolectric tests of the splash advert screen. Each builds the screen from an intent carrying
 * the advert page and an adtime of three seconds, then drives the main looper's clock by hand.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.gartabex.customer.activity.ADShowActivity;
import com.gartabex.customer.activity.AdvertisementActivity;
import com.gartabex.customer.activity.NewMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The splash advert counts adtime down and opens home; skip opens it at once; a tap opens the link. */
public class AdvertisementActivityTest extends AppTest {

    private AdvertisementActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertisementActivity.class)
                .putExtra("adurl", "https://api.example/svc/page/ad/spring.html").putExtra("adtime", "3");
        return Robolectric.buildActivity(AdvertisementActivity.class, intent).setup().get();
    }

    @Test
    public void countsDownThenOpensHome() {
        AdvertisementActivity ad = open();
        // page() fetches the URL the web view last loaded. This checks both which page was loaded
        // and that the page holds the advert's text.
        assertTrue(page((WebView) ad.findViewById(R.id.advertisement_webview)).contains("春季用车优惠"));
        // At 1.5 s into the 3 s countdown nothing may have started yet. Another 3 s carries the
        // looper past the end of the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(ad).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(NewMainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipAndLink() {
        AdvertisementActivity ad = open();
        WebView web = (WebView) ad.findViewById(R.id.advertisement_webview);
        // Feeds a link through the screen's own WebViewClient, as a tap inside the page would. The
        // started intent must carry that link as its url extra.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://api.example/svc/page/ad/offer.html");
        web.performClick();
        Intent link = shadowOf(ad).getNextStartedActivity();
        assertEquals(ADShowActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://api.example/svc/page/ad/offer.html", link.getStringExtra("url"));

        ad.findViewById(R.id.advertisement_next).performClick();
        assertEquals(NewMainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        // Runs the looper well past the countdown after skipping. A second start of home would
        // show the timer still running after the skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull("home opened twice", shadowOf(ad).getNextStartedActivity());
    }
}
