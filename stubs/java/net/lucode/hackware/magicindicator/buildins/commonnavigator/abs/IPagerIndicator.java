// Stand-in for the MagicIndicator library: only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark drawn under the selected title of a CommonNavigator.
 */
public interface IPagerIndicator {

    /** Where the titles are, in the indicator's own coordinates, one entry per title. */
    void onPositionDataProvide(List<PositionData> dataList);

    void onPageSelected(int position);

    /** The selection stands at {@code position + positionOffset} (position within the titles). */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
