/*
 * Draws one stroked arc per colour, with each ring inset further than the last. After start() it
 * turns the arcs by elapsed uptime and asks for another frame after every draw. Until start() is
 * called, all arcs sit at angle 0. XML attributes can replace the colours, speed, parallax, sweep
 * and stroke width.
 */
package com.app.jdxsxp.view.WhorlView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.app.jdxsxp.R;

/**
 * 加载动画：几条同心圆弧以不同速度旋转
 */
public class WhorlView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Degrees per second for the outermost arc; inner arcs go faster by the parallax factor.
     */
    private int speed = 270;
    private float parallax = 1f;
    private float sweepAngle = 90f;
    private float strokeWidth = 5f;
    private boolean running;
    private long startTime;

    public WhorlView(Context context) {
        this(context, null);
    }

    public WhorlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.whorlview_style);
            String colorText = a.getString(R.styleable.whorlview_style_whorlview_circle_colors);
            if (colorText != null) {
                // There is one ring per underscore-separated part, and each part goes to
                // Color.parseColor, which throws IllegalArgumentException on text it cannot read.
                String[] parts = colorText.split("_");
                colors = new int[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    colors[i] = Color.parseColor(parts[i]);
                }
            }
            speed = a.getInt(R.styleable.whorlview_style_whorlview_circle_speed, speed);
            // fast / medium / slow
            parallax = new float[]{1f, 0.5f, 0.25f}[a.getInt(R.styleable.whorlview_style_whorlview_parallax, 0)];
            sweepAngle = a.getFloat(R.styleable.whorlview_style_whorlview_sweepAngle, sweepAngle);
            strokeWidth = a.getFloat(R.styleable.whorlview_style_whorlview_strokeWidth, strokeWidth);
            // Recycled only after every attribute has been read, because the TypedArray must not
            // be used afterwards.
            a.recycle();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void start() {
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before start(), seconds stays 0, so every ring is drawn at angle 0.
        float seconds = running ? (SystemClock.uptimeMillis() - startTime) / 1000f : 0f;
        for (int i = 0; i < colors.length; i++) {
            // With a stroke of 5 the insets are 2.5, 10 and 17.5: half a stroke keeps the outer
            // ring inside the view, and each further ring moves in by 1.5 strokes.
            float inset = strokeWidth / 2 + i * strokeWidth * 1.5f;
            oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // Once the oval has no width left, the remaining inner rings are skipped, so a small
            // view shows fewer rings.
            if (oval.width() <= 0) {
                break;
            }
            paint.setColor(colors[i]);
            // With speed 270 and parallax 1, after 2 s ring 0 is at 540 and ring 1 at 1080, so
            // after the modulo they are drawn from 180 and 0.
            float angle = seconds * speed * (1 + i * parallax);
            canvas.drawArc(oval, angle % 360, sweepAngle, false, paint);
        }
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
