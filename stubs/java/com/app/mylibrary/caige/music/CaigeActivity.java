// Stand-in for the song-guessing game, which lives in another module of the app (mylibrary) that is not
// part of this project: a plain screen that says so.
package com.app.mylibrary.caige.music;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaigeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("猜歌名游戏\n（此模块不在本项目中）");
        setContentView(text);
    }
}
