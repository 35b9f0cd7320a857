/*
 * Checks where the splash screen leads once its logo is laid out. With no run recorded in
 * preferences it opens the intro. On a later run it opens the advert page with the advert's URL
 * and time, or opens home when the server has no advert.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.gartabex.customer.activity.AdvertisementActivity;
import com.gartabex.customer.activity.FirstWelcome;
import com.gartabex.customer.activity.NewMainActivity;
import com.gartabex.customer.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The splash screen (its logo showing) routes a first run to the intro, a later run to the advert or home. */
public class WelcomeActivityTest extends AppTest {

    private Intent launch(boolean laterRun) throws Exception {
        // Only a later run writes zizifirst = 0 into the zizicar preferences. A first run leaves
        // the key unset, which must route to FirstWelcome.
        if (laterRun) {
            RuntimeEnvironment.getApplication().getSharedPreferences("zizicar", Context.MODE_PRIVATE)
                    .edit().putInt("zizifirst", 0).commit();
        }
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // A height above zero shows the layout has been measured with the logo in it.
        assertTrue("the logo shows", splash.findViewById(R.id.logo).getHeight() > 0);
        return nextActivity();
    }

    @Test
    public void firstRunOpensIntro() throws Exception {
        assertEquals(FirstWelcome.class.getName(), launch(false).getComponent().getClassName());
    }

    @Test
    public void laterRunShowsTodaysAdvert() throws Exception {
        Intent next = launch(true);
        assertEquals(AdvertisementActivity.class.getName(), next.getComponent().getClassName());
        // The advert's URL and its display time of "3" are passed on as string extras.
        assertEquals("https://api.example/svc/page/ad/spring.html", next.getStringExtra("adurl"));
        assertEquals("3", next.getStringExtra("adtime"));
    }

    @Test
    public void laterRunWithoutAdvertOpensHome() throws Exception {
        // Emptying the server's adverts table leaves nothing to show, so the splash must skip the
        // advert and go home.
        server.table("adverts").asList().clear();
        assertEquals(NewMainActivity.class.getName(), launch(true).getComponent().getClassName());
    }
}
