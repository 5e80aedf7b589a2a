package com.brasarix.cutcutphoto;

import android.app.Activity;
import android.app.Application;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adsbackend.AdsBackendStub;
import removebg.RemoveBgStub;

/**
 * Starts the app (not a test: `mvn -q test -Dtest=StartApp`): the launcher activity under Robolectric, with the
 * stand-in ads backend and background-removal service from stubs/servers running on this machine, and writes a PNG of
 * its screen to target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AdsBackendStub ads = AdsBackendStub.start(null);
        RemoveBgStub removeBg = RemoveBgStub.start();
        System.setProperty("cutcut.ads_url", ads.adsUrl());
        System.setProperty("cutcut.removebg_url", removeBg.url());
        Application app = RuntimeEnvironment.getApplication();
        String launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName();
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
        RecyclerView grid = activity.findViewById(R.id.grid_More_Apps);
        Screens.await(() -> grid.getChildCount() > 0 && logosShown(grid));
        System.out.println("Screen of " + launcher + ": " + Screens.shoot(activity, "start").getAbsolutePath());
        ads.stop();
        removeBg.stop();
    }

    private static boolean logosShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.imglogo)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
