/*
 * Exercises the eraser screens under Robolectric on a 200x200 red square. In most tests a
 * RemoveBgStub server makes the square's white ground transparent; one test draws the square on a
 * transparent ground instead. Strokes are synthetic drags dispatched through the activity window.
 * Each check counts transparent pixels in column 100 of PPA_StartActivity.Edit_bit, the static
 * bitmap the screens edit, or of the bitmap PPA_MainActivity shows afterwards. The baseline of 40
 * is the 20 ground rows above and 20 below the square, and undo, redo, reset, stroke width,
 * background colour, the handoff to the editor and zoom mode are each judged against it.
 */
package com.brasarix.cutcutphoto.View;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.brasarix.cutcutphoto.Activity.PPA_Erase1Activity;
import com.brasarix.cutcutphoto.Activity.PPA_EraseActivity;
import com.brasarix.cutcutphoto.Activity.PPA_MainActivity;
import com.brasarix.cutcutphoto.Activity.PPA_StartActivity;
import com.brasarix.cutcutphoto.R;
import com.brasarix.cutcutphoto.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import removebg.RemoveBgStub;

@RunWith(RobolectricTestRunner.class)
public class EraserTest {
    PPA_Erase1Activity a;

    @After
    public void tearDown() {
        // Cleared after each test so the activity-context setting made in zoomStopsErasing does
        // not carry into the next one.
        System.clearProperty("robolectric.createActivityContexts");
    }

    // 200x200 red square (rows/cols 20..179) on the given ground.
    static Bitmap square(int ground) {
        // Column 100 crosses ground in rows 0-19 and 180-199 and red in rows 20-179, which gives
        // the baseline of 40 holes.
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(ground);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(b).drawRect(20, 20, 180, 180, red);
        return b;
    }

    // Erase1 with a photo cut out by the stand-in service.
    void open() throws Exception {
        // The border mean of this photo is white, so ground pixels are at distance 0 and red ones
        // at about 360 (0, 255, 255 apart), far past the server's threshold of 60; only the ground
        // is cut out.
        RemoveBgStub stub = RemoveBgStub.start();
        System.setProperty("cutcut.removebg_url", stub.url());
        File f = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            square(Color.WHITE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Cleared so the bitmap counted later comes from this run, not from an earlier test.
        PPA_StartActivity.Edit_bit = null;
        a = Robolectric.buildActivity(PPA_Erase1Activity.class, new Intent().putExtra("image", f.getPath())).setup().get();
        // The spinner going away marks the end of the cut-out; the server is stopped only after
        // that.
        Screens.await(() -> a.findViewById(R.id.rl_spinner).getVisibility() == View.GONE);
        stub.stop();
    }

    // Finger drag across the drawView at fraction fy of its height, through the window.
    static void drag(Activity act, float fy) {
        View v = act.findViewById(R.id.drawView);
        int[] p = new int[2];
        v.getLocationInWindow(p);
        // fy picks the row in window coordinates; for example, 0.5 is the vertical middle of
        // drawView.
        float y = p[1] + v.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        // Sends eleven events 10 ms apart: DOWN at i 0, UP at i 10 and MOVE in between, with x
        // stepping in tenths from 2 px inside the left edge to 2 px inside the right edge.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            act.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, p[0] + 2 + i * (v.getWidth() - 4) / 10f, y, 0));
        }
    }

    // Transparent pixels in column 100 of the shown image.
    static int holes(Bitmap b) {
        int n = 0;
        // Scans rows 0-199, so the bitmap must be at least 200 pixels tall and 101 wide, or
        // getPixel throws.
        for (int y = 0; y < 200; y++) {
            n += Color.alpha(b.getPixel(100, y)) == 0 ? 1 : 0;
        }
        return n;
    }

    static int holes() {
        return holes(PPA_StartActivity.Edit_bit);
    }

    static Bitmap shown(Activity act) {
        return ((BitmapDrawable) ((ImageView) act.findViewById(R.id.view1)).getDrawable()).getBitmap();
    }

    @Test
    public void eraseUndoRedoResetBackgroundEdit() throws Exception {
        open();
        assertEquals(40, holes());
        Screens.shoot(a, "erase1-before");
        drag(a, 0.5f);
        // Holes beyond 40 are red pixels the stroke removed in column 100; the test accepts 21 to
        // 59 such rows for one stroke.
        int erased = holes();
        assertTrue(erased > 60 && erased < 100);
        // A clear centre pixel confirms that the middle drag crossed the square's centre.
        assertEquals(0, Color.alpha(PPA_StartActivity.Edit_bit.getPixel(100, 100)));
        Screens.click(a, R.id.iv_undu);
        assertEquals(40, holes());
        Screens.click(a, R.id.iv_redu);
        assertEquals(erased, holes());
        Screens.click(a, R.id.iv_reset);
        assertEquals(40, holes());
        // This stroke is at the same height as the first, so it should leave the same erased
        // count, which the editor check at the end relies on.
        drag(a, 0.5f);
        Screens.click(a, R.id.ll_bg_color);
        Screens.click(a, R.id.iv_second);
        // Waiting for cv_second to get a width lets layout run after the colour choice, before the
        // ground is drawn.
        Screens.await(() -> a.findViewById(R.id.cv_second).getWidth() > 0);
        View ground = a.findViewById(R.id.rl_draw_layout);
        Bitmap g = Bitmap.createBitmap(ground.getWidth(), ground.getHeight(), Bitmap.Config.ARGB_8888);
        ground.draw(new Canvas(g));
        // Pixel (5,5) of rl_draw_layout is expected to show the chosen background, black.
        assertEquals(Color.BLACK, g.getPixel(5, 5));
        Screens.shoot(a, "erase1-after");
        Screens.click(a, R.id.ll_edit);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PPA_MainActivity.class.getName(), next.getComponent().getClassName());
        PPA_MainActivity m = Robolectric.buildActivity(PPA_MainActivity.class, next).setup().get();
        // The editor's shown bitmap is expected to carry the same holes as Edit_bit.
        assertEquals(erased, holes(shown(m)));
        Screens.shoot(m, "erase1-edit");
    }

    @Test
    public void eraserFromEditor() throws Exception {
        // On a transparent ground the square already has the 40 baseline holes, with no server
        // call.
        PPA_StartActivity.Edit_bit = square(Color.TRANSPARENT);
        PPA_MainActivity m = Robolectric.buildActivity(PPA_MainActivity.class).setup().get();
        Screens.shoot(m, "erase-editor-before");
        Screens.click(m, R.id.eraser);
        // The editor opens the eraser for a result with request code 1, and the same intent is
        // passed back to receiveResult below.
        ShadowActivity.IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(1, r.requestCode);
        assertEquals(PPA_EraseActivity.class.getName(), r.intent.getComponent().getClassName());
        PPA_EraseActivity e = Robolectric.buildActivity(PPA_EraseActivity.class, r.intent).setup().get();
        drag(e, 0.5f);
        int erased = holes();
        assertTrue(erased > 60);
        Screens.shoot(e, "erase-eraser");
        Screens.click(e, R.id.ll_edit);
        assertTrue(e.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        // Robolectric leaves it to the test to hand the finished eraser's result to the editor.
        shadowOf(m).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertEquals(erased, holes(shown(m)));
        Screens.shoot(m, "erase-editor-after");
    }

    @Test
    public void undoRedoEdges() throws Exception {
        open();
        // With no history, undo and then redo should change nothing.
        Screens.click(a, R.id.iv_undu);
        Screens.click(a, R.id.iv_redu);
        assertEquals(40, holes());
        drag(a, 0.3f);
        // A new stroke after an undo is expected to clear the undone stroke from redo, so redo
        // afterwards leaves the count the same.
        Screens.click(a, R.id.iv_undu);
        drag(a, 0.7f);
        int two = holes();
        Screens.click(a, R.id.iv_redu);
        assertEquals(two, holes());
        assertTrue(two > 60);
    }

    @Test
    public void strokeWidthOnRelease() throws Exception {
        open();
        drag(a, 0.3f);
        // Extra holes from one stroke at the starting width.
        int w50 = holes() - 40;
        View bar = a.findViewById(R.id.strokeBar);
        long t = SystemClock.uptimeMillis();
        float x = bar.getWidth() * 0.1f, y = bar.getHeight() / 2f;
        // Presses and moves on the bar at 10% of its width without lifting the finger.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        drag(a, 0.5f);
        // While the bar is still held, the second stroke is expected to remove about as much as
        // the first, giving twice w50 in total within 2 pixels.
        assertEquals(2 * w50, holes() - 40, 2);
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        drag(a, 0.7f);
        // After release, only the third stroke counts here: it must be positive and under half of
        // w50; for example, w50 = 30 allows 1 to 14.
        int w = holes() - 40 - 2 * w50;
        assertTrue(w + " < " + w50, w > 0 && w < w50 / 2);
    }

    @Test
    public void zoomStopsErasing() throws Exception {
        // gesture-views asks the activity's context for its display.
        System.setProperty("robolectric.createActivityContexts", "true");
        open();
        Bitmap before = PPA_StartActivity.Edit_bit.copy(Bitmap.Config.ARGB_8888, false);
        Screens.click(a, R.id.iv_zoom);
        GestureFrameLayout gv = a.findViewById(R.id.gestureView);
        int[] p = new int[2];
        gv.getLocationInWindow(p);
        long t = SystemClock.uptimeMillis();
        // Two taps 60 ms apart (DOWN, UP, DOWN, UP at one point) form a double tap on the gesture
        // view.
        for (int i = 0; i < 4; i++) {
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 60, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, p[0] + 100, p[1] + 100, 0));
        }
        Screens.await(() -> gv.getController().getState().getZoom() == 4);
        float x = gv.getController().getState().getX();
        drag(a, 0.5f);
        Screens.shoot(a, "erase1-zoom");
        // The drag is expected to pan the view by more than 1 in x and leave Edit_bit
        // pixel-for-pixel equal to the copy taken before zoom mode.
        assertNotEquals(x, gv.getController().getState().getX(), 1);
        assertTrue(PPA_StartActivity.Edit_bit.sameAs(before));
    }
}
