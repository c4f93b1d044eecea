// Stand-in for the MagicIndicator library: only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * A SimplePagerTitleView whose colour blends from the normal to the selected colour as the
 * moving selection comes near.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelectionNear(int index, int totalCount, float nearness) {
        float f = Math.max(0f, Math.min(1f, nearness));
        setTextColor((Integer) argbEvaluator.evaluate(f, mNormalColor, mSelectedColor));
    }
}
