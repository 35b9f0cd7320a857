/*
 * Builds the generic fragment host from an intent that names a fragment class and a title, then
 * checks what each fragment shows from its extras. The goods and post fragments get their model
 * objects as extras. The forum fragment loads its categories from a forum server at the test
 * machine's address.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.gartabex.customer.activity.FragmentSharedActvity;
import com.gartabex.customer.fragment.ClubDetailFragment;
import com.gartabex.customer.fragment.GoodsFragment;
import com.gartabex.customer.fragment.TestFragment;
import com.gartabex.customer.model.Goods;
import com.gartabex.customer.model.Post;
import com.gartabex.customer.view.LoadingFooter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The generic host shows its title and the named fragment with the extras as its arguments. */
public class FragmentSharedActvityTest extends AppTest {

    /**
     * The title and fragment name are added to the caller's own intent. The action bar title is
     * checked before the decor view is returned for text searches.
     */
    private View host(String title, Class<?> fragment, Intent extras) {
        extras.putExtra("title", title).putExtra("fragment_name", fragment.getName());
        AppCompatActivity host = Robolectric.buildActivity(FragmentSharedActvity.class, extras).setup().get();
        assertEquals(title, host.getSupportActionBar().getTitle());
        return host.getWindow().getDecorView();
    }

    @Test
    public void goodsAndPostShowTheirArguments() throws Exception {
        Goods goods = new Goods();
        goods.Title = "车载手机支架";
        // The price is expected to show in the form ￥39.9.
        goods.Price = 39.9;
        View shown = host("商品详情", GoodsFragment.class, new Intent().putExtra("goods", goods));
        view(shown, "车载手机支架");
        view(shown, "￥39.9");

        Post post = new Post();
        post.NickName = "老司机";
        post.Title = "周末自驾去泰山";
        post.pubDt = "2026-12-15 10:00";
        post.Content = "从东湖网点取车，一路顺畅。";
        // The reply count shows as 评论数 followed by 5.
        post.ReplyCount = 5;
        shown = host("帖子详情", ClubDetailFragment.class, new Intent().putExtra("post", post));
        for (String text : new String[] {"老司机", "周末自驾去泰山", "2026-12-15 10:00", "从东湖网点取车，一路顺畅。", "评论数5"}) {
            view(shown, text);
        }
    }

    @Test
    public void testFragmentPagesForumCategories() throws Exception {
        System.setProperty("bbs.host", System.getProperty("stub.ip")); // the forum server's address: this machine
        View shown = host("论坛", TestFragment.class, new Intent());
        // Each category shows its name and description in one text, split by a newline.
        view(shown, "充电交流\n充电桩使用与充电技巧");
        ListView list = (ListView) shown.findViewById(R.id.list);
        // The last adapter position is the loading footer, and getView returns that footer view;
        // its state becomes End once loading stops.
        LoadingFooter footer = (LoadingFooter) list.getAdapter().getView(list.getCount() - 1, null, list);
        until(() -> footer.getCurrentState() == LoadingFooter.State.End);
        // The wrapped adapter leaves out header and footer views, so 3 is the category count
        // alone.
        assertEquals(3, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // Position and id 2 pick the third category. Its toast carries the category= prefix, the
        // name and the description.
        list.performItemClick(null, 2, 2);
        assertEquals("category=意见反馈\n对服务的建议和意见", ShadowToast.getTextOfLatestToast());
    }
}
