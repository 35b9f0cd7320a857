/*
 * Shows parking details for the site received as "zcwd". It sets result 2 at once, so RobActivity
 * stops its ripple whenever this screen returns. onCreate starts two POST requests: loadSiteInfo
 * replaces site with the server's first match, and loadParkLock fetches a random park lock and
 * fills the views from that lock and the current site. The two run in parallel, so the site fields
 * shown come from the server copy only if its reply arrived first. The change button asks again
 * for a lock, and the seek bar labels are shifted by two.
 */
package com.gartabex.customer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.gartabex.customer.R;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.ParkLock;
import com.gartabex.customer.model.Zcwd;
import com.gartabex.customer.utils.SimpleIon;

import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class RobInfoActivity extends BaseActivity {
    private ImageView okButton;
    private DiscreteSeekBar seekBar;
    private ImageView changeButton;
    private TextView parkNumberView;
    private TextView parkAddressView;
    private TextView remainNumberView;
    private TextView hourPriceView;
    private TextView detailAddressView;
    /**
     * Starts as the intent extra and may be replaced by loadSiteInfo. siteId is sent in both
     * requests; the upper-case fields fill the views.
     */
    private Zcwd site;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_info);

        site = (Zcwd) getIntent().getSerializableExtra("zcwd");
        // Set before anything else, so every way of leaving this screen reports 2 to RobActivity.
        setResult(2);
        Log.d("RobInfoActivity", "siteId===========" + site.siteId);
        Log.d("RobInfoActivity", "siteId===========" + site.SITE_ID);
        Log.d("RobInfoActivity", "siteId===========" + site.siteAddr);

        parkNumberView = (TextView) findViewById(R.id.rob_park_number);
        parkAddressView = (TextView) findViewById(R.id.rob_park_address);
        remainNumberView = (TextView) findViewById(R.id.rob_park_remainNumber1);
        hourPriceView = (TextView) findViewById(R.id.rob_park_hourNumber);
        detailAddressView = (TextView) findViewById(R.id.rob_park_infodetailAddress);
        changeButton = (ImageView) findViewById(R.id.rob_park_change);
        seekBar = (DiscreteSeekBar) findViewById(R.id.rob_info_seekbar);
        okButton = (ImageView) findViewById(R.id.rob_park_infoOk);

        // Both requests run at once using the siteId of the intent's site.
        loadSiteInfo();
        loadParkLock();
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadParkLock();
            }
        });


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        seekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int value) {
                // The displayed value is the slider position plus 2, for example position 0 shows
                // 2 and position 3 shows 5.
                return value + 2;
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * POSTs siteId with type=1. An empty list keeps the intent's site, and a non-empty one
     * replaces it with the first entry.
     */
    private void loadSiteInfo() {
        String url = "https://server.example/acme/v1/app/getSiteInfoById.app";
        TypeToken typeToken = new TypeToken<DataResult<Zcwd>>() {
        };
        SimpleIon.ResultCallback resultCallback = new SimpleIon.ResultCallback() {
            @Override
            public void onResult(Object _result) {
                List<Zcwd> result = (List<Zcwd>) _result;
                if (result.size() > 0) {
                    site = result.get(0);
                }
            }
        };
        SimpleIon.execute(this,
                ((Builders.Any.U) ((Builders.Any.B) Ion.with(this).load("POST", url))
                        .setLogging("Login", Log.VERBOSE).setBodyParameter("siteId", site.siteId).setBodyParameter("type", "1")).as(typeToken),
                resultCallback);
    }

    /**
     * A null or empty result leaves the views unchanged. Otherwise each view is set only when its
     * value is non-null, using the site fields as they stand when the reply arrives.
     */
    private void loadParkLock() {
        String url = "https://server.example/acme/v1/app/randomParkLock.app";
        TypeToken typeToken = new TypeToken<DataResult<ParkLock>>() {
        };
        SimpleIon.ResultCallback resultCallback = new SimpleIon.ResultCallback() {
            @Override
            public void onResult(Object _result) {
                List<ParkLock> result = (List<ParkLock>) _result;
                if (result != null && result.size() > 0) {
                    ParkLock parkLock = result.get(0);
                    if (parkLock.getLOCK_NO() != null) {
                        parkNumberView.setText("车位："+parkLock.getLOCK_NO());
                    }
                    if (site.PARK_UNIT_PRICE != null) {
                        hourPriceView.setText(site.PARK_UNIT_PRICE);
                    }
                    if (site.SITE_NAME != null) {
                        parkAddressView.setText(site.SITE_NAME);
                    }
                    if (site.UNUSE_LOCK_COUNT != null) {
                        // The remaining-lock count is shown with the "个" counter suffix, for
                        // example 3 becomes "3个".
                        remainNumberView.setText(site.UNUSE_LOCK_COUNT+"个");
                    }
                    if (site.SITE_ADDR != null) {
                        detailAddressView.setText(site.SITE_ADDR);
                    }
                }
            }
        };
        SimpleIon.execute(this,
                ((Builders.Any.U) ((Builders.Any.B) Ion.with(this).load("POST", url))
                        .setLogging("Login", Log.VERBOSE).setBodyParameter("siteId", site.siteId)).as(typeToken),
                resultCallback);
    }
}
