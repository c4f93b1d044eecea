/*
 * Hosts a SearchVedioTabFragment in the activity_city container. Each onCreate replaces whatever
 * fragment is there, including one the fragment manager restored after the activity was recreated.
 */
package com.app.jdxsxp.tpdqvv.activity;

import android.os.Bundle;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.tpdqvv.fragment.SearchVedioTabFragment;

public class VedioActivity extends AdBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_city, new SearchVedioTabFragment()).commit();
    }
}
