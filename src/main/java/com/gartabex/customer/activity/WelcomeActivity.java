/*
 * Shows a splash screen for one second, then routes according to the "zizifirst" value in the
 * "zizicar" preferences. When the value is 0, it requests the advertisement list through Ion and
 * SimpleIon. It opens AdvertisementActivity with the first ad's content and duration, or
 * NewMainActivity when the list is empty. Any other value, including the default 1 when the key is
 * absent, opens FirstWelcome. Each branch that starts another activity also finishes this one, so
 * pressing back does not return to the splash screen.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.gartabex.customer.R;
import com.gartabex.customer.model.Advertisement;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.utils.SimpleIon;

import java.util.List;

public class WelcomeActivity extends AppCompatActivity {
    ImageView logoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        logoView = (ImageView) findViewById(R.id.logo);


        SharedPreferences sharedPreferences = getSharedPreferences("zizicar", MODE_PRIVATE);
        int zizifirst = sharedPreferences.getInt("zizifirst", 1);
        // Only a stored 0 takes the advertisement path.
        if (zizifirst == 0) {
            // Both branches wait 1000 ms before leaving the splash screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SimpleIon.execute(WelcomeActivity.this//
                            , Ion.with(WelcomeActivity.this)
                                    .load("https://api.example/svc/v1/app/getAdvertisement.app?")
                                    .as(new TypeToken<DataResult<Advertisement>>() {
                                    })//
                            , new SimpleIon.ResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    System.out.println("欢迎界面：：：："+result);
                                    // The callback treats the result as a list of Advertisement
                                    // objects and uses only the first one.
                                    List advertisements = (List) result;
                                    if (advertisements.size()>0) {
                                        Advertisement ad = (Advertisement) advertisements.get(0);
                                        if (ad != null) {
                                            // The ad's content and display time are passed on as
                                            // the "adurl" and "adtime" extras.
                                            Intent intent = new Intent(WelcomeActivity.this, AdvertisementActivity.class);
                                            intent.putExtra("adurl", ad.AD_CONTENT);
                                            intent.putExtra("adtime", ad.AD_TIMES);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }else {
                                        startActivity(new Intent(WelcomeActivity.this, NewMainActivity.class));
                                        finish();
                                    }

                                }
                            });
                }
            },1000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This branch opens FirstWelcome without any network request.
                    startActivity(new Intent(WelcomeActivity.this,FirstWelcome.class));
                    finish();
                }
            },1000);
        }
    }
}
