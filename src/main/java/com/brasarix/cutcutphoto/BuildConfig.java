package com.brasarix.cutcutphoto;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.cutpasteimage.cutcut.cutoutphotobackground.cutcut.cutoutphoto.cutpasteimage";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.2";
    public static final int VERSION_CODE = 3;
}
