package com.brasarix.cutcutphoto;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.brasarix.cutcutphoto.MoreApp.PPA_MoreAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adsbackend.AdsBackendStub;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launcher() throws Exception {
        AdsBackendStub ads = AdsBackendStub.start(null);
        System.setProperty("cutcut.ads_url", ads.adsUrl());
        PPA_MoreAppActivity a = Robolectric.buildActivity(PPA_MoreAppActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.grid_More_Apps);
        Screens.await(() -> grid.getAdapter() != null && grid.getChildCount() == 4);
        Thread.sleep(1000);
        Screens.await(() -> true);
        Screens.shoot(a, "smoke");
        assertEquals(4, grid.getAdapter().getItemCount());
        ads.stop();
    }
}
