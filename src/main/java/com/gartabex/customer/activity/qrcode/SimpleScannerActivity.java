/*
 * Scans a barcode with the camera, looks up the car whose id is the scanned text, and opens that
 * car's info screen when its state allows. The camera runs only while the activity is resumed:
 * onResume registers this activity as the result handler and starts it, and onPause stops it.
 * After a scan, handleResult hands the text to searchCarInfo. Each outcome handled here, other
 * than opening the info screen, ends by re-registering the handler and restarting the camera,
 * either at once or when the user dismisses a dialog, so scanning can go on.
 */
package com.gartabex.customer.activity.qrcode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.gartabex.customer.R;
import com.gartabex.customer.activity.BaseActivity;
import com.gartabex.customer.activity.CarInfoActivity;
import com.gartabex.customer.model.CarInfo;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.utils.SimpleIon;

import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class SimpleScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView scannerView;
    private AlertDialog dialog = null;

    String lastCode = "";
    String lastMessage = "";
    String lastResult = "";
    String lastPlate = "";
    String lastStatus = "";
    String lastText = "";
    private int retryCount = 1;
    private int maxRetries = 1;

    public void searchCarInfo(final String carId) {
        // The scanned text is URL-encoded so that any content forms a valid query value.
        String url = "https://server.carshare.example/api/v1/app/getCarInfoByCarId.app?carId=" + Uri.encode(carId);

        // Requests the body as DataResult<CarInfo>; the callback treats the object it receives as
        // a List<CarInfo>.
        SimpleIon.execute(this, ((Builders.Any.B) Ion.with(this).load(url)).as(new TypeToken<DataResult<CarInfo>>() {
        }), new SimpleIon.ResultCallback() {

            @Override
            public void onResult(Object obj) {
                List<CarInfo> results = (List<CarInfo>) obj;
                // Only the first car in the list is used. An empty list shows a not-found dialog
                // instead.
                if (results.size() > 0) {
                    CarInfo carInfo = results.get(0);
                    if (carInfo.CAR_STATE != null) {

                        // The state is compared after trimming, so surrounding whitespace does not
                        // matter. Only "CAR0101" opens the info screen, and the scanner then
                        // finishes, so going back does not return to it.
                        if (carInfo.CAR_STATE.toString().trim().equals("CAR0101")) {
                            Intent intent = new Intent(SimpleScannerActivity.this, CarInfoActivity.class);
                            intent.putExtra("carid", carId);
                            startActivity(intent);
                            finish();
                        } else {
                            // Any other state shows a dialog saying the car is already rented;
                            // scanning resumes only after the user taps its button.
                            new android.support.v7.app.AlertDialog.Builder(SimpleScannerActivity.this).setTitle("提示").setMessage("该车辆已被出租。").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    scannerView.setResultHandler(SimpleScannerActivity.this);
                                    scannerView.startCamera();
                                }
                            }).show();
                        }

                    } else {
                        // When no state is reported, scanning resumes at once with no dialog.
                        scannerView.setResultHandler(SimpleScannerActivity.this);
                        scannerView.startCamera();
                    }
                } else {
                    new android.support.v7.app.AlertDialog.Builder(SimpleScannerActivity.this).setTitle("提示").setMessage("未找到该车辆信息。").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            scannerView.setResultHandler(SimpleScannerActivity.this);
                            scannerView.startCamera();
                        }
                    }).show();
                }
            }
        });
    }

    @Override
    public void handleResult(Result rawResult) {
        // An empty scan shows a toast and resumes scanning immediately, without making a request.
        if (!TextUtils.isEmpty(rawResult.getText())) {
            // 只要扫到车以后，开始通过 后台间接调用接口去查看车辆信息
            searchCarInfo(rawResult.getText()); // 搜索具体的车辆信息
        } else {
            Toast.makeText(this, "未获取到数据", Toast.LENGTH_LONG).show();

            scannerView.setResultHandler(this);
            scannerView.startCamera();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_scan);
        // The camera is not started here; onResume does that, and it also runs right after
        // onCreate.
        scannerView = (ZXingScannerView) findViewById(R.id.scannerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the activity leaves the foreground, pairing with the start
        // in onResume.
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }
}
