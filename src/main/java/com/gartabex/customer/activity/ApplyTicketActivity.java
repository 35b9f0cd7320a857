/*
 * Collects invoice details for one or more orders and posts them to the server. onCreate binds the
 * form and reads the signed-in account, whose mobile number prefills the phone field. It also
 * shows the "money" extra followed by 元. The submit button checks that company title, recipient,
 * phone and address are all non-empty, and shows a toast for the first one that is missing. Only
 * then does it call submitApplication, which sends the form with the account's empId and the
 * "orderIds" extra, and a success toast and finish follow the result.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.model.AccountData;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.model.Wallet;
import com.gartabex.customer.utils.SimpleIon;

public class ApplyTicketActivity extends BaseActivity {

    /**
     * Assigned in onCreate before the submit listener is set, because submitApplication reads the
     * "orderIds" extra from it.
     */
    Intent intent;
    private Button commitButton;
    private EditText companyNameEdit;
    private TextView cardNoText;
    private TextView moneyText;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;

    private String companyName;
    private String cardNo;
    private String ticketValue;

    private int pendingFlag = 0;
    private int doneFlag = 1;

    /**
     * Starts empty and is replaced by the account's empId in loadAccountInfo, which onCreate calls
     * before any submission can happen.
     */
    private String userId = "";
    private String mobileNo;

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.navi_back);
        }
    }

    private void submitApplication() {

        System.out.println("钱" + ticketValue);
        // The amount sent is ticketValue as parsed from the money label in the click handler, not
        // the raw "money" extra. The phone sent is whatever the user left in the field after the
        // prefill.
        SimpleIon.execute(this, Ion.with(this)
                .load("POST","https://server.rental.example/svc/v1/app/applyForTicket.app")
                .setBodyParameter("userId", userId)
                .setBodyParameter("orderIds",intent.getStringExtra("orderIds"))
                .setBodyParameter("companyName", companyNameEdit.getText().toString().trim())
                .setBodyParameter("ticketValue", ticketValue)
                .setBodyParameter("recName", nameEdit.getText().toString().trim())
                .setBodyParameter("recPhone", phoneEdit.getText().toString().trim())
                .setBodyParameter("recAddress", addressEdit.getText().toString().trim())
                .as(new TypeToken<DataResult<Wallet>>() {}), new SimpleIon.ResultCallback() {
            // Called by SimpleIon with the parsed result, which is not inspected here. The screen
            // closes right after the toast.
            @Override
            public void onResult(Object result) {

                Toast.makeText(ApplyTicketActivity.this, "提交申请成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    public void loadAccountInfo() {
        // Reads the stored account once for each field. mobileNo is used to prefill the phone box.
        userId = AccountData.loadAccount(this).empId;
        mobileNo = AccountData.loadAccount(this).mobileNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_ticket);
        commitButton = (Button) findViewById(R.id.commit_but);
        companyNameEdit = (EditText) findViewById(R.id.tvname);
        cardNoText = (TextView) findViewById(R.id.tvcardNo);
        moneyText = (TextView) findViewById(R.id.tvmoney);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        addressEdit = (EditText) findViewById(R.id.et_address);


        initToolbar();
        loadAccountInfo();
        intent=getIntent();
        phoneEdit.setText(mobileNo);
        moneyText.setText(intent.getStringExtra("money") + "元");
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companyName = companyNameEdit.getText().toString().trim();
                cardNo = cardNoText.getText().toString().trim();
                // Strips the 元 suffix that onCreate gave the label: "120元" becomes "120 " and then
                // "120" after trim.
                ticketValue = moneyText.getText().toString().replace("元", " ").trim();
                // Checks run in form order and stop at the first empty field, so each tap shows at
                // most one toast.
                if (companyName.length() < 1) {
                    Toast.makeText(ApplyTicketActivity.this, "请输入公司抬头", Toast.LENGTH_SHORT).show();
                } else if (nameEdit.getText().toString().trim().length() < 1) {
                    Toast.makeText(ApplyTicketActivity.this, "请输入收件人", Toast.LENGTH_SHORT).show();
                } else if (phoneEdit.getText().toString().trim().length() < 1) {
                    Toast.makeText(ApplyTicketActivity.this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                } else if (addressEdit.getText().toString().trim().length() < 1) {
                    Toast.makeText(ApplyTicketActivity.this, "请输入联系地址", Toast.LENGTH_SHORT).show();
                } else {
                    submitApplication();
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_more:
                // Opens the shared fragment host with a title and the fully qualified class name
                // of the withdrawal-record fragment.
                Intent intent = new Intent(this, FragmentSharedActvity.class);
                intent.putExtra("title", "提现记录");
                intent.putExtra("fragment_name", "com.gartabex.customer.fragment.TixianjiluFragment");
                startActivity(intent);
                return true;
            // If we got here, the user's action was not recognized.
            // Invoke the superclass to handle it.
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
