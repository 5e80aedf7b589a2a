/*
 * Screen width lookup and pattern thumbnail scaling.
 */
package com.brasarix.cutcutphoto.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

public class PPA_comman {

    public static int GetScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Scales a pattern to its 100 x 100 px thumbnail.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        // Aspect ratio is not kept: a 300 × 150 pattern becomes 100 × 100, stretched vertically;
        // true turns on filtering.
        return Bitmap.createScaledBitmap(bitmap, 100, 100, true);
    }
}
