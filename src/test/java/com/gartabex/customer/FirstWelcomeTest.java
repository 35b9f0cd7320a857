/*
 * Opens the intro screen and checks that opening it records the intro as seen, that it has three
 * pages, that the current page's dot is marked, and that the start button leads to the main
 * screen.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.gartabex.customer.activity.FirstWelcome;
import com.gartabex.customer.activity.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The intro's three pages, the red dot of the current page, and the start button. */
@RunWith(RobolectricTestRunner.class)
public class FirstWelcomeTest {

    @Test
    public void pagesDotsAndStart() {
        FirstWelcome intro = Robolectric.buildActivity(FirstWelcome.class).setup().get();
        // The default of 1 differs from the expected 0, so the assertion fails if opening the
        // intro never wrote the flag.
        assertEquals(0, intro.getSharedPreferences("zizicar", Context.MODE_PRIVATE).getInt("zizifirst", 1));
        ViewPager pager = (ViewPager) intro.findViewById(R.id.first_welcome_viewpager);
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(2);
        // The shadow reports which drawable resource each dot was created from. On the third page
        // image_4 is red and image_1 is gray.
        assertEquals(R.drawable.shape_dot_red, shadowOf(drawable(intro, R.id.image_4)).getCreatedFromResId());
        assertEquals(R.drawable.shape_dot_gray, shadowOf(drawable(intro, R.id.image_1)).getCreatedFromResId());

        intro.findViewById(R.id.button_start).performClick();
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    private static Drawable drawable(FirstWelcome intro, int id) {
        return ((ImageView) intro.findViewById(id)).getDrawable();
    }
}
