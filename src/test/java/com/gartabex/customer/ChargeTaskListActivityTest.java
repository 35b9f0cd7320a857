/*
 * Runs the charge-task flow against the test's server. The task data is first removed, so the
 * list's first load must show its no-data image. The data is then put back, and a tap on that
 * image reloads the list with two rows. Tapping the first row starts the detail screen with the
 * task bean. The detail's execute button opens a popup, and its two choices each start a different
 * next screen with the task's extras. Both choices are tried on the same detail activity, so the
 * button is pressed once for each popup.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.gartabex.customer.activity.charge.ChargeChongdianzhuangListActivity;
import com.gartabex.customer.activity.charge.ChargeTaskDetailActivity;
import com.gartabex.customer.activity.charge.ChargeTaskListActivity;
import com.gartabex.customer.model.charge.ChargeTaskBean;
import com.gartabex.customer.view.refresh.PullToRefreshListView;
import com.gartabex.customer.zbar.SaoMaChargeActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** The staff's charge tasks (after a failed load, a retry shows them) → a task → scan or pick a pile for it. */
public class ChargeTaskListActivityTest extends ChargingTest {

    @Test
    public void tasksRetryThenATaskOpensScanOrPileList() throws Exception {
        loginAs("U2001");
        // The removed entry is kept and added back before the retry. Until then the list finds no
        // tasks and must show the no-data image.
        JsonElement tasks = server.data.remove("chargeTasks");
        ChargeTaskListActivity list = Robolectric.buildActivity(ChargeTaskListActivity.class).setup().get();
        View noData = list.findViewById(R.id.activity_charge_task_list_iv_nodata);
        assertTrue(until(() -> noData.getVisibility() == View.VISIBLE));

        server.data.add("chargeTasks", tasks);
        noData.performClick();
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.activity_charge_task_list_lv);
        ListView rows = pull.getRefreshableView();
        // Two rows are expected once the retry's reload lands. Only after that are the list shown
        // and the image gone.
        assertTrue(until(() -> rows.getCount() == 2));
        assertEquals(View.VISIBLE, pull.getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
        view(rows, "鲁A77889");
        ArrayList<View> charging = new ArrayList<>();
        // Collects every row view whose text contains the charging label. Finding none shows the
        // list marks no untaken task as charging.
        rows.findViewsWithText(charging, "充电中", View.FIND_VIEWS_WITH_TEXT);
        assertTrue("untaken tasks are not charging", charging.isEmpty());
        // A null view is passed; the test expects position 0 to carry task T1002 in the
        // charge_task extra.
        rows.performItemClick(null, 0, 0);
        Intent open = nextActivity();
        assertEquals("T1002", ((ChargeTaskBean) open.getSerializableExtra("charge_task")).getTASK_ID());

        ChargeTaskDetailActivity detail = Robolectric.buildActivity(ChargeTaskDetailActivity.class, open).setup().get();
        View root = detail.getWindow().getDecorView();
        view(root, "鲁A77889");
        view(root, "15%");
        view(root, "奥体充电站");
        detail.findViewById(R.id.activity_charge_task_detail_btn_execute).performClick();
        // The popup's cancel choice leads to the pile list for the task's site, with the task's
        // charge type and id, and not to scanning.
        popupView(detail, R.id.pop_charge_tv_cancel).performClick();
        Intent piles = nextActivity();
        assertEquals(ChargeChongdianzhuangListActivity.class.getName(), piles.getComponent().getClassName());
        assertEquals("C2", piles.getStringExtra("site_id"));
        assertEquals("CHARGE1103", piles.getStringExtra("charge_type"));
        assertEquals("T1002", piles.getStringExtra("task_id"));

        // The button is pressed again so that a popup is shown for the ok choice, which starts the
        // scanner with the task and car ids.
        detail.findViewById(R.id.activity_charge_task_detail_btn_execute).performClick();
        popupView(detail, R.id.pop_charge_tv_ok).performClick();
        Intent scan = nextActivity();
        assertEquals(SaoMaChargeActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("T1002", scan.getStringExtra("task_id"));
        assertEquals("CAR6", scan.getStringExtra("car_id"));
    }
}
