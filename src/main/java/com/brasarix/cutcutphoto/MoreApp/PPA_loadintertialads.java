package com.brasarix.cutcutphoto.MoreApp;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAdLayout;

/**
 * Stand-in for the ad networks (interstitial, banner and native ads), which are not rebuilt here. No ad loads or
 * shows: banners and native ad slots stay empty, and displayInterstitial goes straight on to the callback, as when no
 * interstitial has loaded.
 */
public class PPA_loadintertialads {
    private static PPA_loadintertialads instance;

    public interface MyCallback {
        void callbackCall();
    }

    public static PPA_loadintertialads getInstance() {
        if (instance == null) {
            instance = new PPA_loadintertialads();
        }
        return instance;
    }

    public void loadintertialads(Activity activity) {
    }

    public void adaptivebanner(Activity activity, LinearLayout linearLayout) {
    }

    public void refreshAd(Activity activity, FrameLayout frameLayout, NativeAdLayout nativeAdLayout) {
    }

    public void displayInterstitial(Activity activity, MyCallback myCallback) {
        myCallback.callbackCall();
    }
}
