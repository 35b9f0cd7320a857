/*
 * A single Robolectric test that walks the app from its launcher activity. Each pass builds the
 * activity named by the last started intent, then idles the main looper until that activity starts
 * another or the time limit passes. The intro pager starts nothing by itself, so it is paged and
 * tapped instead. show records each screen, and collectTexts gathers its texts.
 */
package com.gartabex.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the program (README): the backend stand-in, then the manifest's launcher activity; runs
 * the looper and prints each screen it reaches with its visible texts, saving a screenshot of it
 * under target/screens/; on the intro it pages to the end and taps start. -Dstart.run=later starts
 * as a later run (the intro already seen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Counts the screens saved so far, so each PNG gets an ordered, unique prefix.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        if ("later".equals(System.getProperty("start.run"))) {
            app.getSharedPreferences("zizicar", Context.MODE_PRIVATE).edit().putInt("zizifirst", 0).commit();
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long end = 0;
        // The walk ends when a screen starts nothing before the limit, or when the limit passes.
        // end == 0 lets the first pass run before any limit exists.
        while (intent != null && (end == 0 || System.currentTimeMillis() < end)) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            if (end == 0) { // the time counts from the first screen shown
                // start.seconds defaults to 20. For example, -Dstart.seconds=60 gives the whole
                // walk one minute.
                end = System.currentTimeMillis() + Long.getLong("start.seconds", 20) * 1000;
            }
            ViewPager intro = (ViewPager) activity.findViewById(R.id.first_welcome_viewpager);
            if (intro != null) { // the intro waits for the user: page to its end and start, as a new user does
                // Jumps to the last page and idles 250 ms so the page change settles before the
                // screenshot and the tap on start.
                intro.setCurrentItem(intro.getAdapter().getCount() - 1);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                show(activity);
                activity.findViewById(R.id.button_start).performClick();
                intent = shadowOf(app).getNextStartedActivity();
                continue;
            }
            intent = null;
            // Steps the looper's clock 250 ms at a time, with a short real sleep so background
            // replies can arrive. The first intent seen becomes the next screen.
            while (intent == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Thread.sleep(50);
                intent = shadowOf(app).getNextStartedActivity();
            }
            show(activity);
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + ":" + texts);
        // Sizes are floored at 1 because createBitmap rejects a zero width or height, which a root
        // not yet laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void collectTexts(View view, StringBuilder texts) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
