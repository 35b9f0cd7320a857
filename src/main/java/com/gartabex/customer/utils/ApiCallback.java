/*
 * Sends an Ion request and turns its completion into either a toast, the login-expired dialog or
 * one call to a ResultListener. request and requestWithFlag build an instance holding the context
 * and listener, and execute registers it on the future's response so onCompleted runs when the
 * request ends. onCompleted unwraps a DataResult body with code 1 into its payload for the
 * listener, passes other bodies through unchanged, and shows a toast for request errors, other
 * codes and non-Response results.
 */
package com.gartabex.customer.utils;

import android.content.Context;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.future.ResponseFuture;
import com.gartabex.customer.model.DataResult;

public class ApiCallback implements FutureCallback<Object> {

    private ApiCallback(){}

    /**
     * Receives the unwrapped payload; it is called at most once per request and only on success.
     */
    public interface ResultListener {
        public void onResult(Object result);
    }

    public ApiCallback(Context context, ResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    public static void request(Context context, ResponseFuture b, ResultListener callback) {
        ApiCallback.requestWithFlag(context, b, callback, true);
    }

    public static void requestWithFlag(Context context, ResponseFuture b, ResultListener callback, boolean showLoading) {
        ApiCallback v = new ApiCallback(context, callback);
        v.execute(b, showLoading);
    }

    public void execute(ResponseFuture b, boolean showLoading) {
        // withResponse makes the completed value a Response carrying headers and the parsed body,
        // which is why onCompleted checks for Response and reads the status code.
        b.withResponse().setCallback(this);
    }

    @Override
    public void onCompleted(Exception e, Object result) {
        // With a null context nothing is shown and the listener is never called, even on success.
        if (null != context) {
            if (null != e) {
                // Any exception from the request takes this branch, not only a timeout.
                Toast.makeText(context, "连接超时，请检查网络连接...", Toast.LENGTH_SHORT).show();
            } else {
                if (result instanceof Response) {
                    Response response = (Response) result;
                    if (null == response) {
                        Toast.makeText(context, "请检查网络连接...", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 401) {
                        // unauthorized: the login has expired
                        LoginExpiredDialog.showLoginExpired(context);
                    } else {
                        // getResult is the parsed body; a null body ends here with neither a toast
                        // nor a callback.
                        Object obj = response.getResult();
                        if (null != obj) {
                            Object subObj = null;
                            if (obj instanceof DataResult) {
                                DataResult result_ = (DataResult) obj;
                                // Code 1 marks success; any other code shows the server's message
                                // instead of calling the listener.
                                if (1 == result_.code) {
                                    if (callback != null) {
                                        // The payload falls back from result to message to the
                                        // code itself; for example code 1 with a null result and
                                        // message "ok" gives the listener "ok".
                                        if (result_.result == null) {
                                            if (null != result_.message) {
                                                subObj = result_.message;
                                            } else {
                                                subObj = result_.code;
                                            }
                                        } else {
                                            subObj = result_.result;
                                        }
                                        callback.onResult(subObj);
                                    }
                                } else {
                                    Toast.makeText(context, "提示信息：" + result_.message, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Bodies that are not a DataResult reach the listener as parsed,
                                // without checking a code.
                                if (null != callback) {
                                    callback.onResult(obj);
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, "出错啦...", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Both fields are set once by the constructor and only read in onCompleted.
     */
    Context context = null;
    ResultListener callback = null;
}
