/*
 * Helpers for network state, dp conversion and the working folder path.
 */
package com.brasarix.cutcutphoto.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class Utils {

    public static boolean isConnectingToInternet(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null, which counts as not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static int dpToPx(Context context, float f) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, giving 28.
        return Math.round(f * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The working folder that holds the copy of the picked photo.
     */
    public static String getCaseDirectory(Context context) {
        // Only builds the path; the folder is not created here.
        return new File(context.getFilesDir(), "case").getAbsolutePath();
    }
}
