/*
 * Hosts SecondBizhiZuiXinFragment in the contans container, passing it the "position" string extra
 * unchanged, and closes on the back icon.
 */
package com.app.jdxsxp.activity;

import android.os.Bundle;
import android.view.View;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;
import com.app.jdxsxp.fragment.SecondBizhiZuiXinFragment;

public class ThreeFenleiDetailActivity extends AdBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_threefl);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        String position = getIntent().getStringExtra("position");

        // The extra is read as a string, so a caller that stored it as an int passes null here.
        getSupportFragmentManager().beginTransaction().replace(R.id.contans, SecondBizhiZuiXinFragment.newInstance(position)).commit();
    }
}
