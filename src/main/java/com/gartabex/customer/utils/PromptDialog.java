/*
 * Shows one prompt dialog at a time, built from dialog_prompt_layout, with a message, an OK button
 * and an optional cancel button. The showing flag blocks another dialog until the current one is
 * cancelled. dismiss closes the dialog through cancel, which fires the cancel listener and clears
 * the flag. showMessage and showConfirm are shortcuts over showDialog with no title and with
 * back-key cancelling allowed.
 */
package com.gartabex.customer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gartabex.customer.R;

public class PromptDialog {

    /**
     * Must be an Activity. With any other context, the cast in showDialog throws; the exception is
     * caught and nothing is shown.
     */
    private Context context;
    private Dialog dialog;
    /**
     * Set at the start of showDialog. Cleared by a cancel, a build error, or a finishing activity.
     */
    private boolean showing;

    public PromptDialog(Context context) {
        this.context = context;
    }

    /**
     * Returns null and shows nothing while an earlier dialog from this object is still up; for
     * example, a second showConfirm before the first is closed is dropped. Both buttons dismiss
     * first and then call the same listener, so the listener must tell them apart by the clicked
     * view.
     */
    public Dialog showDialog(String title,final String message,final String ok,String cancel,final View.OnClickListener listener, boolean cancelable, boolean isLeft) {
        if (!showing) {
            showing = true;
            try {
                String msg = message;
                // A null message is shown as empty text.
                if(message == null ){
                    msg = "";
                }
                dialog = new Dialog(context, R.style.CustomDialogStyle);
                LayoutInflater inflate = LayoutInflater.from(context);
                View contentView = inflate.inflate(R.layout.dialog_prompt_layout, null);
                TextView x = (TextView) contentView.findViewById(R.id.dialog_prompt_tv_msg);
                Button ok_btn = (Button) contentView.findViewById(R.id.dialog_prompt_btn_ok);
                Button cancel_btn = (Button) contentView.findViewById(R.id.dialog_prompt_btn_cancel);
                // The title view is made visible only for a non-empty title; the shortcut methods
                // pass an empty one.
                if (!TextUtils.isEmpty(title)) {
                    TextView t_tv = (TextView) contentView.findViewById(R.id.dialog_prompt_tv_title);
                    t_tv.setVisibility(View.VISIBLE);
                    t_tv.setText(title);
                }
                if(isLeft){
                    x.setGravity(Gravity.LEFT);
                }
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
                x.setText(msg);
                ok_btn.setText(ok);
                // Null or empty cancel text hides the cancel button, leaving a single-button
                // dialog.
                if (TextUtils.isEmpty(cancel)) {
                    cancel_btn.setVisibility(View.GONE);
                } else {
                    cancel_btn.setText(cancel);
                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            if (listener != null) {
                                listener.onClick(v);
                            }
                        }
                    });
                }
                dialog.setContentView(contentView);
                dialog.setCancelable(cancelable);
                // When cancelable is true, the back key closes the dialog; a touch outside never
                // does.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    // Fires both for the back key and for dismiss, which calls cancel. This is
                    // what frees the flag after a normal close.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        showing = false;
                    }
                });
                // The dialog is not shown on a finishing activity. The flag is cleared and the
                // unshown dialog is returned.
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }else{
                    showing = false;
                }

			} catch (Exception e) {
				e.printStackTrace();
				// Clearing the flag after any build error keeps later calls from being blocked.
				showing = false;
			}
            return dialog;
        }
		return null;
	}

    /**
     * 消失
     */
    public void dismiss() {
        // Uses cancel rather than dismiss on the Dialog so that the cancel listener runs and
        // resets showing.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMessage(String message, String ok) {
        showConfirm(message,ok,null,null);
    }

    public void showConfirm(String content,String ok,String cancel, View.OnClickListener listener) {
        showDialog("", content, ok, cancel, listener, true,false);
    }


}
