/*
 * Immutable album record that exposes a name, an address and a thumbnail through getters, with no
 * setters.
 */
package com.app.jdxsxp.model;

/**
 * 图集：由 JSON 数组的一项手工构造
 */
public class MeinvBaogaoModel5 {

    private String album_name;
    private String album_address;
    private String album_thumb;

    /**
     * Takes seven strings in the array's order but keeps only the first, second and fourth;
     * album_refer, album_pics, album_width and album_height are accepted and dropped, so callers
     * still pass all seven by position.
     */
    public MeinvBaogaoModel5(String album_name, String album_address, String album_refer, String album_thumb,
                             String album_pics, String album_width, String album_height) {
        this.album_name = album_name;
        this.album_address = album_address;
        this.album_thumb = album_thumb;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getAlbum_address() {
        return album_address;
    }

    public String getAlbum_thumb() {
        return album_thumb;
    }
}
