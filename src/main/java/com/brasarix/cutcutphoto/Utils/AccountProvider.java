/*
 * Lazily created single instance that keeps the application context, so passing an Activity does
 * not hold that Activity; later calls ignore their argument.
 */
package com.brasarix.cutcutphoto.Utils;

import android.content.Context;

public class AccountProvider {
    private static AccountProvider accountProvider;
    Context context;

    private AccountProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AccountProvider sharedClass(Context context) {
        if (accountProvider == null) {
            accountProvider = new AccountProvider(context);
        }
        return accountProvider;
    }
}
