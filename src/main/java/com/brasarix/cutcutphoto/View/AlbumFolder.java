/*
 * A named folder with the image files found in it.
 */
package com.brasarix.cutcutphoto.View;

import java.util.ArrayList;

public class AlbumFolder {
    private String name;
    private ArrayList<AlbumFile> albumFiles = new ArrayList<>();

    public AlbumFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the list itself, so callers such as ImageFetcher fill the folder by adding to it.
     */
    public ArrayList<AlbumFile> getAlbumFiles() {
        return this.albumFiles;
    }
}
