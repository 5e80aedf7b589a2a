package com.brasarix.cutcutphoto.service;

/**
 * Answer of the background-removal service: the cut-out as a base64 PNG.
 */
public class ModelClass {
    private String body_image;

    public String getBody_image() {
        return this.body_image;
    }
}
