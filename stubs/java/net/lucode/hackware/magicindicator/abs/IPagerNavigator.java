// Stand-in for the MagicIndicator library: only the members this app calls.
package net.lucode.hackware.magicindicator.abs;

/**
 * What a MagicIndicator shows: it is told when it is attached and where the selection is.
 */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    /** The page at {@code position} became the selected one. */
    void onPageSelected(int position);

    /**
     * The selection is on its way: it stands at {@code position + positionOffset}
     * (positionOffset in [0, 1), position may lie outside the page range while overshooting).
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
