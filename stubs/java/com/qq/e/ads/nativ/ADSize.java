// Stand-in for the GDT ad SDK: only the members this app calls.
package com.qq.e.ads.nativ;

/**
 * Requested size of a native express ad, in dp, or FULL_WIDTH / AUTO_HEIGHT.
 */
public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "ADSize(" + width + "x" + height + ")";
    }
}
