/*
 * Shows the parking locks of one site and lets the user pick a lock, create a lock order for it
 * and, in mode 3, lower the lock and later return the car. createRequest runs first in the flow:
 * it loads the user id and the Zcwd extra and picks siteId, which every later request posts.
 * onCreate requests page 1 through loadPage, which fills the grid and attaches the tap handler
 * that shows lock details and the order button. showData builds a horizontal page strip with
 * initRecyclerView, whose counts come from a single full-site request. returnCar and finishOrder
 * close the car order and move on to OrderInfoActivity.
 */
package com.gartabex.customer.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.future.ResponseFuture;
import com.gartabex.customer.R;
import com.gartabex.customer.adapter.GridPageAdapter;
import com.gartabex.customer.adapter.ParkAdapter;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Order;
import com.gartabex.customer.model.Park;
import com.gartabex.customer.model.ParkLock;
import com.gartabex.customer.model.Zcwd;
import com.gartabex.customer.utils.SimpleIon;
import com.gartabex.customer.wxapi.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on createRequest having set zcwd, siteId and userId before onCreate reaches its zcwd
 * reads; onCreate itself never assigns them.
 */
public class ParkSpaceActivity extends CommonBaseActivity<Park> {

    private TextView noticeText1;
    private TextView noticeText2;
    private TextView promptText;
    private TextView titleText;
    private GridView gridView;
    private LinearLayout  parkInfoContainer;
    private String siteId;
    private List<Park> parkList;
    private TextView parkPlockText;
    private Order order;
    /**
     * Written on the AsyncTask worker thread and read in onPostExecute; it is reset to "" on each
     * run, so a null response body counts as a failure.
     */
    private String openDoorResult = "";
    private String orderMethod;
    private Park selectedPark;
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private GridPageAdapter parkAdapter;
    /**
     * Read from the "tag" intent extra with default 0. Modes 1, 2 and 3 pick the order method,
     * mode 2 hides the return item, and only mode 3 lowers the lock and allows returning the car.
     */
    private int mode;
    private Zcwd zcwd;
    public String userId;
    /**
     * Static, so it is shared by every instance of this activity and outlives it; it is set after
     * a mode 3 lock order succeeds and read by returnCar to finish that lock order.
     */
    public static ParkLock currentParkLock;
    /**
     * Server pages are 1-based, which is why the page strip maps position 0 to page 1.
     */
    private int currentPage = 1;
    /**
     * Page size sent to the server and also the slice size used to count occupied locks per page
     * in loadLockStatusCounts.
     */
    private int pageIndex = 40;

    /**
     * Reset to 0 at the start of each page slice, so after the loop it holds only the last page's
     * count.
     */
    private int occupiedCount = 0;

    /**
     * Posts siteId, page number pg, page size and userId, then replaces parkList, the grid adapter
     * and the tap listener with ones built for this page. An empty response leaves the grid and
     * the previous parkList untouched.
     */
    private void loadPage(int pg) {
        SimpleIon.execute(ParkSpaceActivity.this, Ion.with(this)
                .load("POST", "https://server.carshare.example/carshare/v1/app/getParkLockBySiteId.app")
                .setLogging("Login", Log.VERBOSE)
                .setBodyParameter("siteId", siteId)
                .setBodyParameter("currentPage", pg + "")
                .setBodyParameter("pageIndex", pageIndex + "")
                .setBodyParameter("userId", userId)
                .as(new TypeToken<DataResult<Park>>() {
                }), new SimpleIon.ResultCallback() {
            @Override
            public void onResult(Object data) {
                // The callback delivers the result as Object; it is cast to the element type named
                // in the TypeToken above.
                parkList = (List<Park>) data;
                Log.d("ParkSpaceActivity", "park.size===========" + parkList.size());
                if (parkList.size() > 0) {
                    // 加载数据列表
                    gridView.setAdapter(new ParkAdapter(ParkSpaceActivity.this, parkList));
                    selectedPark = parkList.get(0);
                    // 给列表绑定事件
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        // These belong to the listener, so lockId keeps the lock of the most
                        // recent tap and the down button acts on that lock.
                        String lockId;
                        private TextView numberText,  addressText, routeText;
                        private LinearLayout dismissLayout;
                        private Button downButton;

                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view,
                                                final int position, long id) {

                            // Both branches inflate a fresh detail panel; only the first also
                            // forces the container visible, otherwise relying on showData having
                            // already done so.
                            if (Integer.valueOf(zcwd.ALL_LOCK_COUNT) <= 40) {
                                parkInfoContainer.setVisibility(View.VISIBLE);
                                parkInfoContainer.removeAllViews();
                                parkInfoContainer.addView(View.inflate(ParkSpaceActivity.this, R.layout.stop_park_detailinfo , null));
                            } else {
                                parkInfoContainer.removeAllViews();
                                parkInfoContainer.addView(View.inflate(ParkSpaceActivity.this, R.layout.stop_park_detailinfo , null));
                            }

                            // findViewById searches the whole activity, so it finds the views of
                            // the panel just inflated because removeAllViews dropped the previous
                            // one.
                            numberText = (TextView) findViewById(R.id.park_info_number);
                            // position indexes parkList, which holds only the page that was last
                            // loaded, not the whole site.
                            numberText.setText("车位号： " + parkList.get(position).getLOCK_NO());

                            addressText = (TextView) findViewById(R.id.park_info_address);
                            addressText.setText(zcwd.SITE_ADDR);

                            routeText = (TextView) findViewById(R.id.park_info_route);
                            routeText.setText(parkList.get(position).getMARK());

                            dismissLayout = (LinearLayout) findViewById(R.id.park_image_dimiss);
                            lockId = parkList.get(position).getLOCK_ID();
                            // Closing the detail swaps the page strip back in and rebuilds it,
                            // which re-requests every lock of the site for the counts.
                            dismissLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    parkInfoContainer.removeAllViews();
                                    parkInfoContainer.addView(View.inflate(ParkSpaceActivity.this, R.layout.stop_park_divide, null));
                                    initRecyclerView();
                                }
                            });

                            downButton = (Button) findViewById(R.id.park_info_down);
                            downButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The three modes send the same order request and differ in
                                    // orderMethod and what follows; any other mode, such as the
                                    // default 0, does nothing on this tap.
                                    if (mode == 3) {
                                        orderMethod = "USER2903";
                                        // With no lock id, no request is sent and nothing is
                                        // shown.
                                        if (lockId != null) {
                                            // 生成车位锁单
                                            SimpleIon.execute(ParkSpaceActivity.this, Ion.with(ParkSpaceActivity.this)
                                                    .load("POST", "https://server.carshare.example/carshare/v1/app/generateParkLockOrder.app")
                                                    .setLogging("Login", Log.VERBOSE)
                                                    .setBodyParameter("lockId", lockId)
                                                    .setBodyParameter("userId", userId)
                                                    .setBodyParameter("orderMethod", orderMethod)
                                                    .setBodyParameter("siteId", siteId)
                                                    .as(new TypeToken<DataResult<ParkLock>>() {
                                                    }), new SimpleIon.ResultCallback() {
                                                @Override
                                                public void onResult(Object data) {
                                                    List<ParkLock> result = (List<ParkLock>) data;
                                                    Log.d("ParkSpaceActivity", "parkLock_size" + result.size());
                                                    if (result.size() > 0) {
                                                        // 生成锁单成功
                                                        currentParkLock = result.get(0);

                                                        // 下降车位锁
                                                        SimpleIon.execute(ParkSpaceActivity.this, Ion.with(ParkSpaceActivity.this)
                                                                .load("POST", "https://server.carshare.example/gz-broker/lock/control/close/" + lockId)
                                                                .setLogging("Login", Log.VERBOSE)
                                                                .as(new TypeToken<DataResult<ParkLock>>() {
                                                                }), new SimpleIon.ResultCallback() {
                                                            @Override
                                                            public void onResult(Object data) {
                                                                List<ParkLock> result = (List<ParkLock>) data;
                                                                // The toast appears only for a non-empty response;
                                                                // an empty one is silently ignored.
                                                                if (result.size() > 0) {
                                                                    Toast.makeText(ParkSpaceActivity.this, "车锁已下降，请停车", Toast.LENGTH_LONG).show();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    }
                                    else if (mode == 1) {
                                        // Same order request as mode 3 with a different
                                        // orderMethod; on success it only shows a toast and the
                                        // lock is not lowered.
                                        orderMethod = "USER2901";
                                        if (lockId != null) {
                                            // 生成车位锁单
                                            SimpleIon.execute(ParkSpaceActivity.this, Ion.with(ParkSpaceActivity.this)
                                                    .load("POST", "https://server.carshare.example/carshare/v1/app/generateParkLockOrder.app")
                                                    .setLogging("Login", Log.VERBOSE)
                                                    .setBodyParameter("lockId", lockId)
                                                    .setBodyParameter("userId", userId)
                                                    .setBodyParameter("orderMethod", orderMethod)
                                                    .setBodyParameter("siteId", siteId)
                                                    .as(new TypeToken<DataResult<ParkLock>>() {
                                                    }), new SimpleIon.ResultCallback() {
                                                @Override
                                                public void onResult(Object data) {
                                                    List<ParkLock> result = (List<ParkLock>) data;
                                                    if (result.size() > 0) {
                                                        // 生成锁单成功
                                                        Toast.makeText(ParkSpaceActivity.this, "车位锁订单已生成", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                    else if (mode == 2) {
                                        // Same as mode 1 apart from orderMethod.
                                        orderMethod = "USER2902";
                                        if (lockId != null) {
                                            // 生成车位锁单
                                            SimpleIon.execute(ParkSpaceActivity.this, Ion.with(ParkSpaceActivity.this)
                                                    .load("POST", "https://server.carshare.example/carshare/v1/app/generateParkLockOrder.app")
                                                    .setLogging("Login", Log.VERBOSE)
                                                    .setBodyParameter("lockId", lockId)
                                                    .setBodyParameter("userId", userId)
                                                    .setBodyParameter("orderMethod", orderMethod)
                                                    .setBodyParameter("siteId", siteId)
                                                    .as(new TypeToken<DataResult<ParkLock>>() {
                                                    }), new SimpleIon.ResultCallback() {
                                                @Override
                                                public void onResult(Object data) {
                                                    List<ParkLock> result = (List<ParkLock>) data;
                                                    if (result.size() > 0) {
                                                        // 生成锁单成功
                                                        Toast.makeText(ParkSpaceActivity.this, "车位锁订单已生成", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });
                                        }
                                    }

                                }
                            });

                        }

                    });

                }

            }
        });
    }

    /**
     * Fetches every lock of the site in one request by sending the total as the page size, then
     * counts, per pageIndex-sized slice, the locks whose STATUS equals "LOCK0303". The counts go
     * to the adapter, one string per page. A total of 0 sends no request, and a non-numeric
     * ALL_LOCK_COUNT makes Integer.valueOf throw NumberFormatException.
     */
    private void loadLockStatusCounts() {
        // Final because the async callback captures it; entry i is the count for page i + 1.
        final List<String> lockCounts = new ArrayList<>();
        int allLockCount = Integer.valueOf(zcwd.ALL_LOCK_COUNT);
        if (allLockCount > 0) {
            SimpleIon.execute(ParkSpaceActivity.this, Ion.with(this)
                    .load("POST", "https://server.carshare.example/carshare/v1/app/getParkLockBySiteId.app")
                    .setLogging("Login", Log.VERBOSE)
                    .setBodyParameter("siteId", siteId)
                    .setBodyParameter("currentPage", "1")
                    .setBodyParameter("pageIndex", allLockCount + "")
                    .setBodyParameter("userId", userId)
                    .as(new TypeToken<DataResult<Park>>() {
                    }), new SimpleIon.ResultCallback() {
                @Override
                public void onResult(Object data) {
                    List<Park> result = (List<Park>) data;
                    if (result.size() > 0) {
                        // Pages are cut client-side from the single full response, pageIndex
                        // entries each. For example, 85 locks with pageIndex 40 give 85 / 40 = 2
                        // plus one for the remainder of 5, so 3 pages.
                        int pgs = result.size() / pageIndex;
                        if (result.size() % pageIndex > 0) {
                            pgs = pgs + 1;
                        }
                        for (int i = 0; i < pgs; i++) {
                            occupiedCount = 0;
                            for (int j = 0; j < pageIndex; j++) {
                                // This stops the last, shorter page at the end of the list. With
                                // 85 locks, page 3 reads indexes 80 to 84 and breaks at 85.
                                if ((i) * pageIndex + j != result.size()) {
                                    // Each status must be non-null, since equals is called on it.
                                    if (result.get((i) * pageIndex + j).getSTATUS().equals("LOCK0303")) {
                                        occupiedCount++;
                                    }
                                } else {
                                    break;
                                }
                            }
                            lockCounts.add("" + occupiedCount);
                        }
                        // Called once, after every page has been counted.
                        parkAdapter.addAvailableCounts(lockCounts);
                    }
                }
            });
        }
    }

    /**
     * Must run after a layout containing recyclerViewId has been added to the container, because
     * findViewById only finds views already in the hierarchy.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewId);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // 0 is LinearLayoutManager.HORIZONTAL, so the page buttons scroll sideways.
        mLayoutManager.setOrientation(0);
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter starts empty; fillPageNumbers fills its labels right away and
        // loadLockStatusCounts adds the counts once the network reply arrives.
        parkAdapter = new GridPageAdapter(new ArrayList<String>(), this, new GridPageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                 Toast.makeText(getApplication(), "已点击"+position, Toast.LENGTH_LONG).show();
                 // Positions are 0-based and server pages 1-based, so tapping position 0 loads
                 // page 1.
                 loadPage(position+1);
            }
        }, new ArrayList<String>());

        // 加载页面数据
        recyclerView.setAdapter(parkAdapter);
        fillPageNumbers();
        loadLockStatusCounts();
    }

    /**
     * For example, an ALL_LOCK_COUNT of "3" gives the labels "1", "2" and "3", passed to addSpaces
     * together with the count 3.
     */
    private void fillPageNumbers() {
        List<String> list = new ArrayList<>();
        // One label per lock of the site.
        int listSize = Integer.valueOf(zcwd.ALL_LOCK_COUNT);
        for (int i = 1; i <= listSize; i++) {
            list.add(i + "");
        }
        parkAdapter.addSpaces(list, listSize);
    }


    /**
     * Shows a progress dialog, then sends the broker openDoor request for order.GPS_NUM off the
     * main thread. In mode 3, when a lock order is stored, it finishes that lock order at the same
     * time, without waiting for the door result. order must be non-null here.
     */
    private void returnCar() {
        // Created once on first use and reused on later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("努力加载中...");
            progressDialog.show();
        }

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Runs on the worker thread; a null byte array leaves the result empty, which
                // onPostExecute treats as failure.
                byte[] bytes = HttpUtil.fetchBytes("https://server.carshare.example/gz-broker/car/control/openDoor/" + order.GPS_NUM + "/2");
                openDoorResult = "";
                if (bytes != null) {
                    openDoorResult = new String(bytes);
                }

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Success is any response containing "suc" anywhere; anything else, including an
                // empty body, shows the failure toast.
                if (openDoorResult.indexOf("suc") >= 0) {
                    finishOrder();
                } else {
                    Toast.makeText(ParkSpaceActivity.this, "锁车操作失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();

        if (mode == 3 && currentParkLock != null) {
            Log.d("ParkSpaceActivity", "parkLock_id0" + currentParkLock.ORDER_ID);

            Log.d("ParkSpaceActivity", "parkLock_id1" + currentParkLock.toString());
            if (currentParkLock.ORDER_ID != null) {
                // Posts the account empId, the same value createRequest stored in userId. The
                // response is ignored.
                String empId = AccountData.loadAccount(ParkSpaceActivity.this).empId;
                SimpleIon.execute(ParkSpaceActivity.this, Ion.with(ParkSpaceActivity.this)
                        .load("POST", "https://server.carshare.example/carshare/v1/app/finishParkLockOrder.app")
                        .setLogging("Login", Log.VERBOSE)
                        .setBodyParameter("userId", empId)
                        .setBodyParameter("orderId", currentParkLock.ORDER_ID)
                        .as(new TypeToken<DataResult<ParkLock>>() {
                        }), new SimpleIon.ResultCallback() {
                    @Override
                    public void onResult(Object data) {

                    }
                });
            }
        }

    }

    /**
     * Posts the car order id with siteId as the return site. Every response sets the
     * "orderstatusrefresh" flag in the "zizicar" preferences; a non-empty one also opens
     * OrderInfoActivity with the returned order and closes this screen.
     */
    private void finishOrder() {

        SimpleIon.execute(ParkSpaceActivity.this, Ion.with(ParkSpaceActivity.this)
                .load("POST", "https://server.carshare.example/carshare/v1/app/finishOrder.app")
                .setLogging("Login", Log.VERBOSE)
                .setBodyParameter("userId", userId)
                .setBodyParameter("orderId", order.ORDER_ID)
                .setBodyParameter("rcarSite", siteId)
                .as(new TypeToken<DataResult<Order>>() {
                }), new SimpleIon.ResultCallback() {
            @Override
            public void onResult(Object data) {
                SharedPreferences sharedPreferences=getSharedPreferences("zizicar", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Written before the result is checked, so even an empty response sets the flag.
                editor.putInt("orderstatusrefresh", 1);
                editor.commit();

                List<Order> result = (List<Order>) data;
                if (result.size() > 0) {

                    // This local shadows the order field, so the next screen receives the server's
                    // updated order rather than the intent's.
                    Order order = result.get(0);
                    Intent intent = new Intent(ParkSpaceActivity.this, OrderInfoActivity.class);
                    intent.putExtra("order", order);
                    startActivity(intent);
                    finish();

                }
            }
        });
    }

    /**
     * Both branches do the same thing; items is not used, since the grid is filled by loadPage
     * instead.
     */
    @Override
    void showData(List<Park> items) {
        if (Integer.valueOf(zcwd.ALL_LOCK_COUNT) <= 40) {
            parkInfoContainer.setVisibility(View.VISIBLE);
            parkInfoContainer.addView(View.inflate(this, R.layout.stop_park_divide, null));
            initRecyclerView();
        } else {
            parkInfoContainer.setVisibility(View.VISIBLE);
            parkInfoContainer.addView(View.inflate(this, R.layout.stop_park_divide, null));
            initRecyclerView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkspace);
        titleText = (TextView) findViewById(R.id.qwwd);
        // 添加Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.navi_back);
        }

        // May be null when the extra is missing; returnCar and finishOrder read its fields.
        order = (Order) getIntent().getSerializableExtra("order");
        mode = getIntent().getIntExtra("tag", 0);

        noticeText1 = (TextView) findViewById(R.id.park_text_notice1);
        // Html.fromHtml turns the font tags into red spans.
        noticeText1.setText(Html.fromHtml("车位锁下降后<font color=red>3分钟之内有效,</font>"));
        noticeText2 = (TextView) findViewById(R.id.park_text_notice2);
        noticeText2.setText(Html.fromHtml("超过3分钟，车位锁将<font color=red>自动上升</font>"));

        promptText = (TextView) findViewById(R.id.park_text_prompt);
        gridView = (GridView) findViewById(R.id.gridview_stop_number);
        parkPlockText = (TextView) findViewById(R.id.park_plock);
        parkInfoContainer = (LinearLayout) findViewById(R.id.stop_park_info);

        // Loads page 1 of the site's locks into the grid.
        loadPage(currentPage);

        // zcwd must already be non-null here, since onCreate never assigns it.
        parkPlockText.setText(zcwd.PLOCK_REMARK);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_return_car, menu);

        MenuItem menuItem = menu.findItem(R.id.action_return_car);

        // Mode 2 hides the return car action.
        if (mode == 2) {
            menuItem.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_return_car) {
            // The action is reported as handled in every mode but only acts in mode 3.
            if (mode == 3) {
                Toast.makeText(this, "还车", Toast.LENGTH_LONG).show();
                returnCar();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Besides building the first request, this is the only place userId, zcwd and siteId are set,
     * and every other request depends on them.
     */
    @Override
    protected ResponseFuture<DataResult<Park>> createRequest() {
        userId = AccountData.loadAccount(this).empId;
        zcwd = (Zcwd) getIntent().getSerializableExtra("zcwd");
        // Takes whichever of SITE_ID and siteId is set. For example, SITE_ID null and siteId "A"
        // give "A"; if both are set or both are null, siteId keeps its previous value, null on
        // first use.
        if (zcwd.SITE_ID == null && zcwd.siteId != null) {
            siteId = zcwd.siteId;
        } else if (zcwd.SITE_ID != null && zcwd.siteId == null) {
            siteId = zcwd.SITE_ID;
        }

        return Ion.with(this)
                .load("POST", "https://server.carshare.example/carshare/v1/app/getParkLockBySiteId.app")
                .setLogging("ListOrderActivity", Log.VERBOSE)
                .setTimeout(3000)
                .setLogging("Login", Log.VERBOSE)
                .setBodyParameter("siteId", siteId)
                .setBodyParameter("currentPage", "1")
                .setBodyParameter("pageIndex", "40")
                .setBodyParameter("userId", userId)
                .as(new TypeToken<DataResult<Park>>() {
                });
    }
}
