/*
 * Drives the picture screen's multi-select, single-select and camera buttons and checks what the
 * screen writes into its result text. Pictures are put into the media store first. pick runs the
 * selector activity each button starts and hands its result back to the screen, and the picked
 * field carries its choices to the checks that follow. The camera part first shows the no-camera
 * toast, then registers a camera activity so the capture intent resolves.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.gartabex.customer.photopicker.SugarFriendImageSelectorActivity;
import com.gartabex.customer.photopicker.TestSelectPicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Pictures picked one or several at a time, or taken with the camera, come back and show. */
public class TestSelectPicActivityTest extends AppTest {
    private TestSelectPicActivity screen;
    /**
     * The grid items chosen by the last pick, one per line, in the form the screen's result text
     * is compared against.
     */
    private final StringBuilder picked = new StringBuilder();

    /** Taps the button, picks the cells in the selector it opens (their paths to picked), and gives its result back. */
    private String pick(int button, int... cells) throws Exception {
        screen.findViewById(button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        Activity selector = Robolectric.buildActivity(SugarFriendImageSelectorActivity.class, asked.intent).setup().get();
        // The grid sits two levels down inside the image_grid view, as the first child of its
        // first child.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) selector.findViewById(R.id.image_grid)).getChildAt(0)).getChildAt(0);
        // Waits for the five pictures the test inserts to load.
        until(() -> grid.getCount() == 5);
        picked.setLength(0);
        for (int cell : cells) {
            picked.append(grid.getItemAtPosition(cell)).append('\n');
            grid.performItemClick(null, cell, cell);
        }
        TextView complete = (TextView) selector.findViewById(R.id.complete);
        // Read before the tap finishes the selector; for five cells the test expects 完成(5/9).
        String label = complete.getText().toString();
        complete.performClick();
        assertTrue(selector.isFinishing());
        // The selector's result code and intent are delivered back to the screen as the answer to
        // the request it made.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        return label;
    }

    @Test
    public void pickedAndTakenPicturesShow() throws Exception {
        screen = Robolectric.buildActivity(TestSelectPicActivity.class).setup().get();
        ContentResolver store = screen.getContentResolver();
        List<String> pictures = new ArrayList<>();
        for (int i = 1; i <= 5; i++) { // the device's pictures, in the grid newest first (the store stamps the time)
            ContentValues picture = new ContentValues();
            picture.put(MediaStore.Images.Media.DISPLAY_NAME, "a" + i + ".jpg");
            picture.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Cursor row = store.query(store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture), null, null, null, null);
            row.moveToFirst();
            // Each stored path gets a trailing newline so it matches the pieces of picked.
            pictures.add(row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)) + "\n");
        }
        TextView result = (TextView) screen.findViewById(R.id.result);
        assertEquals("完成(5/9)", pick(R.id.multi_select, 0, 1, 2, 3, 4));
        assertEquals(picked.toString(), result.getText().toString());
        // Compared as sets because the grid lists the pictures newest first, not in insert order;
        // the lookbehind split keeps each newline on its piece.
        assertEquals(new HashSet<>(pictures), new HashSet<>(Arrays.asList(picked.toString().split("(?<=\n)"))));
        // A single pick replaces the earlier result, so the text equals just the one cell.
        pick(R.id.single_select, 2);
        assertEquals(picked.toString(), result.getText().toString());

        screen.findViewById(R.id.take_photo).performClick();
        assertEquals(screen.getString(R.string.msg_no_camera), ShadowToast.getTextOfLatestToast());
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // An implicit intent resolves only to an activity whose filter has the default category,
        // so the action and the category are both added.
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(camera, capture);
        screen.findViewById(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.gartabex.customer.fileprovider", output.getAuthority());
        // No result intent is given, so the path shown must come from the output the screen set
        // before starting the camera.
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // The new photo's IMG_ path is added after the text of the last pick.
        assertTrue(result.getText().toString().matches(picked + "/.*/IMG_\\w+\\.jpg\n"));
    }

    @Test
    public void selectorBackButtonCloses() {
        Activity selector = Robolectric.buildActivity(SugarFriendImageSelectorActivity.class).setup().get();
        selector.findViewById(R.id.title_back).performClick();
        assertTrue(selector.isFinishing());
    }
}
