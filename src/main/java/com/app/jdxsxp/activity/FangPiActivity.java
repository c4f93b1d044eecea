/*
 * A prank sound board: six named buttons in a grid, each playing its own raw sound through one
 * SoundPool that is loaded in onCreate and released in onDestroy.
 */
package com.app.jdxsxp.activity;

import android.media.SoundPool;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.app.jdxsxp.R;
import com.app.jdxsxp.activity.base.AdBaseActivity;

/**
 * 恶搞放屁游戏：点一个按钮放一种声音
 */
public class FangPiActivity extends AdBaseActivity {

    /**
     * Grid position i shows NAMES[i] and plays SOUNDS[i], so both arrays must keep the same length
     * and order.
     */
    private static final String[] NAMES = {"短促屁", "悠长屁", "响亮屁", "闷声屁", "连环屁", "颤音屁"};
    private static final int[] SOUNDS = {R.raw.fangpi1, R.raw.fangpi2, R.raw.fangpi3, R.raw.fangpi4, R.raw.fangpi5, R.raw.fangpi6};
    private SoundPool soundPool;
    private final int[] soundIds = new int[SOUNDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youxi_pi_activity);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("恶搞放屁游戏");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // At most three sounds play at the same time.
        soundPool = new SoundPool.Builder().setMaxStreams(3).build();
        for (int i = 0; i < SOUNDS.length; i++) {
            soundIds[i] = soundPool.load(this, SOUNDS[i], 1);
        }
        GridView gridView = findViewById(R.id.gride);
        gridView.setAdapter(new ArrayAdapter<>(this, R.layout.layout_youxi_pi, R.id.text, NAMES));
        // Plays at full left and right volume, priority 1, no loop (0) and normal rate (1).
        gridView.setOnItemClickListener((parent, view, position, id) ->
                soundPool.play(soundIds[position], 1, 1, 1, 0, 1));
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }
}
