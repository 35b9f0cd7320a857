package com.gartabex.customer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.gartabex.customer.activity.LoginActivity;
import com.gartabex.customer.model.AccountData;

public class LoginExpiredDialog {

    /**
     * Asks on the activity given; another context (the push receiver's) has no screen, and the
     * screens' own calls ask. Confirming logs out, clears cookies, opens login and finishes the
     * current activity; cancelling changes nothing.
     */
    public static void showLoginExpired(final Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity)context;
        new AlertDialog.Builder(context).setTitle("提示").setMessage("用户未登录或身份已过期，请重新登录!")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AccountData.loginOut(context);
                        CookieHelper.clearCookies(context);
                        Intent intent = new Intent(context, LoginActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }
}
