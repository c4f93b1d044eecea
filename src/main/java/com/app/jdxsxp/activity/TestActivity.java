/*
 * Opens a search screen for the intent's "tag" extra, choosing the fragment by the search index in
 * SplashModle. The values "360", "huaban" and "duitang" select Search360ragment,
 * SearchHuaBanFragment and SearchDuiTangFragment. For any other value no fragment is added
 * and the contans container stays empty.
 */
package com.app.jdxsxp.activity;

import android.os.Bundle;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.fragment.Search360ragment;
import com.app.jdxsxp.fragment.SearchDuiTangFragment;
import com.app.jdxsxp.fragment.SearchHuaBanFragment;
import com.app.jdxsxp.model.SplashModle;

public class TestActivity extends AdBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        String tag = getIntent().getStringExtra("tag");



        // Each branch replaces whatever contans holds, so at most one search fragment is shown.
        if (SplashModle.getSplashModle().getSearchindex().equals("360")){

            getSupportFragmentManager().beginTransaction().replace(R.id.contans, Search360ragment.newInstance(tag)).commit();

        }else if (SplashModle.getSplashModle().getSearchindex().equals("huaban")){

            getSupportFragmentManager().beginTransaction().replace(R.id.contans,  SearchHuaBanFragment.newInstance(tag)).commit();

        }else if (SplashModle.getSplashModle().getSearchindex().equals("duitang")){

            getSupportFragmentManager().beginTransaction().replace(R.id.contans,  SearchDuiTangFragment.newInstance(tag)).commit();

        }



    }
}
