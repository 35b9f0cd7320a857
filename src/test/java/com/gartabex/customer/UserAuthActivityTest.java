/*
 * Drives the identity screen through its three steps: with no card photo, publish is refused with
 * the card toast; after a card photo, the licence slot appears; after a licence photo, the flow
 * completes. Photos come from the nested Gallery provider, registered under the "media" authority,
 * whose single row points at a JPEG generated here. pickPhoto and publish both act on the auth
 * field, so each call must follow the build of the activity it is meant for. After completion the
 * test checks the user record and the uploaded bytes on the server, goes home, and reopens the
 * screen.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartabex.customer.activity.NewMainActivity;
import com.gartabex.customer.activity.UserAuthActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Base64;

import javax.imageio.ImageIO;

/** The three identity steps from the home banner, photos picked from the gallery and uploaded. */
public class UserAuthActivityTest extends AppTest {
    /** The gallery: one picture, whose file path the MediaStore DATA column gives. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered; query reads it on every call, so it
         * must be non-null before the first pick.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the URI, projection or selection, the cursor has one row holding only the
            // DATA column, so any picked image resolves to this one file.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Reassigned at each build; pickPhoto and publish use whichever activity it holds when they
     * are called.
     */
    private UserAuthActivity auth;

    /** Taps the photo slot, chooses the gallery and picks the picture. */
    private void pickPhoto(int slot) throws Exception {
        // The slot's click raises a chooser dialog, and item position 1 is taken as the gallery;
        // the ACTION_PICK assertion below confirms that choice.
        auth.findViewById(slot).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(null, 1, 1);
        Intent pick = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the result straight back to the screen; the content URI has the "media" authority,
        // so the screen's lookup reaches Gallery.query.
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    private String publish() throws Exception {
        // Clearing toasts first makes the wait end on a toast raised by this click, not on one
        // left over from an earlier step.
        ShadowToast.reset();
        auth.findViewById(R.id.publish).performClick();
        return until(ShadowToast::getTextOfLatestToast);
    }

    @Test
    public void threeStepsUploadBothPhotosThenHome() throws Exception {
        // Creates a 1600 by 1000 black JPEG; its width is later compared with an uploaded width of
        // 1280, so the upload is expected to be scaled down.
        Gallery.picture = File.createTempFile("card", ".jpg");
        ImageIO.write(new BufferedImage(1600, 1000, BufferedImage.TYPE_INT_RGB), "jpg", Gallery.picture);
        Robolectric.setupContentProvider(Gallery.class, "media");

        auth = Robolectric.buildActivity(UserAuthActivity.class).setup().get();
        ((EditText) auth.findViewById(R.id.Zsmc)).setText("李四");
        ((EditText) auth.findViewById(R.id.Zjhm)).setText("370102199001011234");
        // Before loginAs and with no photo picked, publish is answered with the card-photo toast
        // even though name and number are filled.
        assertEquals("身份证不能为空", publish());

        loginAs("U1002");
        // Unlike the first build, this one carries the comefrom extra set to 1.
        auth = Robolectric.buildActivity(UserAuthActivity.class, new Intent().putExtra("comefrom", 1)).setup().get();
        ((EditText) auth.findViewById(R.id.Zsmc)).setText("李四");
        ((EditText) auth.findViewById(R.id.Zjhm)).setText("370102199001011234");
        assertEquals("身份证不能为空", publish());
        pickPhoto(R.id.addImage1);
        // The toast of this publish is not checked; the step counts as passed once the licence row
        // becomes visible.
        publish();
        View licence = auth.findViewById(R.id.llpic2);
        assertTrue(until(() -> licence.getVisibility() == View.VISIBLE));
        assertEquals("驾驶证不能为空", publish());
        pickPhoto(R.id.addImage2);
        // A plain click, not publish, because success shows in the tvsuccess view and the button
        // text rather than in a toast to wait for.
        auth.findViewById(R.id.publish).performClick();
        View done = auth.findViewById(R.id.tvsuccess);
        assertTrue(until(() -> done.getVisibility() == View.VISIBLE));
        assertEquals("完成", ((TextView) auth.findViewById(R.id.publish)).getText().toString());

        // The server record must now carry status USER0102, the entered number, and two upload
        // paths.
        JsonObject user = server.find("users", "empId", "U1002");
        assertEquals("USER0102", user.get("empStatus").getAsString());
        assertEquals("370102199001011234", user.get("cardNo").getAsString());
        for (String path : new String[]{user.get("cardPath").getAsString(), user.get("drivePath").getAsString()}) {
            // Each path keys a Base64 string in the uploads object; decoded and read as an image,
            // it must be 1280 wide, down from the picked 1600.
            byte[] photo = Base64.getDecoder().decode(server.data.getAsJsonObject("uploads").get(path).getAsString());
            assertEquals(1280, ImageIO.read(new java.io.ByteArrayInputStream(photo)).getWidth());
        }
        // On the completed screen, the same button, now showing the text asserted above, starts
        // NewMainActivity.
        auth.findViewById(R.id.publish).performClick();
        assertEquals(NewMainActivity.class.getName(), nextActivity().getComponent().getClassName());

        // A fresh build without the extra; view is given the name row and the saved number.
        auth = Robolectric.buildActivity(UserAuthActivity.class).setup().get();
        view(auth.findViewById(R.id.llname), "370102199001011234");
    }
}
