/*
 * Runs the more-apps launcher (PPA_MoreAppActivity), its exit screen and the thanks screen under
 * Robolectric. Most tests first start an AdsBackendStub HTTP server on a free local port and point
 * the cutcut.ads_url system property at it. open() builds the launcher and pumps the main looper
 * through Screens.await until the loading dialog closes, so each assertion sees the state left
 * after the backend answered or failed. Tests then click views and read started intents through
 * getNextStartedActivity(), which consumes each intent it returns; they also check toasts, dialogs
 * and the activity's static fields.
 */
package com.brasarix.cutcutphoto.MoreApp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasarix.cutcutphoto.Activity.PPA_StartActivity;
import com.brasarix.cutcutphoto.R;
import com.brasarix.cutcutphoto.Screens;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import adsbackend.AdsBackendStub;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {
    /**
     * Server of the last open() call; it stays null in tests that never call open, which stop()
     * allows for.
     */
    AdsBackendStub ads;

    @After
    public void stop() {
        if (ads != null) ads.stop();
    }

    /**
     * Parses a fresh copy of the ads.json resource on each call, so a test can edit the object
     * without affecting later calls; its {base} placeholders stay raw here and the server replaces
     * them when it is started with the edited text.
     */
    static JSONObject answer() throws Exception {
        return new JSONObject(new String(AdsBackendStub.class.getResourceAsStream("/adsbackend/ads.json").readAllBytes()));
    }

    // Opens the launcher against a stand-in backend (refusing connections unless up) and waits for the loading dialog to close.
    PPA_MoreAppActivity open(JSONObject json, boolean up) {
        // A null json makes the server load ads.json itself.
        ads = AdsBackendStub.start(json == null ? null : json.toString());
        // Stopping right after the start keeps a real port for the URL while every connection to
        // it is refused, which is how the failed-request path is reached.
        if (!up) ads.stop();
        // The property is set before setup() below, which creates and starts the activity.
        System.setProperty("cutcut.ads_url", ads.adsUrl());
        PPA_MoreAppActivity a = Robolectric.buildActivity(PPA_MoreAppActivity.class).setup().get();
        // Taken right after setup(), the latest dialog is the one shown during creation; if it
        // never closes, await throws once its 15-second limit passes.
        Dialog loading = ShadowDialog.getLatestDialog();
        Screens.await(() -> !loading.isShowing());
        return a;
    }

    /**
     * Pops the next intent the activity started and checks its target class; if nothing was
     * started, i is null and the test fails with a NullPointerException rather than an assertion.
     */
    static Intent next(Activity from, Class<?> to) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Reads the i-th laid-out child of the grid, so i counts children currently in the view, not
     * adapter positions.
     */
    static String name(RecyclerView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.txtname)).getText().toString();
    }

    /**
     * Waits until the grid has exactly n children and the logo of the last one has a drawable;
     * logos of the earlier children are not checked.
     */
    static void awaitLogos(RecyclerView grid, int n) {
        Screens.await(() -> grid.getChildCount() == n
                && ((ImageView) grid.getChildAt(n - 1).findViewById(R.id.imglogo)).getDrawable() != null);
    }

    @Test
    public void gridOfAppsOpensLinks() throws Exception {
        PPA_MoreAppActivity a = open(null, true);
        RecyclerView grid = a.findViewById(R.id.grid_More_Apps);
        awaitLogos(grid, 4);
        Screens.shoot(a, "more_apps");
        assertEquals("App Two", name(grid, 1));
        // This click happens before checkActivities(true), so the market link starts even though
        // no installed activity handles it.
        grid.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.apptwo", shadowOf(a).getNextStartedActivity().getDataString());
        // From here startActivity throws ActivityNotFoundException for any intent no activity
        // resolves, so the test expects the next market link to give a toast and start nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.getChildAt(0).performClick();
        assertEquals("App Not Found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // A later visit gets a stale cached answer (three apps), then the refreshed one: only that shows.
        DiskBasedCache cache = new DiskBasedCache(new File(a.getCacheDir(), "volley"));
        cache.initialize();
        // Volley keys non-GET requests as method number, dash, URL, and 1 is POST; the entry was
        // written by the first visit, and get returns null if nothing was cached.
        Cache.Entry stale = cache.get("1-" + a.ads_url);
        JSONObject o = new JSONObject(new String(stale.data));
        o.getJSONArray("APPS").remove(0);
        stale.data = o.toString().getBytes();
        // A soft TTL of 0 makes Volley deliver the cached entry first and still refresh it from
        // the server.
        stale.softTtl = 0;
        cache.put("1-" + a.ads_url, stale);
        RecyclerView again = Robolectric.buildActivity(PPA_MoreAppActivity.class).setup().get().findViewById(R.id.grid_More_Apps);
        // Waiting for more than three items skips the three-item stale answer; the next line
        // checks that the refreshed answer gives exactly four.
        Screens.await(() -> again.getAdapter() != null && again.getAdapter().getItemCount() > 3);
        assertEquals(4, again.getAdapter().getItemCount());
    }

    @Test
    public void startOpensHome() throws Exception {
        PPA_MoreAppActivity a = open(null, true);
        a.findViewById(R.id.img_s_start).performClick();
        // The intent the click started is reused to build the home screen, so that screen gets
        // whatever extras the launcher sent.
        Intent i = next(a, PPA_StartActivity.class);
        Screens.shoot(Robolectric.buildActivity(PPA_StartActivity.class, i).setup().get(), "home_from_start");
    }

    @Test
    public void leaveThroughExitAndThanks() throws Exception {
        PPA_MoreAppActivity a = open(null, true);
        // Back on the launcher is expected to finish it and start the exit screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        PPA_ExitActivity e = Robolectric.buildActivity(PPA_ExitActivity.class, next(a, PPA_ExitActivity.class)).setup().get();
        RecyclerView grid = e.findViewById(R.id.grid_More_Appse);
        // The exit grid holds three apps, a separate list from the launcher's four, led by Back
        // Five.
        awaitLogos(grid, 3);
        Screens.shoot(e, "exit");
        assertEquals("Back Five", name(grid, 0));
        e.findViewById(R.id.btnNo).performClick();
        next(e, PPA_MoreAppActivity.class);
        assertTrue(e.isFinishing());

        // Built with no intent, so the exit screen's buttons and dialogs are tested without going
        // back through the launcher.
        e = Robolectric.buildActivity(PPA_ExitActivity.class).setup().get();
        e.findViewById(R.id.btnYes).performClick();
        // btnYes shows a dialog whose rate-us text is expected to open the app's own store page
        // and close that dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.txt_rateus).performClick();
        assertEquals("market://details?id=com.brasarix.cutcutphoto", shadowOf(e).getNextStartedActivity().getDataString());
        assertFalse(d.isShowing());
        // Back shows a dialog whose no button returns to the launcher; its yes button, used in the
        // next block, opens the thanks screen.
        e.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_exit_no).performClick();
        next(e, PPA_MoreAppActivity.class);
        assertTrue(e.isFinishing());

        e = Robolectric.buildActivity(PPA_ExitActivity.class).setup().get();
        e.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_exit_yes).performClick();
        PPA_ThanksActivity t = Robolectric.buildActivity(PPA_ThanksActivity.class, next(e, PPA_ThanksActivity.class)).setup().get();
        assertTrue(e.isFinishing());
        Screens.shoot(t, "thanks");
        t.findViewById(R.id.finishbtn).performClick();
        assertTrue(t.isFinishing());
    }

    @Test
    public void rateUsFallsBackToWebStore() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.brasarix.cutcutphoto"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // No backend is started here, so ads stays null and stop() does nothing.
        PPA_ExitActivity e = Robolectric.buildActivity(PPA_ExitActivity.class).setup().get();
        e.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_rateus).performClick();
        assertEquals(web.getData(), shadowOf(e).getNextStartedActivity().getData());
    }

    @Test
    public void brokenAnswersKeepEarlierValues() throws Exception {
        // The launcher keeps its lists and settings in static fields, so the test seeds them with
        // marker values and checks which ones an answer overwrites.
        PPA_MoreAppModal old = new PPA_MoreAppModal();
        PPA_MoreAppActivity.app_listback.clear();
        PPA_MoreAppActivity.app_listback.add(old);
        PPA_MoreAppActivity.APP_STATUS = "old";
        JSONObject o = answer();
        // Without APPS_BACK the test expects the four-app grid and the answer's APP_STATUS, but
        // the exit list left as seeded.
        o.remove("APPS_BACK");
        RecyclerView grid = open(o, true).findViewById(R.id.grid_More_Apps);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(Arrays.asList(old), PPA_MoreAppActivity.app_listback);
        assertEquals("0", PPA_MoreAppActivity.APP_STATUS);
        // open() below replaces ads, so this first server is stopped here and stop() handles only
        // the second.
        ads.stop();

        PPA_MoreAppActivity.GOOGLE_V = "old";
        o = answer();
        // With google_b missing from AD, the test expects an empty grid and GOOGLE_V kept at its
        // marker, while app_link is still taken into APP_LINK.
        o.getJSONObject("AD").remove("google_b");
        o.getJSONObject("AD").put("app_link", "market://new");
        grid = open(o, true).findViewById(R.id.grid_More_Apps);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals("market://new", PPA_MoreAppActivity.APP_LINK);
        assertEquals("old", PPA_MoreAppActivity.GOOGLE_V);
    }

    @Test
    public void refusedConnectionClosesDialogWithEmptyGrid() throws Exception {
        // The server is already down when the activity starts, so open() returns only if the
        // loading dialog still closes after the failed request; the grid never gets an adapter.
        PPA_MoreAppActivity a = open(null, false);
        assertNull(((RecyclerView) a.findViewById(R.id.grid_More_Apps)).getAdapter());
        Screens.shoot(a, "refused");
    }

    @Test
    public void appStatus1ShowsInfoDialogOpeningAppLink() throws Exception {
        JSONObject o = answer();
        // With app_status 1 the start button is expected to show an info dialog instead of leaving
        // the launcher.
        o.getJSONObject("AD").put("app_status", "1");
        PPA_MoreAppActivity a = open(o, true);
        a.findViewById(R.id.img_s_start).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        // Both install views open the same link; since each getNextStartedActivity call consumes
        // one intent, the null check after the loop shows that nothing else started.
        for (int id : new int[]{R.id.instoll, R.id.instoll1}) {
            info.findViewById(id).performClick();
            assertEquals("market://details?id=com.example.cutout", shadowOf(a).getNextStartedActivity().getDataString());
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(info.isShowing());
    }
}
