/*
 * Keeps one app-wide Toast and reuses it for each message, so a new message replaces the text of
 * the one on screen instead of queuing behind it.
 */
package com.gartabex.customer.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    private static ToastHelper instance;

    private Context context;
    private Toast toast;


    private ToastHelper(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept; later context arguments are ignored.
     */
    public static ToastHelper getInstance(Context context) {
        if (null == instance) {
            instance = new ToastHelper(context);
        }
        return instance;
    }


    private void initToast() {
        if (null == toast) {
            // Created lazily with empty text; showToast sets the real message before showing.
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
    }

    public void showToast(String message) {
        initToast();
        toast.setText(message);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
