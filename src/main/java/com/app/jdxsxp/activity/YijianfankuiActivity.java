/*
 * Feedback screen: the typed text goes to the system share chooser as plain text, and the user
 * picks the app that sends it.
 */
package com.app.jdxsxp.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ShareCompat;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;

/**
 * 意见反馈：输入的内容交给系统的发送选择器
 */
public class YijianfankuiActivity extends AdBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_tei);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("意见反馈");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        EditText content = findViewById(R.id.edt_fatie_content);
        // The text is read at tap time, so the latest edit is sent; empty text still opens the
        // chooser.
        findViewById(R.id.btn_fatie_Post).setOnClickListener(v -> ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setText(content.getText().toString())
                .startChooser());
    }
}
