/*
 * Opens the grab screen for site S1 straight from its server record and taps the grab button until
 * it starts the info screen. It then checks the lock number shown there and that asking for
 * another one changes it. Both numbers are checked against the server's lock table, and the site's
 * name, address, count and hours are read off the info screen.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gartabex.customer.activity.RobActivity;
import com.gartabex.customer.activity.RobInfoActivity;
import com.gartabex.customer.model.Zcwd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Five quick taps grab a spot: a random free lock of the site, changed on request. */
public class RobActivityTest extends AppTest {

    @Test
    public void fiveQuickTapsShowARandomFreeLockThatChanges() throws Exception {
        loginAs("U1001");
        Zcwd site = new Gson().fromJson(server.find("sites", "siteId", "S1"), Zcwd.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RobActivity.class).putExtra("zcwd", site);
        RobActivity rob = Robolectric.buildActivity(RobActivity.class, intent).setup().get();
        View button = rob.findViewById(R.id.rob_button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a device has been up longer than the 1 s window
        for (int i = 0; i < 4; i++) {
            button.performClick();
        }
        // Four taps inside the window start nothing; only the fifth opens the info screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        button.performClick();
        Intent next = nextActivity();
        assertEquals(RobInfoActivity.class.getName(), next.getComponent().getClassName());

        RobInfoActivity info = Robolectric.buildActivity(RobInfoActivity.class, next).setup().get();
        TextView number = info.findViewById(R.id.rob_park_number);
        // The number is filled in after the screen opens, so the text is polled until it is
        // non-empty.
        String first = until(() -> number.length() > 0 ? number.getText().toString() : null);
        assertFreeLockOfS1(first);
        String shown = first;
        // The pick is random and may repeat the same lock, so changing is retried up to 30 times
        // until a different number shows.
        for (int tries = 0; tries < 30 && shown.equals(first); tries++) {
            // Cleared first so the wait below returns the new number, not the one already on
            // screen.
            number.setText("");
            info.findViewById(R.id.rob_park_change).performClick();
            shown = until(() -> number.length() > 0 ? number.getText().toString() : null);
        }
        assertNotEquals(first, shown);
        assertFreeLockOfS1(shown);
        View root = info.getWindow().getDecorView();
        view(root, "东湖网点");
        view(root, "历下区东湖路1号");
        view(root, "38个");
        assertEquals("5", ((TextView) info.findViewById(R.id.rob_park_hourNumber)).getText().toString());
    }

    private void assertFreeLockOfS1(String shown) {
        // The label's prefix is stripped to get the lock number; that lock must belong to S1 and
        // have status LOCK0303.
        JsonObject lock = server.find("parkLocks", "LOCK_NO", shown.replace("车位：", ""));
        assertEquals("S1", lock.get("SITE_ID").getAsString());
        assertEquals("LOCK0303", lock.get("STATUS").getAsString());
    }
}
