/*
 * Runs one Ion request per instance and turns its outcome into either a ResultCallback call or a
 * toast. executeWithProgress creates an instance; startRequest can show a progress dialog and
 * registers the instance as the completion callback. onCompleted closes the dialog and sorts the
 * outcome: request error, HTTP 401, server code other than 1, empty body, or success. Only success
 * reaches the callback, so callers get no call on failure. Although it extends an activity, it is
 * created here with new and used as a plain object.
 */
package com.gartabex.customer.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.future.ResponseFuture;
import com.gartabex.customer.model.DataResult;

public class SimpleIon extends AppCompatActivity implements FutureCallback<Object> {

    /**
     * Used for the dialog and the toasts. When it is null, startRequest sends nothing and
     * onCompleted does nothing.
     */
    Context context;
    ProgressDialog progressDialog;
    ResultCallback callback;

    private SimpleIon() {
    }

    public SimpleIon(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Always shows the progress dialog. Contexts without a screen should call executeWithProgress
     * with false instead.
     */
    public static void execute(Context context, ResponseFuture future, ResultCallback callback) {
        executeWithProgress(context,future,callback,true);
    }

    /**
     * Same as execute.
     */
    public static void request(Context context, ResponseFuture future, ResultCallback callback) {
        execute(context, future, callback);
    }

    public static void executeWithProgress(Context context, ResponseFuture future, ResultCallback callback, boolean showProgress){
        SimpleIon ion = new SimpleIon(context, callback);
        ion.startRequest(future, showProgress);
    }

    public void startRequest(ResponseFuture future, boolean showProgress) {
        if (context != null) {
            // A ProgressDialog is created for any non-null context, even when showProgress is
            // false; it is shown only when showProgress is true.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }
            if(!progressDialog.isShowing() && showProgress){
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("努力加载中...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
            // withResponse makes the result a Response, so onCompleted sees the HTTP status as
            // well as the parsed body.
            future.withResponse().setCallback(this);
        }
    }

    @Override
    public void onCompleted(Exception e, Object result) {
        if (context != null) {
            // The dialog is closed before anything else, so both error and success paths remove
            // it.
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.cancel();
                } catch (IllegalArgumentException ignored) {
                    // The dialog's window is already gone with its screen.
                }
            }
            if (e != null) {
                // Any request exception, timeout or not, gives this same message and no callback.
                Toast.makeText(context, "连接超时，请检查网络连接...", Toast.LENGTH_SHORT).show();
            } else if (result instanceof Response) {
                Response response = (Response) result;
                if (response == null) {
                    Toast.makeText(context, "请检查网络连接...", Toast.LENGTH_SHORT).show();
                } else if (response.getHeaders().code() == 401) {
                    // Opens the login-expired prompt, which appears only when context is an
                    // Activity.
                    LoginExpiredDialog.showLoginExpired(context);
                } else {
                    Object finalResult = response.getResult();
                    if (finalResult != null) {
                        // DataResult bodies are unwrapped. Code 1 means success; any other code
                        // shows the server's message and stops.
                        if (finalResult instanceof DataResult) {
                            DataResult<Object> dataResult = (DataResult<Object>) finalResult;
                            if (dataResult.code != 1) {
                                Toast.makeText(context, "提示信息：" + dataResult.message, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (callback != null) {
                                // Example: code 1 with a null result and message "ok" passes "ok";
                                // with both null it passes the code itself. The callback may
                                // therefore receive a String or a number instead of a payload.
                                if (dataResult.result != null) {
                                    callback.onResult(dataResult.result);
                                }else {
                                    if(dataResult.message != null){
                                        callback.onResult(dataResult.message);
                                    }else{
                                        callback.onResult(dataResult.code);
                                    }
                                    /**
                                     * 服务器没有返回数据时，回调 message 或 code
                                     */
                                }
                                return;
                            }
                        }
                        // A body of any type other than DataResult is passed through unchanged.
                        if (callback != null) {
                            callback.onResult(finalResult);
                        }
                    } else {
                        Toast.makeText(context, "出错啦，没有返回值...", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Any result that is not a Response gets a generic error toast.
                Toast.makeText(context, "出错啦...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Used raw, onResult receives Object, and implementations cast it themselves.
     */
    public interface ResultCallback<T> {
        public void onResult(T data);
    }
    /**
     * These lifecycle overrides only defer to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
