package com.gartabex.customer;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartabex.customer.model.YouhuiquanBean;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Helpers of the order screens' tests: a host's fragments, texts, pulls on a list. */
public abstract class OrdersTest extends AppTest {

    /** The time so many minutes ago, as the server keeps times. */
    static String minutesAgo(long minutes) {
        return LocalDateTime.now().minusMinutes(minutes).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The host's fragment of the class. */
    static <F extends Fragment> F fragment(FragmentActivity host, Class<F> type) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the text view is there and shows the text. */
    static void shows(View root, int id, String text) throws Exception {
        until(() -> root.findViewById(id) != null && text.equals(text(root, id)));
        assertEquals(text, text(root, id));
    }

    /** The rows of a list without its headers and footers. */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A coupon as the coupon list returns it. */
    static YouhuiquanBean coupon(String money, String ucId) {
        YouhuiquanBean coupon = new YouhuiquanBean();
        coupon.setCOUPON_MONEY(money);
        coupon.setUC_ID(ucId);
        return coupon;
    }
}
