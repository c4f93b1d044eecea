// Stand-in for the MagicIndicator library: only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line at the bottom, under the selected title, sliding between titles as the
 * selection moves.
 *
 * <p>Widths by mode: MODE_MATCH_EDGE spans the whole title, MODE_WRAP_CONTENT spans the title's
 * text, MODE_EXACTLY is {@link #setLineWidth(float)} pixels wide, centred on the title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private List<PositionData> positions = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    private int mode = MODE_MATCH_EDGE;
    private float lineWidth;
    /**
     * The height is fixed at 3 dp in this stub, while the library lets it be changed with
     * setLineHeight.
     */
    private final float lineHeight;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    /** Line colours; with more than one, title i uses colour i modulo their number. */
    public void setColors(Integer... colors) {
        this.colors = colors == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(colors));
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList == null ? new ArrayList<>() : new ArrayList<>(dataList);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // In the library onPageSelected leaves the line alone and only onPageScrolled moves it;
        // this stub snaps the line straight onto the selected title.
        this.position = position;
        this.positionOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (positions.isEmpty()) {
            return;
        }
        int last = positions.size() - 1;
        int from = Math.max(0, Math.min(last, position));
        int to = Math.max(0, Math.min(last, position + 1));
        float offset = position < 0 || position >= last ? 0f : positionOffset;
        PositionData a = positions.get(from);
        PositionData b = positions.get(to);

        float left = lineLeft(a) + (lineLeft(b) - lineLeft(a)) * offset;
        float right = lineRight(a) + (lineRight(b) - lineRight(a)) * offset;
        float bottom = getHeight();
        lineRect.set(left, bottom - lineHeight, right, bottom);

        paint.setColor(colorAt(from, to, offset));
        // The corner radius here is always half the line height, so the ends are round; the
        // library's radius defaults to zero, giving square ends unless setRoundRadius is called.
        float radius = lineHeight / 2f;
        canvas.drawRoundRect(lineRect, radius, radius, paint);
    }

    private float lineLeft(PositionData d) {
        if (mode == MODE_WRAP_CONTENT) {
            return d.contentLeft;
        }
        if (mode == MODE_EXACTLY) {
            return d.centerX() - lineWidth / 2f;
        }
        return d.left;
    }

    private float lineRight(PositionData d) {
        if (mode == MODE_WRAP_CONTENT) {
            return d.contentRight;
        }
        if (mode == MODE_EXACTLY) {
            return d.centerX() + lineWidth / 2f;
        }
        return d.right;
    }

    private int colorAt(int from, int to, float offset) {
        if (colors.isEmpty()) {
            return Color.BLACK;
        }
        int c1 = colors.get(from % colors.size());
        int c2 = colors.get(to % colors.size());
        if (c1 == c2) {
            return c1;
        }
        return (Integer) argbEvaluator.evaluate(offset, c1, c2);
    }
}
