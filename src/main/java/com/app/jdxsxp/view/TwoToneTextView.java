/*
 * Paints its text with a vertical gradient whose two colour stops meet at the midpoint, so the
 * colour changes at a hard edge instead of blending.
 */
package com.app.jdxsxp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 上半黑、下半红的文字（卡片上的日期数字）
 */
public class TwoToneTextView extends AppCompatTextView {

    public TwoToneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shader is rebuilt on each draw because it spans 0 to getHeight(), and the repeated
        // 0.5 stop makes the colour jump; at a height of 80 px, everything above y 40 is black and
        // everything below is red.
        getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(), new int[]{Color.BLACK, Color.BLACK, Color.RED, Color.RED},
                new float[]{0f, 0.5f, 0.5f, 1f}, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
