package com.brasarix.cutcutphoto.Activity;

public class PPA_Global {
    /**
     * Folder under external storage that holds the saved creations.
     */
    public static String Edit_Folder_name = "CutCutPhoto";
    /**
     * Path of the last saved image.
     */
    public static String _url;
}
