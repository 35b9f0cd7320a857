package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartabex.customer.model.YouhuiquanBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Helpers of the order screens' tests (J30–J33): a host's fragments, texts, pulls on a list. */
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

    /** Drags the list down at its top, or up past its end, as a finger does. */
    static void pull(PullToRefreshBase<ListView> pull, boolean up) {
        ListView list = pull.getRefreshableView();
        list.setSelection(up ? list.getCount() - 1 - list.getFooterViewsCount() : 0);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        int from = up ? 300 : 0;
        int step = up ? -20 : 20;
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int y = from + step; y >= 0 && y <= 300; y += step) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 300 - from, 0));
    }
}
