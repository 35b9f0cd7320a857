/*
 * Hosts three fragment tabs in a ViewPager under a SmartTabLayout, with a title bar whose left
 * button closes the screen and whose right button opens the scan screen. Intent extras are read in
 * onCreate before the views are set up. The right button forwards those extras according to the
 * charge type. Each time the screen resumes, it sends a local broadcast with REFRESH_ACTION.
 */
package com.gartabex.customer.activity.charge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.gartabex.customer.R;
import com.gartabex.customer.fragment.charge.ChongdianzhuangListKongxianFragment;
import com.gartabex.customer.fragment.charge.ChongdianzhuangListKuaichongFragment;
import com.gartabex.customer.fragment.charge.ChongdianzhuangListManchongFragment;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.zbar.SaoMaChargeActivity;

public class ChargeChongdianzhuangListActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Compared with the "type" extra; these are the same values as TYPE_ORDER and TYPE_SITE in
     * ChargeChongdianzhuangActivity.
     */
    public static String ORDER_TYPE_VALUE = "2";
    public static String SITE_TYPE_VALUE = "1";
    /**
     * Action of the local broadcast sent from onResume.
     */
    public static String REFRESH_ACTION = "chongdianzhuang_refresh";

    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private TextView titleText;

    private String type = "";
    private String chargeType = "";
    private String carId = "";
    private String extraValue = "";
    private String empId = "";
    private String taskId = "";
    private String orderId = "";
    private String gpsNum = "";
    private String siteName;
    private String siteId;

    ViewPager viewPager;
    SmartTabLayout tabLayout;

    FragmentPagerItemAdapter pagerAdapter;

    private int tabCount = 0;
    private int selectedTab = 0;


    /**
     * Reads every extra whatever the type; a missing extra replaces the "" default with null.
     */
    private void initIntentData() {

        empId = AccountData.loadAccount(this).empId;
        type = getIntent().getStringExtra("type");
        chargeType = getIntent().getStringExtra("charge_type");
        carId = getIntent().getStringExtra("car_id");//车辆id
        taskId = getIntent().getStringExtra("task_id");
        orderId = getIntent().getStringExtra("orderId");
        gpsNum = getIntent().getStringExtra("gps_num");
        siteName = getIntent().getStringExtra("site_name");
        siteId = getIntent().getStringExtra("site_id");

    }

    private void initViews() {
        leftLayout = (RelativeLayout) findViewById(R.id.title_rv_left);
        rightLayout = (RelativeLayout) findViewById(R.id.title_rv_right);
        titleText = (TextView) findViewById(R.id.title_tv_title);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

        // The adapter creates each fragment from its class in the order added, with tab titles
        // from string resources: the first tab is ChongdianzhuangListKongxianFragment, then the
        // kuaichong and manchong lists.
        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add(R.string.charge_chongdianzhuang_kongxian, ChongdianzhuangListKongxianFragment.class)
                .add(R.string.charge_chongdianzhuang_kuaichong, ChongdianzhuangListKuaichongFragment.class)
                .add(R.string.charge_chongdianzhuang_manchong, ChongdianzhuangListManchongFragment.class)
                .create());

        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, because the tab strip is built from the pager's adapter.
        tabLayout.setViewPager(viewPager);

        // Only site lists get a title here; otherwise the title waits for setTitleText.
        if(SITE_TYPE_VALUE.equals(type)){
            titleText.setText("" + siteName);
        }
    }


    /**
     * Lets other code replace the title. It works only after initViews, because titleText is null
     * before then.
     */
    public void setTitleText(String text){
        titleText.setText(text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_rv_left:
                finish();
                break;
            case R.id.title_rv_right:
                Intent intent = new Intent(this, SaoMaChargeActivity.class);
                intent.putExtra("charge_type", chargeType);
                // car_id is prefixed with "", so a null becomes "null"; the other extras are
                // passed as they are.
                intent.putExtra("car_id", "" + carId);
                // Which extras are added depends on chargeType: "CHARGE1103" adds the task id,
                // "CHARGE1102" the order id and GPS number, "CHARGE1101" the order id, and
                // "CHARGE1104" nothing more. Other types send only charge_type and car_id.
                if ("CHARGE1103".equals(chargeType)) {
                    intent.putExtra("task_id", taskId);
                } else if ("CHARGE1102".equals(chargeType)) {

                    intent.putExtra("order_id", orderId);
                    intent.putExtra("gps_num", gpsNum);

                } else if ("CHARGE1104".equals(chargeType)) {
                } else if ("CHARGE1101".equals(chargeType)) {
                    intent.putExtra("order_id", orderId);
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongdianzhuang_list_layout);
        // initIntentData must run first, because initViews reads type and siteName to set the
        // title.
        initIntentData();
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also sent on the first resume right after onCreate.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(REFRESH_ACTION));
    }
}
