/*
 * Replaces only the height constraint during measurement, while the width spec from the parent
 * passes through unchanged.
 */
package com.app.jdxsxp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在 ScrollView 中的 GridView：按全部内容的高度测量
 */
public class GridView_ScrollView extends GridView {

    public GridView_ScrollView(Context context) {
        super(context);
    }

    public GridView_ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits within the 30 bits a MeasureSpec keeps for size, since its
        // top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
