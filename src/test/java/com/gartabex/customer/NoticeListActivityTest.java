/*
 * Walks from the user's notice list to one notice's content, whose body loads an image from a URL,
 * then from its menu to the full notice list hosted by FragmentSharedActvity. The static block
 * sets URL content handling for the whole JVM before any test runs.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartabex.customer.activity.FragmentSharedActvity;
import com.gartabex.customer.activity.NoticeContentActivity;
import com.gartabex.customer.activity.NoticeListActivity;
import com.gartabex.customer.model.Notice;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.ArrayList;

/** The user's notices (side menu) → a tapped notice's content with its image → its menu → the list. */
public class NoticeListActivityTest extends AppTest {
    static {
        // As on Android, URLConnection.getContent gives the body as a stream (the JVM's gives
        // images as AWT image sources). One factory for the JVM: a second call throws.
        try {
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    // The factory ignores the content type, so every type gets the same stream.
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
        }
    }

    @Test
    public void noticeListOpensContentWithImage() throws Exception {
        loginAs("U1001");
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        view(root, "时间：2026-12-12");
        view(root, "元旦期间租车享八折优惠");
        ArrayList<View> others = new ArrayList<>();
        root.findViewsWithText(others, "请尽快完成实名认证", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches by substring, so an empty result means no view on the screen
        // shows that notice's text at all.
        assertTrue(others.isEmpty());
        // Position 1 is the second row, the New Year offer whose title is checked on the started
        // intent.
        shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(1);
        Intent open = nextActivity();
        assertEquals(NoticeContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("元旦租车优惠", ((Notice) open.getSerializableExtra("notice")).TITLE);

        NoticeContentActivity content = Robolectric.buildActivity(NoticeContentActivity.class, open).setup().get();
        assertEquals("2026-12-10 09:30:00", ((TextView) content.findViewById(R.id.time)).getText().toString());
        TextView body = (TextView) content.findViewById(R.id.content);
        // The lambda yields null while the text is still plain, so until keeps waiting until the
        // body is a Spanned and then returns its image spans.
        ImageSpan[] images = until(() -> body.getText() instanceof Spanned
                ? ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class) : null);
        assertTrue(body.getText().toString().contains("所有网点租车享八折优惠"));
        // The loaded image keeps its 48-pixel intrinsic width.
        assertEquals(48, images[0].getDrawable().getIntrinsicWidth());

        // The overflow item starts FragmentSharedActvity titled for the notice list, and that host
        // shows other notices such as the deposit refund.
        shadowOf(content).clickMenuItem(R.id.action_more);
        Intent more = nextActivity();
        assertEquals("通知公告列表", more.getStringExtra("title"));
        FragmentSharedActvity shared = Robolectric.buildActivity(FragmentSharedActvity.class, more).setup().get();
        view(shared.getWindow().getDecorView(), "您的押金1000元已退还至钱包");
    }
}
