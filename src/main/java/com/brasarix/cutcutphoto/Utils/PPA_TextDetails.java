package com.brasarix.cutcutphoto.Utils;

/**
 * The settings a text sticker was made with, so tapping it reopens the text panel with them.
 */
public class PPA_TextDetails {
    public String tag;
    public String text;
    public int color;
    public int shadow_color;
    public float opacity;
    public float space;
    public int style;
    public String color_status;
    public int gradient;
    public int pattern;
    public int font_size;
}
