package com.app.jdxsxp.activity.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 所有界面的基类
 */
public class AdBaseActivity extends AppCompatActivity {
}
