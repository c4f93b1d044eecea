// Stand-in for the MagicIndicator library: only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling strip of the adapter's title views, with the adapter's indicator drawn
 * under them. The first title is selected at the start; the strip scrolls to keep the selection
 * in the middle.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    private final FrameLayout indicatorContainer;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private final List<PositionData> positions = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean attached;
    private int selectedIndex;
    private float position;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);

        FrameLayout content = new FrameLayout(context);
        indicatorContainer = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (attached) {
            build();
        }
    }

    /** The row that holds the title views. */
    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        build();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        attached = false;
    }

    private void build() {
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        titles.clear();
        positions.clear();
        indicator = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles.add(title);
            if (title instanceof View) {
                // Each title always keeps its natural width here, whereas the library can instead
                // split the strip's width equally among the titles when setAdjustMode(true) is
                // used.
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        selectedIndex = clamp(selectedIndex, count);
        position = selectedIndex;
        updateSelection();
        if (indicator != null) {
            indicator.onPageSelected(selectedIndex);
        }
        requestLayout();
    }

    @Override
    public void onPageSelected(int index) {
        if (titles.isEmpty()) {
            return;
        }
        selectedIndex = clamp(index, titles.size());
        updateSelection();
        if (indicator != null) {
            indicator.onPageSelected(selectedIndex);
        }
        position = selectedIndex;
        scrollToPosition();
    }

    @Override
    public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
        int count = titles.size();
        if (count == 0) {
            return;
        }
        float p = Math.max(0f, Math.min(count - 1, index + positionOffset));
        position = p;
        int whole = (int) Math.floor(p);
        if (indicator != null) {
            indicator.onPageScrolled(whole, p - whole, positionOffsetPixels);
        }
        for (int i = 0; i < count; i++) {
            float nearness = Math.max(0f, 1f - Math.abs(p - i));
            // The library reports a moving selection to titles through onEnter and onLeave, with a
            // percentage and a direction; this stub instead gives every title one nearness value,
            // so at p = 1.4 title 1 gets 0.6, title 2 gets 0.4 and all others 0.
            titles.get(i).onSelectionNear(i, count, nearness);
        }
        scrollToPosition();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        collectPositions();
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
        }
        scrollToPosition();
    }

    private void updateSelection() {
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            if (i == selectedIndex) {
                titles.get(i).onSelected(i, count);
            } else {
                titles.get(i).onDeselected(i, count);
            }
        }
    }

    private void collectPositions() {
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData d = new PositionData();
            d.left = titleContainer.getLeft() + v.getLeft();
            d.top = titleContainer.getTop() + v.getTop();
            d.right = titleContainer.getLeft() + v.getRight();
            d.bottom = titleContainer.getTop() + v.getBottom();
            d.contentLeft = d.left;
            d.contentRight = d.right;
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                CharSequence text = tv.getText();
                int inner = v.getWidth() - tv.getTotalPaddingLeft() - tv.getTotalPaddingRight();
                int textWidth = text == null ? 0 : (int) Math.ceil(tv.getPaint().measureText(text.toString()));
                textWidth = Math.min(textWidth, Math.max(0, inner));
                d.contentLeft = d.left + tv.getTotalPaddingLeft() + (inner - textWidth) / 2;
                d.contentRight = d.contentLeft + textWidth;
            }
            positions.add(d);
        }
    }

    /** Scrolls the strip so the (possibly moving) selection sits in the middle when it can. */
    private void scrollToPosition() {
        if (positions.isEmpty() || scrollView.getWidth() == 0) {
            return;
        }
        int last = positions.size() - 1;
        float p = Math.max(0f, Math.min(last, position));
        int whole = (int) Math.floor(p);
        float offset = p - whole;
        PositionData a = positions.get(whole);
        PositionData b = positions.get(Math.min(whole + 1, last));
        float center = a.centerX() + (b.centerX() - a.centerX()) * offset;
        // The selection is always centred here; the library also centres it by default but lets
        // setScrollPivotX move that point.
        scrollView.scrollTo(Math.max(0, (int) (center - scrollView.getWidth() / 2f)), 0);
    }

    private static int clamp(int index, int count) {
        if (count <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(count - 1, index));
    }
}
