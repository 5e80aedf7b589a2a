/*
 * Holds the path of one image file.
 */
package com.brasarix.cutcutphoto.View;

public class AlbumFile {
    private String path;

    public AlbumFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }
}
