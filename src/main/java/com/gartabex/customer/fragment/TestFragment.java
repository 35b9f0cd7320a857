/*
 * Shows a demo paged list in the shared list fragment. The base class asks createRequest for an
 * Ion request future for each list action and shows the DataResult items through a one-line
 * ArrayAdapter. Init and Refresh fetch the first window of ten items, and LoadMore asks for the
 * window after the items already held. Tapping a row shows that item's text in a toast.
 */
package com.gartabex.customer.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.future.ResponseFuture;
import com.gartabex.customer.model.DataResult;

import java.util.List;

public class TestFragment extends CommonListFragment<TestFragment.CategoryItem> {

    // The setting bbs.host may point the forum server elsewhere (the tests: this machine).
    String url = "http://" + System.getProperty("bbs.host", "203.0.113.10") + ":9912/api/get_linqbbs.ashx";

    @Override
    protected ArrayAdapter<CategoryItem> createAdapter(List<CategoryItem> items) {
        // ArrayAdapter with simple_list_item_1 renders each row from the item's toString, so
        // CategoryItem.toString below decides what the list shows.
        return new ArrayAdapter<CategoryItem>(
                getActivity(),
                android.R.layout.simple_list_item_1,
                items);
    }

    /**
     * 注意：内部对http rest请求中需要的参数进行了演示
     */
    @Override
    protected ResponseFuture<DataResult<CategoryItem>> createRequest(Action action) {
        switch (action) {
            case Init:
                // Init and Refresh send the same first window, items 1 to 10, with the same ukey.
                // Only Init turns on verbose Ion logging under the TestFragment tag.
                return Ion.with(this).load(url)
                        .setLogging("TestFragment", Log.VERBOSE)
                        .setBodyParameter("ukey", "13000000000")
                        .setBodyParameter("startindex", "1")
                        .setBodyParameter("endindex", "10")
                        .as(new TypeToken<DataResult<CategoryItem>>() {});

            case Refresh:
                return Ion.with(this).load(url)
                        .setBodyParameter("ukey", "13000000000")
                        .setBodyParameter("startindex", "1")
                        .setBodyParameter("endindex", "10")
                        .as(new TypeToken<DataResult<CategoryItem>>() {});

            case LoadMore:
                // The next window starts after the current item count. For example, with 10 items
                // loaded it asks for 11 to 20. Only this request has a 3000 ms timeout.
                return Ion.with(this).load(url)
                        .setTimeout(3000)
                        .setBodyParameter("ukey", "13000000000")
                        .setBodyParameter("startindex", String.valueOf(items.size() + 1))
                        .setBodyParameter("endindex", String.valueOf(items.size() + 10))
                        .as(new TypeToken<DataResult<CategoryItem>>() {});
        }
        // This is reached only when an action matches none of the three cases, and the caller then
        // gets null.
        return null;
    }

    @Override
    public boolean usesPaging() {
        return true;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the list adapter is the ArrayAdapter built in createAdapter, and
        // position indexes straight into its items.
        @SuppressWarnings("unchecked")
        CategoryItem item = ((ArrayAdapter<CategoryItem>)getListAdapter()).getItem(position);
        Toast.makeText(getActivity(), "category=" + item.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     *
     * 数据不一而足，我们这里用CategoryItem来演示
     *
     */
    public class CategoryItem {
        public String title;
        public String detail;

        @Override
        public String toString() {
            // Puts the title and the detail on separate lines of the row, and a null field prints
            // as "null".
            return title + "\n" + detail;
        }
    }
}
