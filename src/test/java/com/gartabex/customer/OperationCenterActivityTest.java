/*
 * Checks that the operations centre's function grid has two cells for site admin U2001 and four
 * for super admin U2002, and that cells start their screens. row and text, from OperationsTest,
 * draw a cell through the grid's adapter.
 */
package com.gartabex.customer;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.gartabex.customer.activity.OperationCenterActivity;
import com.gartabex.customer.activity.QuXiaoOrJieSuanDingDanActivity;
import com.gartabex.customer.activity.WeiHuCarListNormalAdminActivity;
import com.gartabex.customer.activity.WeiHuCarListSuperAdminActivity;
import com.gartabex.customer.activity.WeiHuLiShiDingDanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The operations centre's grid follows the staff level; each cell opens its screen. */
public class OperationCenterActivityTest extends OperationsTest {

    private String open(GridView grid, int cell) throws Exception {
        // The click passes the cell's drawn view, its position and id 0 to the grid's item
        // listener as a tap would; the started screen is then read off the queue.
        grid.performItemClick(row(grid, cell), cell, 0);
        return nextActivity().getComponent().getClassName();
    }

    @Test
    public void siteAdminAndSuperAdminGrids() throws Exception {
        loginAs("U2001");
        GridView grid = (GridView) Robolectric.buildActivity(OperationCenterActivity.class).setup().get().findViewById(R.id.gv_function);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(WeiHuCarListNormalAdminActivity.class.getName(), open(grid, 0));
        assertEquals(WeiHuLiShiDingDanActivity.class.getName(), open(grid, 1));

        loginAs("U2002");
        grid = (GridView) Robolectric.buildActivity(OperationCenterActivity.class).setup().get().findViewById(R.id.gv_function);
        assertEquals(4, grid.getAdapter().getCount());
        // Cell 2 exists only in the super admin's four-cell grid.
        assertEquals("取消/结算订单", text(row(grid, 2), R.id.tv_function));
        assertEquals(WeiHuCarListSuperAdminActivity.class.getName(), open(grid, 0));
        assertEquals(QuXiaoOrJieSuanDingDanActivity.class.getName(), open(grid, 2));
    }
}
