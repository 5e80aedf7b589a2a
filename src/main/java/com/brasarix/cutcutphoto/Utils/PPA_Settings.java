/*
 * Lazily created single instance holding the application context; synchronized so concurrent first
 * calls still make one.
 */
package com.brasarix.cutcutphoto.Utils;

import android.content.Context;

public class PPA_Settings {
    private static PPA_Settings settings;
    Context context;

    private PPA_Settings(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PPA_Settings getInstance(Context context) {
        if (settings == null) {
            settings = new PPA_Settings(context);
        }
        return settings;
    }
}
