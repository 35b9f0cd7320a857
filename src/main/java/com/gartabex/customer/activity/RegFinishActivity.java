/*
 * Shows the registration-finished screen. Its one button starts LoginActivity.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gartabex.customer.R;

public class RegFinishActivity extends BaseActivity{

    Button registerButton;

    private void initViews() {
        registerButton = (Button) findViewById(R.id.register);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_finish);
        // registerButton is bound here from the layout set just above, so this has to run before
        // the listener below is attached.
        initViews();
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent setIntent = new Intent(RegFinishActivity.this, LoginActivity.class);
                startActivity(setIntent);
            }
        });

    }


}
