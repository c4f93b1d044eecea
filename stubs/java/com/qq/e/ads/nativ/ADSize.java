// Stand-in for the GDT ad SDK: only the members this app calls.
package com.qq.e.ads.nativ;

/**
 * Requested size of a native express ad, in dp, or FULL_WIDTH / AUTO_HEIGHT.
 */
public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
