/*
 * Fills the detail views from the Violation in the intent extra. When it has an image URL, the
 * image is loaded and opens in ShowImageActivity on tap.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.model.Violation;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 违章详情: the violation picked in the list ("car"); its scan opens full screen.
 */
public class ViolationDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_detail);
        // The fine line built below reads, for a fine of 200 and 3 points, ¥ 200元  3分.
        final Violation violation = (Violation) getIntent().getSerializableExtra("car");
        ((TextView) findViewById(R.id.violation_car_num)).setText(violation.CAR_NUM);
        ((TextView) findViewById(R.id.violation_time)).setText(violation.VIOLA_TIME);
        ((TextView) findViewById(R.id.violation_address)).setText(violation.VIOLA_ADDRESS);
        ((TextView) findViewById(R.id.violation_descri)).setText(violation.VIOLA_DESCRI);
        ((TextView) findViewById(R.id.violation_fine)).setText("¥ " + violation.VIOLA_FINE + "元  " + violation.VIOLA_POINT + "分");
        // Status codes other than CAR0501 to CAR0503 show an empty status.
        String status = "";
        if ("CAR0501".equals(violation.VIOLA_STATUS)) {
            status = "未处理";
        } else if ("CAR0502".equals(violation.VIOLA_STATUS)) {
            status = "已处理";
        } else if ("CAR0503".equals(violation.VIOLA_STATUS)) {
            status = "审核中";
        }
        ((TextView) findViewById(R.id.violation_status)).setText(status);
        ImageView scan = (ImageView) findViewById(R.id.violation_image);
        // With a null or empty URL, the image view keeps its layout content and gets no click
        // listener.
        if (violation.file1 != null && violation.file1.length() > 0) {
            ImageLoader.getInstance().displayImage(violation.file1, scan);
            scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ViolationDetailActivity.this, ShowImageActivity.class);
                    // ShowImageActivity receives the URL under ImageUrl.
                    intent.putExtra("ImageUrl", violation.file1);
                    startActivity(intent);
                }
            });
        }
    }
}
