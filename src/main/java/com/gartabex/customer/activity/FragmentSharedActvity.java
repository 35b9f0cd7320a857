/*
 * Hosts any fragment named by the intent: it sets the action bar title from the "title" extra and
 * places the fragment into R.id.content.
 */
package com.gartabex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.gartabex.customer.R;

public class FragmentSharedActvity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_fragment);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String fragmentName = intent.getStringExtra("fragment_name");
        Bundle args = intent.getExtras();

        getSupportActionBar().setTitle(title);
        // All extras, the title included, become the fragment's arguments; fragment_name must be a
        // Fragment class name.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, Fragment.instantiate(this, fragmentName, args)).commit();
    }
}
