/*
 * Robolectric tests of the editor screen, PPA_MainActivity. Each test puts a 320x320 cut-out into
 * the static PPA_StartActivity.Edit_bit before it builds the activity. The tests then drive the
 * screen with clicks, grid item clicks and hand-built touch events, idling the main looper after
 * each step so that posted work has run. Results are checked by drawing views into bitmaps and
 * comparing pixels channel by channel within a small tolerance, or by scanning for the pure red
 * and blue of sticker controls. One long test covers background, gallery pick, effect, flip,
 * pinch, stickers, eraser and save; the others cover bounding-box cropping, which lists each
 * button shows, and which sticker shows its controls.
 */
package com.brasarix.cutcutphoto.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.brasarix.cutcutphoto.R;
import com.brasarix.cutcutphoto.Screens;
import com.brasarix.cutcutphoto.Sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * C is the cut-out's colour, WARM the colour effect 3 is expected to turn C into, and G the
     * colour of the background picked from the gallery.
     */
    static final int C = Color.rgb(100, 150, 200), WARM = Color.rgb(120, 150, 160), G = Color.rgb(40, 200, 80);
    static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE, UP = MotionEvent.ACTION_UP;

    // frame-sized cut-out (the screen is 320 px wide): colour C on the left half, transparent on the right
    static PPA_MainActivity editor() {
        Bitmap b = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setColor(C);
        new Canvas(b).drawRect(0, 0, 160, 320, p);
        // Edit_bit must be set before setup, because the activity is expected to take its cut-out
        // from this static field while it is created.
        PPA_StartActivity.Edit_bit = b;
        return Robolectric.buildActivity(PPA_MainActivity.class).setup().get();
    }

    /**
     * The steps build on each other, so their order matters: each later pixel check assumes the
     * background, effect, flip, pinch and sticker moves made before it.
     */
    @Test
    public void editAndSave() throws Exception {
        PPA_MainActivity a = editor();
        View f = a.main_frm;
        ShadowActivity sa = shadowOf(a);
        Screens.click(a, R.id.bg);
        Screens.click(a, R.id.back7);
        // (300,10) lies in the cut-out's transparent right half, so it must show the background's
        // own top-left pixel; (80,160) lies in the opaque left half and keeps C.
        near(BitmapFactory.decodeResource(a.getResources(), R.drawable.b7).getPixel(0, 0), shot(f).getPixel(300, 10));
        near(C, shot(f).getPixel(80, 160));
        Screens.shoot(a, "editor-bg7");

        File img = new File(a.getCacheDir(), "g.png");
        Bitmap g = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        g.eraseColor(G);
        try (FileOutputStream out = new FileOutputStream(img)) {
            g.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Screens.click(a, R.id.gallery);
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        // The gallery pick is expected with request code 1002; answering it with RESULT_OK and the
        // file Uri of g.png makes that image the background, so the transparent area turns G.
        assertEquals(1002, pick.requestCode);
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        near(G, shot(f).getPixel(300, 10));

        Screens.click(a, R.id.ll_filter);
        Screens.click(a, R.id.ef3);
        near(WARM, shot(f).getPixel(80, 160));
        // The ef3 button's own image is expected to show WARM at (10,28) as well.
        near(WARM, shot(a.findViewById(R.id.ef3)).getPixel(10, 28));
        Screens.shoot(a, "editor-effect3");
        Screens.click(a, R.id.ef_original);
        near(C, shot(f).getPixel(80, 160));
        // Effect 3 is switched back on, so the saved picture is checked in WARM.
        Screens.click(a, R.id.ef3);

        // flip: colour on the right half; pinch to half size, then drag 40 px right: x 200..280, y 80..240
        Screens.click(a, R.id.ll_Flip);
        touch(f, DOWN, 100, 160);
        // The 0x100 puts pointer index 1 into the action's pointer-index bits, so this event is
        // the second finger going down. The fingers start 120 px apart and move to 60 px apart,
        // which halves the cut-out around their middle at 160, giving x 80..240.
        touch(f, MotionEvent.ACTION_POINTER_DOWN | 0x100, 100, 160, 220, 160);
        touch(f, MOVE, 130, 160, 190, 160);
        touch(f, MotionEvent.ACTION_POINTER_UP | 0x100, 130, 160, 190, 160);
        touch(f, UP, 130, 160);
        // A one-finger drag then shifts the cut-out 40 px right: 80..240 becomes 120..280, with
        // the colour on 200..280.
        drag(f, 160, 160, 40, 0);

        // both 128 px stickers start centred (96..224); delete the top one (in edit) by its corner, move the other
        sticker(a, 0);
        StickerView s2 = sticker(a, 1);
        // A drag of zero length acts as a tap; (96,96) is the top-left corner of both stickers,
        // and with s2 in edit the tap deletes s2.
        drag(f, 96, 96, 0, 0);
        assertNull(s2.getParent());
        // Moving the remaining sticker by -90 puts it at 6..134, so its centre lands on (70,70),
        // which the final check compares with pixel (64,64) of drawable a1.
        drag(f, 160, 160, -90, -90);
        Screens.shoot(a, "editor-stickers");

        Screens.click(a, R.id.eraser);
        ShadowActivity.IntentForResult erase = sa.getNextStartedActivityForResult();
        // The eraser is expected to start PPA_EraseActivity for a result with request code 1.
        assertEquals(1, erase.requestCode);
        assertEquals(PPA_EraseActivity.class.getName(), erase.intent.getComponent().getClassName());

        Screens.click(a, R.id.ll_save);
        assertEquals(PPA_PhotoEditingActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        // Saving leaves the result in the static finalEditedBitmapImage, the same field
        // TextAndSaveTest fills before it opens PPA_PhotoEditingActivity.
        Bitmap out = PPA_MainActivity.finalEditedBitmapImage;
        try (FileOutputStream o = new FileOutputStream("target/screens/editor-final.png")) {
            out.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        assertEquals(320, out.getWidth());
        // (240,160) lies in the coloured part 200..280 and shows WARM. (180,160) is in the
        // cut-out's transparent half and (240,40) is above it, so both show G. The absence of pure
        // red or blue means the sticker controls are left out of the saved picture.
        near(WARM, out.getPixel(240, 160));
        near(G, out.getPixel(180, 160));
        near(G, out.getPixel(240, 40));
        near(BitmapFactory.decodeResource(a.getResources(), R.drawable.a1).getPixel(64, 64), out.getPixel(70, 70));
        assertFalse(controls(out));
    }

    @Test
    public void cropToVisiblePixels() {
        // CropBitmapTransparency is called on a bare instance that never went through Robolectric
        // setup.
        PPA_MainActivity m = new PPA_MainActivity();
        Bitmap b = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap has nothing to keep, so null is expected.
        assertNull(m.CropBitmapTransparency(b));
        b.setPixel(3, 2, Color.RED);
        // A pixel with alpha 1 still counts as visible, so the box spans x 3..7 and y 2..4. That
        // makes it 5 wide and 3 high, with the red pixel at its top-left.
        b.setPixel(7, 4, Color.argb(1, 0, 0, 0));
        Bitmap c = m.CropBitmapTransparency(b);
        assertEquals(5, c.getWidth());
        assertEquals(3, c.getHeight());
        assertEquals(Color.RED, c.getPixel(0, 0));
    }

    @Test
    public void listToggles() {
        // Filter opens only the effect list and stays open on a second click. Bg and background
        // open the background list and close effects. Background closes an open background list
        // but opens it without closing the sticker grid. Bg on an open background list closes all
        // three.
        PPA_MainActivity a = editor();
        assertEquals("E--", lists(a, R.id.ll_filter));
        assertEquals("E--", lists(a, R.id.ll_filter));
        assertEquals("-B-", lists(a, R.id.bg));
        assertEquals("E--", lists(a, R.id.ll_filter));
        assertEquals("-B-", lists(a, R.id.background));
        assertEquals("---", lists(a, R.id.background));
        assertEquals("--S", lists(a, R.id.ll_sticker));
        assertEquals("-BS", lists(a, R.id.background));
        assertEquals("---", lists(a, R.id.bg));
    }

    @Test
    public void oneStickerInEdit() {
        PPA_MainActivity a = editor();
        View f = a.main_frm;
        // The first sticker is drawn with its red and blue controls; adding a second moves the
        // controls to the new one.
        StickerView s1 = sticker(a, 0);
        assertTrue(controls(shot(s1)));
        StickerView s2 = sticker(a, 1);
        assertFalse(controls(shot(s1)));
        assertTrue(controls(shot(s2)));
        // Moving s2 by 90,90 to 186..314 clears s1's top-left corner at (96,96), so the next taps
        // reach s1.
        drag(f, 160, 160, 90, 90);
        // s1's corner: the first tap selects s1, the second deletes it
        drag(f, 96, 96, 0, 0);
        assertNotNull(s1.getParent());
        assertTrue(controls(shot(s1)));
        assertFalse(controls(shot(s2)));
        drag(f, 96, 96, 0, 0);
        assertNull(s1.getParent());
    }

    /**
     * Clicks one button and reports E, B and S for the effect list, background list and sticker
     * grid, in that order, with '-' where hidden; isShown is also false when any parent is hidden.
     */
    static String lists(Activity a, int id) {
        Screens.click(a, id);
        return (a.findViewById(R.id.ll_effect_list).isShown() ? "E" : "-") + (a.findViewById(R.id.ll_back_list).isShown() ? "B" : "-")
                + (a.findViewById(R.id.strickergrid).isShown() ? "S" : "-");
    }

    /**
     * Opens the sticker grid and clicks item pos, then returns main_frm's last child; this relies
     * on a new sticker being added last.
     */
    static StickerView sticker(PPA_MainActivity a, int pos) {
        Screens.click(a, R.id.ll_sticker);
        GridView g = a.findViewById(R.id.strickergrid);
        g.performItemClick(g.getChildAt(pos), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
        return (StickerView) a.main_frm.getChildAt(a.main_frm.getChildCount() - 1);
    }

    /**
     * Renders the view into a bitmap of its laid-out size, so pixel coordinates match view
     * coordinates; a view with zero width or height makes createBitmap throw.
     */
    static Bitmap shot(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    // the sticker controls are filled pure red (delete) and blue (scale)
    static boolean controls(Bitmap b) {
        // Reads all pixels row by row and stops at the first exact opaque red or blue, so blended
        // edge pixels never match.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        for (int p : px) {
            if (p == Color.RED || p == Color.BLUE) return true;
        }
        return false;
    }

    /**
     * Compares the four 8-bit channels (shift 0 blue, 8 green, 16 red, 24 alpha) and allows a gap
     * of 3 in each. For example, want ff6496c8 against got ff6597c6 passes, since the largest gap
     * is 2; on failure the message shows both values in hex.
     */
    static void near(int want, int got) {
        for (int s = 0; s < 32; s += 8) {
            assertTrue(Integer.toHexString(want) + " " + Integer.toHexString(got), Math.abs((want >> s & 255) - (got >> s & 255)) <= 3);
        }
    }

    /**
     * One finger goes down at (x,y), then moves and lifts at (x+dx,y+dy); with dx and dy at 0 this
     * is a tap on one spot.
     */
    static void drag(View v, float x, float y, float dx, float dy) {
        touch(v, DOWN, x, y);
        touch(v, MOVE, x + dx, y + dy);
        touch(v, UP, x + dx, y + dy);
    }

    // one event with pointers at (x0, y0, x1, y1, ...)
    static void touch(View v, int action, float... xy) {
        // The pointer count comes from the coordinate pairs, and each pointer's id equals its
        // index; an odd trailing value is dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // Times, meta state, buttons, device, edge flags, source and flags are all 0, and both
        // precisions are 1. Idling after each event lets work the view posts run before the next
        // check.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
