/*
 * Base for screens that fetch a list through an Ion request and switch a UtilityLayout between
 * loading, data, empty and error states. Calling setContentView finds the layout's utilityLayout,
 * wires its retry button to loadData and, unless isAutoLoad returns false, starts loading at once.
 * Subclasses supply createRequest and showData, and this class receives the reply as the future's
 * callback.
 */
package com.gartabex.customer.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.gartabex.customer.R;
import com.gartabex.customer.model.DataResult;
import com.gartabex.customer.view.UtilityLayout;

import java.util.Collections;
import java.util.List;

public abstract class CommonBaseActivity<E> extends BaseActivity implements FutureCallback<DataResult<E>> {

    Context context;
    private UtilityLayout utilityLayout;
    /**
     * Empty until a successful reply arrives; after that it holds the reply's result list, which
     * may be null.
     */
    List<E> items = Collections.emptyList();

    @Override
    public void onCompleted(Exception e, DataResult<E> response) {
        // view states: 0 data, 1 loading, 2 empty, 3 error
        if (e != null) {
            utilityLayout.setViewState(3);
            return;
        }

        if (response == null) {
            utilityLayout.setViewState(3);
            return;
        }

        // Any reply code other than 1 shows the error state and toasts the server's message.
        if (response.code != 1) {
            utilityLayout.setViewState(3);
            Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
            return;
        }

        items = response.result;
        // A null or empty result shows the empty state, and showData is not called.
        if (items == null || items.size() == 0) {
            utilityLayout.setViewState(2);
            return;
        }

        utilityLayout.setViewState(0);

        showData(items);
    }

    abstract void showData(List<E> items);

    protected void initUtilityLayout() {
        utilityLayout = (UtilityLayout) findViewById(R.id.utilityLayout);
        utilityLayout.setOnRetryClickListener(new UtilityLayout.OnRetryClickListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
    }

    public UtilityLayout getUtilityLayout() {
        return utilityLayout;
    }

    /**
     * A subclass returns false to skip the automatic load and call loadData itself.
     */
    public boolean isAutoLoad() {
        return true;
    }

    /**
     * Shows the loading state, then builds a new request on each call, so a retry sends the
     * request again.
     */
    void loadData() {
        utilityLayout.setViewState(1);
        createRequest().setCallback(this);
    }

    protected abstract com.koushikdutta.ion.future.ResponseFuture<DataResult<E>> createRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout passed in must contain R.id.utilityLayout, because it is looked up here and
        // loadData uses it right away.
        super.setContentView(layoutResID);
        initUtilityLayout();
        if (isAutoLoad()) {
            loadData();
        }
    }
}
