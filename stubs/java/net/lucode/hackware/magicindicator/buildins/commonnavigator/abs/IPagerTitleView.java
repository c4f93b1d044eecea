// Stand-in for the MagicIndicator library: only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * One title in a CommonNavigator strip.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * While the selection moves: how near it is to this title, from 0 (one page or more away) to
     * 1 (on this title).
     */
    void onSelectionNear(int index, int totalCount, float nearness);
}
