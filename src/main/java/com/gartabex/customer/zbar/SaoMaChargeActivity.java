/*
 * Scanning screen for a charging pile. The scanner view runs only while the activity is resumed,
 * and each decoded text is taken as the pile id. The charge_type extra of the launching intent
 * picks the route: CHARGE1105 goes out as a local broadcast, and any other value, null included,
 * opens the pile detail with the car, GPS, order and task extras copied across. After one
 * non-empty scan the screen finishes.
 */
package com.gartabex.customer.zbar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.Result;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.BaseActivity;
import com.gartabex.customer.activity.charge.ChargeChongdianzhuangXiangQingActivity;
import com.gartabex.customer.activity.charge.WeiHuChongDianZhuangListActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a charging pile's code (the pile's id) and goes on to charge there: the pile detail with
 * the charge type and the car, order and task it was started for; for a staff charge (CHARGE1105)
 * the staff pile list gets the pile through its "charge" broadcast.
 */
public class SaoMaChargeActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView scannerView;

    @Override
    public void handleResult(Result rawResult) {
        String pileId = rawResult.getText();
        // An empty scan shows a toast and sets the handler and camera up again so that another
        // scan can be taken. The screen stays open.
        if (TextUtils.isEmpty(pileId)) {
            Toast.makeText(this, "未获取到数据", Toast.LENGTH_LONG).show();
            scannerView.setResultHandler(this);
            scannerView.startCamera();
            return;
        }
        Intent from = getIntent();
        String chargeType = from.getStringExtra("charge_type");
        // The constant comes first in equals, so a missing charge_type extra falls to the detail
        // branch instead of throwing.
        if ("CHARGE1105".equals(chargeType)) {
            Intent charge = new Intent(WeiHuChongDianZhuangListActivity.chargeAction);
            charge.putExtra("pileId", pileId);
            // A local broadcast only reaches receivers registered in this process with
            // LocalBroadcastManager. The staff list must therefore already be listening, because
            // nothing is started here.
            LocalBroadcastManager.getInstance(this).sendBroadcast(charge);
        } else {
            Intent intent = new Intent(this, ChargeChongdianzhuangXiangQingActivity.class);
            intent.putExtra("PILE_ID", pileId);
            intent.putExtra("CHARGE_TYPE", chargeType);
            intent.putExtra("CAR_ID", from.getStringExtra("car_id"));
            intent.putExtra("GPS_NUM", from.getStringExtra("gps_num"));
            intent.putExtra("ORDER_ID", from.getStringExtra("order_id"));
            intent.putExtra("TASK_ID", from.getStringExtra("task_id"));
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_scan);
        scannerView = (ZXingScannerView) findViewById(R.id.scannerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is held only between onResume and onPause. Leaving the screen frees it, and
        // returning starts scanning again.
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }
}
