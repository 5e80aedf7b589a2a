/*
 * Robolectric tests of the path from the home screen through the image gallery to the automatic
 * cut-out. Photos are written as files under the external storage root. The gallery activity is
 * expected to list folders in a spinner and their images in a grid. Tapping a usable cell copies
 * the file into the case directory and starts PPA_Erase1Activity, which the tests build from the
 * recorded intent. The cut-out tests send the upload to a local server through the
 * cutcut.removebg_url property that VideoMotionClient.getClient reads. They check the returned
 * cut-out in the static Edit_bit, and the failure toast when the service refuses the connection or
 * answers with an error.
 */
package com.brasarix.cutcutphoto.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasarix.cutcutphoto.R;
import com.brasarix.cutcutphoto.Screens;
import com.brasarix.cutcutphoto.Utils.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import removebg.RemoveBgStub;

@RunWith(RobolectricTestRunner.class)
public class PickAndCutTest {
    /**
     * All test photos and folders are made under this directory, where the gallery is expected to
     * find them.
     */
    private final File root = Environment.getExternalStorageDirectory();

    /** A 60x60 white photo with a red square in its middle. */
    private File photo(String path) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(b).drawRect(20, 20, 40, 40, red);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The extension picks the format, so .jpg files really hold JPEG data and .png files
            // hold PNG data.
            b.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return f;
    }

    private static ImageSelectionActivity gallery() {
        ImageSelectionActivity a = Robolectric.buildActivity(ImageSelectionActivity.class).setup().get();
        // Intents started during setup are dropped, so getNextStartedActivity later returns only
        // what a tap started.
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    private static ImageView cell(ImageSelectionActivity a, int i) {
        RecyclerView grid = a.findViewById(R.id.rv_video_recyclerview);
        // A row may not exist yet right after setup, so this waits until the grid has at least i+1
        // rows.
        Screens.await(() -> grid.getChildCount() > i);
        return grid.getChildAt(i).findViewById(R.id.iv_video_image);
    }

    private PPA_Erase1Activity cutOut() throws Exception {
        photo("Camera/a.png");
        ImageSelectionActivity g = gallery();
        cell(g, 0).performClick();
        // Robolectric only records the started intent, so the cut-out screen is built here from
        // that intent and the image path it carries.
        return Robolectric.buildActivity(PPA_Erase1Activity.class, shadowOf(g).getNextStartedActivity()).setup().get();
    }

    @Test
    public void home() throws Exception {
        PPA_StartActivity a = Robolectric.buildActivity(PPA_StartActivity.class).setup().get();
        View create = a.findViewById(R.id.btn_create);
        create.performClick();
        // The create button is expected to carry an animation that uses MyBounceInterpolator.
        assertTrue(create.getAnimation().getInterpolator() instanceof MyBounceInterpolator);
        assertEquals(ImageSelectionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btn_my_creation).performClick();
        assertEquals(PPA_MyWorkActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Screens.shoot(a, "home");
    }

    @Test
    public void pickPhoto() throws Exception {
        photo("DCIM/Camera/a.png");
        photo("DCIM/Camera/b.png");
        photo("Download/c.jpg");
        // A leftover file in the case directory; picking a photo is expected to remove it.
        File stale = new File(Utils.getCaseDirectory(RuntimeEnvironment.getApplication()), "old.png");
        stale.getParentFile().mkdirs();
        assertTrue(stale.createNewFile());
        ImageSelectionActivity a = gallery();
        Spinner spinner = a.findViewById(R.id.sp_image_display);
        RecyclerView grid = a.findViewById(R.id.rv_video_recyclerview);
        // Three photos in DCIM/Camera and Download make two spinner entries, each named after the
        // last folder in its path, with Camera first; the grid has three columns.
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("Camera", spinner.getAdapter().getItem(0));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        Screens.await(() -> grid.getChildCount() == 2);
        // Selecting the second entry, Download, leaves one cell, c.jpg, and the wait also covers
        // its image loading.
        spinner.setSelection(1);
        Screens.await(() -> grid.getChildCount() == 1 && cell(a, 0).getDrawable() != null);
        Screens.shoot(a, "pick");
        cell(a, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PPA_Erase1Activity.class.getName(), next.getComponent().getClassName());
        // Tapping copies the photo into the case directory under the same name and passes the
        // copy's path as the image extra; that copy must still decode.
        assertEquals(new File(Utils.getCaseDirectory(a), "c.jpg").getPath(), next.getStringExtra("image"));
        assertNotNull(BitmapFactory.decodeFile(next.getStringExtra("image")));
        assertFalse(stale.exists());
        a.findViewById(R.id.ib_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void foldersWithoutImages() throws Exception {
        new File(root, "Empty").mkdirs();
        new File(root, "Docs").mkdirs();
        new FileOutputStream(new File(root, "Docs/notes.txt")).close();
        ImageSelectionActivity a = gallery();
        // Folders without images add no entries: the spinner is left without an adapter, while the
        // grid gets an empty one.
        assertNull(((Spinner) a.findViewById(R.id.sp_image_display)).getAdapter());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_video_recyclerview)).getAdapter().getItemCount());
        // One png makes Docs the only entry; a fresh gallery is built so the new file is seen.
        photo("Docs/a.png");
        a = gallery();
        Spinner spinner = a.findViewById(R.id.sp_image_display);
        assertEquals(1, spinner.getAdapter().getCount());
        assertEquals("Docs", spinner.getAdapter().getItem(0));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_video_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void offline() throws Exception {
        photo("Camera/a.png");
        ImageSelectionActivity a = gallery();
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        // A null active network and a disconnected Wi-Fi network must both count as offline.
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        for (NetworkInfo info : new NetworkInfo[]{null, down}) {
            shadowOf(cm).setActiveNetworkInfo(info);
            // The toast record is cleared on each pass, so the check reads only the toast from
            // this tap.
            ShadowToast.reset();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
            cell(a, 0).performClick();
            assertEquals(a.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void gifAndOtherTypes() throws Exception {
        File dir = new File(root, "Mixed");
        dir.mkdirs();
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        // ImageIO writes real 8x8 GIF and BMP files, types the gallery is expected to list but not
        // open.
        ImageIO.write(img, "gif", new File(dir, "a.gif"));
        ImageIO.write(img, "bmp", new File(dir, "b.bmp"));
        photo("Camera/a.png");
        ImageSelectionActivity a = gallery();
        ImageView png = cell(a, 0);
        Screens.await(() -> png.getDrawable() != null);
        // The gif row may reuse the png's row: it keeps neither its image nor its tap.
        ((Spinner) a.findViewById(R.id.sp_image_display)).setSelection(1);
        Screens.await(() -> ((RecyclerView) a.findViewById(R.id.rv_video_recyclerview)).getChildCount() == 2);
        // The gif cell gets no image and no tap handler; the bmp cell takes taps but answers only
        // with a toast.
        assertNull(cell(a, 0).getDrawable());
        assertFalse(cell(a, 0).hasOnClickListeners());
        cell(a, 1).performClick();
        assertEquals("Please Select .PNG && .JPG Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void automaticCutOut() throws Exception {
        RemoveBgStub service = RemoveBgStub.start();
        // getClient reads this property whenever it builds a client, so the upload goes to the
        // local service.
        System.setProperty("cutcut.removebg_url", service.url());
        // Cleared so that the check below can only pass with the bitmap the service sent back.
        PPA_StartActivity.Edit_bit = null;
        PPA_Erase1Activity a = cutOut();
        View spinner = a.findViewById(R.id.rl_spinner);
        // The spinner going away marks the end of the request, whether it worked or failed.
        Screens.await(() -> spinner.getVisibility() == View.GONE);
        Bitmap cut = PPA_StartActivity.Edit_bit;
        // The photo's red middle stays opaque red, while the white corners (0,0) and (59,59) of
        // the 60x60 cut-out come back transparent.
        assertEquals(Color.RED, cut.getPixel(30, 30));
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)));
        assertEquals(0, Color.alpha(cut.getPixel(59, 59)));
        View drawView = a.findViewById(R.id.drawView);
        Bitmap shown = Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(), Bitmap.Config.ARGB_8888);
        drawView.draw(new Canvas(shown));
        // The drawing view is expected to show the cut-out with its red middle at the view's
        // centre.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        Screens.shoot(a, "cutout");
        service.stop();
    }

    @Test
    public void serviceDownOrError() throws Exception {
        // A 1x1 marker bitmap: a failed request must leave this exact object in Edit_bit.
        Bitmap before = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        PPA_StartActivity.Edit_bit = before;
        RemoveBgStub service = RemoveBgStub.start();
        // Stopping the service right after starting it leaves a URL where connections are refused.
        service.stop();
        // An HTTP error has no body: it fails like the refused connection.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // A length of -1 makes HttpServer send the 500 status with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        server.start();
        // Port 0 lets the system pick a free port, which is read back to build the second URL;
        // each URL gets a fresh gallery and cut-out screen.
        for (String url : new String[]{service.url(), "http://127.0.0.1:" + server.getAddress().getPort() + "/"}) {
            System.setProperty("cutcut.removebg_url", url);
            ShadowToast.reset();
            View spinner = cutOut().findViewById(R.id.rl_spinner);
            Screens.await(() -> spinner.getVisibility() == View.GONE);
            assertEquals("fail", ShadowToast.getTextOfLatestToast());
            assertSame(before, PPA_StartActivity.Edit_bit);
        }
        server.stop(0);
    }
}
