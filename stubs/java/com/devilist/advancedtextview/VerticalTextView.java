// Stand-in for the AdvancedTextView library: only the members this app calls.
package com.devilist.advancedtextview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows text in vertical columns: characters run top to bottom, columns run right to left, and a
 * new column starts when the height is used up or at a line break. Reads android:text,
 * android:textSize and android:textColor from XML.
 */
public class VerticalTextView extends View {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        int textColor = Color.BLACK;

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize});
        textSize = a.getDimension(0, textSize);
        a.recycle();
        a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        ColorStateList colors = a.getColorStateList(0);
        if (colors != null) {
            textColor = colors.getDefaultColor();
        }
        a.recycle();
        a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence xmlText = a.getText(0);
        a.recycle();

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        if (xmlText != null) {
            text = xmlText;
        }
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    private float cellHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float h = fm.descent - fm.ascent;
        return h > 0 ? h : Math.max(1f, paint.getTextSize() * 1.2f);
    }

    private float columnWidth() {
        return paint.getTextSize() * 1.4f;
    }

    /** Splits the text into columns of at most {@code perColumn} characters (code points). */
    private List<List<String>> columns(int perColumn) {
        List<List<String>> result = new ArrayList<>();
        List<String> column = new ArrayList<>();
        String s = text.toString();
        int i = 0;
        while (i < s.length()) {
            int cp = s.codePointAt(i);
            i += Character.charCount(cp);
            if (cp == '\n') {
                result.add(column);
                column = new ArrayList<>();
                continue;
            }
            if (cp == '\r') {
                continue;
            }
            if (column.size() >= perColumn) {
                result.add(column);
                column = new ArrayList<>();
            }
            column.add(new String(Character.toChars(cp)));
        }
        if (!column.isEmpty() || result.isEmpty() && s.length() > 0) {
            result.add(column);
        }
        return result;
    }

    private int perColumn(int height) {
        int inner = height - getPaddingTop() - getPaddingBottom();
        return Math.max(1, (int) (inner / cellHeight()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int perColumn;
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            perColumn = Integer.MAX_VALUE;
        } else {
            perColumn = perColumn(heightSize);
        }
        List<List<String>> cols = columns(perColumn);
        int longest = 0;
        for (List<String> c : cols) {
            longest = Math.max(longest, c.size());
        }
        int wantHeight = (int) Math.ceil(longest * cellHeight()) + getPaddingTop() + getPaddingBottom();
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : heightMode == MeasureSpec.AT_MOST ? Math.min(heightSize, wantHeight) : wantHeight;
        if (heightMode == MeasureSpec.AT_MOST && wantHeight > heightSize) {
            cols = columns(perColumn(height));
        }
        int wantWidth = (int) Math.ceil(cols.size() * columnWidth()) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(Math.max(wantWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text.length() == 0) {
            return;
        }
        float cell = cellHeight();
        float colWidth = columnWidth();
        float ascent = paint.getFontMetrics().ascent;
        List<List<String>> cols = columns(perColumn(getHeight()));
        float right = getWidth() - getPaddingRight();
        for (int c = 0; c < cols.size(); c++) {
            float center = right - colWidth * c - colWidth / 2f;
            if (center + colWidth / 2f < getPaddingLeft()) {
                break;
            }
            List<String> column = cols.get(c);
            for (int r = 0; r < column.size(); r++) {
                String ch = column.get(r);
                float x = center - paint.measureText(ch) / 2f;
                float y = getPaddingTop() + r * cell - ascent;
                canvas.drawText(ch, x, y, paint);
            }
        }
    }
}
