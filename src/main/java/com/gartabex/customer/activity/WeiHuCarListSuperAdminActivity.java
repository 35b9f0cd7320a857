/*
 * Super-admin copy of the normal-admin car list, built on its own layout and fragment classes. It
 * shows the account's site, split into idle and in-maintenance tabs. The title opens a site
 * picker, and a returned site replaces siteId and siteName. The change is then announced by a
 * local broadcast, and getSiteId hands the current id to other code.
 */
package com.gartabex.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.gartabex.customer.R;
import com.gartabex.customer.fragment.WeiHuCarSuperKongxianFragment;
import com.gartabex.customer.fragment.WeiHuCarSuperWeihuzhongFragment;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.SiteWeihuBean;

import java.util.ArrayList;

public class WeiHuCarListSuperAdminActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Same value as the normal-admin activity's siteChangeAction. Local receivers cannot tell
     * which screen sent a change.
     */
    public static String siteChangeAction = "site_change";
    SmartTabLayout tabLayout;
    ViewPager viewPager;
    FragmentPagerItemAdapter pagerAdapter;
    private ViewGroup titleBar;
    private RelativeLayout leftLayout, titleLayout, rightLayout;
    private ImageView leftIcon, rightIcon;
    private TextView titleText;
    // 站点信息
    private String siteId, siteName;
    private ArrayList<SiteWeihuBean> sites = new ArrayList<>();

    /**
     * 加载登陆账号信息
     */
    private void loadAccountInfo() {
        // The account's sites field becomes siteId, and the account is loaded once for each of the
        // two fields.
        siteId = AccountData.loadAccount(this).sites;
        siteName = AccountData.loadAccount(this).siteName;
    }


    /**
     * 初始化界面
     */
    private void initViews() {
        titleBar = (ViewGroup) this.findViewById(R.id.page_title);
        leftLayout = (RelativeLayout) titleBar.findViewById(R.id.title_rv_left);
        titleLayout = (RelativeLayout) titleBar.findViewById(R.id.title_rv_title);
        rightLayout = (RelativeLayout) titleBar.findViewById(R.id.title_rv_right);
        leftIcon = (ImageView) titleBar.findViewById(R.id.title_iv_left);
        titleText = (TextView) titleBar.findViewById(R.id.title_tv_title);
        rightIcon = (ImageView) titleBar.findViewById(R.id.title_iv_right);
        rightLayout.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.drawable.search1);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);

        Drawable drawable= getResources().getDrawable(R.drawable.arrow_down);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleText.setCompoundDrawablePadding(20);
        titleText.setCompoundDrawables(null,null,drawable,null);

        // The super-admin fragments fill the same two tab positions: idle at index 0 and in
        // maintenance at index 1.
        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("空闲", WeiHuCarSuperKongxianFragment.class)
                .add("运维中", WeiHuCarSuperWeihuzhongFragment.class)
                .create());

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        leftLayout.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        // If the account has no site name, the title shows the text "null".
        titleText.setText("" + siteName);
    }

    public String getSiteId() {
        return siteId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, and data must be non-null on RESULT_OK. Request code 11 from
        // onClick is the only launch.
        if (Activity.RESULT_OK == resultCode) {
            siteId = data.getStringExtra("siteId");
            siteName = data.getStringExtra("siteName");
            titleText.setText(siteName);
            // Fields and title are updated before the broadcast, so anyone reacting to it reads
            // the new siteId.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(siteChangeAction));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_rv_left:
                finish();
                break;
            case R.id.title_rv_title:
                // 查看区域切换
                Intent intent=new Intent(WeiHuCarListSuperAdminActivity.this, WeiHuSelectSiteActivity.class);
                intent.putExtra("siteName",siteName);
                startActivityForResult(intent, 11);
                break;
            case R.id.title_rv_right:
                // Search opens as a plain start, with no result expected and no site passed along.
                startActivity(new Intent(this, WeiHuCarSearchActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weihu_car_list_super_admin_layout);
        // Account data is loaded first, because initViews reads siteName for the title.
        loadAccountInfo();
        initViews();
    }


}
