/*
 * Walks one user's violation list, the text and status colours of its rows, the detail opened by a
 * tap, and the scan image opened from the detail. Rows are produced straight from the adapter with
 * getView rather than read from the laid-out list. Each later screen is built from the intent the
 * previous one started, so extras travel exactly as the app passes them.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartabex.customer.activity.ShowImageActivity;
import com.gartabex.customer.activity.ViolationDetailActivity;
import com.gartabex.customer.activity.ViolationListActivity;
import com.gartabex.customer.model.Violation;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The user's violations with their state colours, the detail and the scan full screen. */
public class ViolationListActivityTest extends AppTest {

    /**
     * Looks up the status label inside a row view.
     */
    private static TextView status(View row) {
        return (TextView) row.findViewById(R.id.violationstatus);
    }

    @Test
    public void listsViolationsOpensTheDetailAndItsScan() throws Exception {
        loginAs("U1001");
        ViolationListActivity violations = Robolectric.buildActivity(ViolationListActivity.class).setup().get();
        ListView list = (ListView) violations.findViewById(R.id.list);
        // The adapter is only present once the list data has arrived, so rows are built after this
        // wait.
        until(() -> list.getAdapter() != null);
        View open = list.getAdapter().getView(0, null, list);
        assertEquals("鲁A10004", ((TextView) open.findViewById(R.id.violationcarnum)).getText().toString());
        assertEquals("¥ 200元  3分", ((TextView) open.findViewById(R.id.violationmoney)).getText().toString());
        assertEquals("未处理", status(open).getText().toString());
        // An unhandled row shows red, the next row green.
        assertEquals(Color.RED, status(open).getCurrentTextColor());
        assertEquals(Color.GREEN, status(list.getAdapter().getView(1, null, list)).getCurrentTextColor());
        // Row 2 is built into the view made for row 0, so a recycled red label must be reset: a
        // handled row takes the plate's colour instead.
        View dealt = list.getAdapter().getView(2, open, list);
        assertEquals("已处理", status(dealt).getText().toString());
        assertEquals(((TextView) dealt.findViewById(R.id.violationcarnum)).getCurrentTextColor(), status(dealt).getCurrentTextColor());

        // Clicking position 0 passes the Violation itself as the serializable extra car, here
        // V0901.
        list.performItemClick(null, 0, 0);
        Intent detail = nextActivity();
        assertEquals(ViolationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("V0901", ((Violation) detail.getSerializableExtra("car")).VIOL_ID);
        ViolationDetailActivity screen = Robolectric.buildActivity(ViolationDetailActivity.class, detail).setup().get();
        assertEquals("机动车违反禁令标志指示", ((TextView) screen.findViewById(R.id.violation_descri)).getText().toString());
        assertEquals("未处理", ((TextView) screen.findViewById(R.id.violation_status)).getText().toString());
        screen.findViewById(R.id.violation_image).performClick();
        Intent show = nextActivity();
        assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());

        ShowImageActivity photo = Robolectric.buildActivity(ShowImageActivity.class, show).setup().get();
        // The first child of the content frame is taken as the image view; the bitmap arrives
        // after loading, so the wait polls until the drawable is a BitmapDrawable.
        ImageView image = (ImageView) ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(until(() -> image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null));
    }
}
