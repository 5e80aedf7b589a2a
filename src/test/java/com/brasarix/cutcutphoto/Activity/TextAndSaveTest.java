/*
 * Robolectric tests of the text tool, saving, sharing and the saved-images list. Each text test
 * seeds the static finalEditedBitmapImage with a green 100x100 photo and clears the static
 * PPA_Constant.mTextDetailArray before building PPA_PhotoEditingActivity. Helpers click views,
 * pick grid items, move seek bars and send single-finger touches to the sticker frame, letting 100
 * ms of main-looper work run after each. Saved files are read back from the Edit_Folder_name
 * directory under external storage. The share screen is checked through the chooser intent and the
 * content URI it carries.
 */
package com.brasarix.cutcutphoto.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brasarix.cutcutphoto.R;
import com.brasarix.cutcutphoto.Screens;
import com.brasarix.cutcutphoto.Utils.PPA_Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TextAndSaveTest {
    /**
     * The activity under test and its live text preview, both set by open.
     */
    PPA_PhotoEditingActivity a;
    TextView prev;

    void open() {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        PPA_MainActivity.finalEditedBitmapImage = photo;
        // The list is static and would otherwise keep entries added by an earlier test.
        PPA_Constant.mTextDetailArray.clear();
        a = Robolectric.buildActivity(PPA_PhotoEditingActivity.class).setup().get();
        prev = a.findViewById(R.id.txt_preview);
        // ll_text opens the text panel, which all the helpers below work in.
        click(R.id.ll_text);
    }

    void idle() {
        // Runs main-looper work due within the next 100 ms, so work a click or seek posts has run
        // before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Tools are picked by position in ll_txt_tools; as the tests use them, 0 edits the text, 1
     * style, 2 size and opacity, 3 colour, 4 gradient, 5 pattern and 6 shadow.
     */
    void tool(int t) {
        ((ViewGroup) a.findViewById(R.id.ll_txt_tools)).getChildAt(t).performClick();
        idle();
    }

    void pick(int grid, int i) {
        GridView g = a.findViewById(grid);
        // Item i must already be laid out, since getChildAt returns null for a position outside
        // the shown children.
        g.performItemClick(g.getChildAt(i), i, i);
        idle();
    }

    SeekBar bar(int id) {
        return a.findViewById(id);
    }

    void seek(int id, int p) {
        bar(id).setProgress(p);
        idle();
    }

    EditText edit() {
        return a.findViewById(R.id.edt_txt_text);
    }

    void type(String s) {
        // Opens tool 0 before setting the text; the preview is expected to follow the box's
        // content.
        tool(0);
        edit().setText(s);
        idle();
    }

    ViewGroup stickers() {
        return a.findViewById(R.id.fl_Sticker);
    }

    void touch(float x, float y, float x2, float y2) {
        ViewGroup v = stickers();
        // A single-finger down, move and up, 10 ms apart; when the start and end points are equal,
        // it is a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x2, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x2, y2, 0));
        idle();
    }

    boolean panel() {
        // The panel counts as open only when include_text is VISIBLE, not INVISIBLE or GONE.
        return a.findViewById(R.id.include_text).getVisibility() == View.VISIBLE;
    }

    static File png(String name, int color) throws Exception {
        // The file goes into the folder where saved images are written; its content is PNG
        // whatever the name says, so the .jpeg names still decode.
        File f = new File(Environment.getExternalStorageDirectory(), PPA_Global.Edit_Folder_name + "/" + name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    @Test
    public void textStickerAndSave() throws Exception {
        open();
        type("Hello");
        assertEquals("Hello", prev.getText().toString());
        Typeface tf = prev.getTypeface();
        tool(1);
        pick(R.id.grid_text_styles, 1);
        // A different style must swap the preview's typeface object.
        assertNotSame(tf, prev.getTypeface());
        tool(2);
        seek(R.id.seekbar_txt_size, 40);
        // Seek progress 40 must give a text size of 40.
        assertEquals(40f, prev.getTextSize(), 0.1f);
        tool(3);
        pick(R.id.grid_text_color, 12);
        // Colour item 12 must match entry 12 of PPA_Constant.color.
        assertEquals(PPA_Constant.color[12], prev.getCurrentTextColor());
        tool(4);
        pick(R.id.grid_text_gradient, 2);
        Shader sh = prev.getPaint().getShader();
        assertNotNull(sh);
        tool(5);
        pick(R.id.grid_text_pattern, 3);
        // A pattern must replace the gradient's shader with a different one.
        assertNotSame(sh, prev.getPaint().getShader());
        tool(6);
        pick(R.id.grid_text_shadow_color, 0);
        seek(R.id.seekbar_txt_shadow, 4);
        assertEquals(Color.BLACK, prev.getShadowColor());
        // Shadow colour 0 is expected to be black, and shadow progress 4 to give an x offset of 4.
        assertEquals(4f, prev.getShadowDx(), 0f);
        tool(2);
        seek(R.id.seekbar_txt_opacity, 8);
        // Opacity progress 8 maps to alpha 0.8, a tenth per step.
        assertEquals(0.8f, prev.getAlpha(), 0.01f);
        Screens.shoot(a, "text_panel");
        click(R.id.txt_done);
        assertFalse(panel());
        // Done closes the panel and leaves exactly one text view in the sticker frame.
        assertEquals(1, stickers().getChildCount());
        View first = stickers().getChildAt(0);
        float c = stickers().getWidth() / 2f;
        // A tap at (c,c), both taken from the frame width, hits the text and reopens the panel.
        touch(c, c, c, c);
        assertTrue(panel());
        tool(3);
        pick(R.id.grid_text_color, 3);
        click(R.id.txt_done);
        assertEquals(1, stickers().getChildCount());
        // Changing the colour and pressing done puts a new view in place of the old one instead of
        // updating it.
        assertNotSame(first, stickers().getChildAt(0));
        Screens.shoot(a, "text_sticker");
        click(R.id.save);
        // Saving finishes later, so the test waits until the share screen's intent has been
        // started.
        Screens.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PPA_ShareImageActivity.class.getName(), next.getComponent().getClassName());
        File f = new File(next.getStringExtra("imgPath"));
        // The file lands directly in Edit_Folder_name under external storage, and its path is
        // passed as imgPath.
        assertEquals(new File(Environment.getExternalStorageDirectory(), PPA_Global.Edit_Folder_name), f.getParentFile());
        Files.copy(f.toPath(), new File("target/screens/saved.png").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        BitmapFactory.Options o = new BitmapFactory.Options();
        Bitmap out = BitmapFactory.decodeFile(f.getPath(), o);
        assertEquals("image/png", o.outMimeType);
        // (2,2) is plain photo, so it stays green. The photo is pure green, so more than 50 pixels
        // with red above 150 and green below 120 can only come from the text.
        assertEquals(Color.GREEN, out.getPixel(2, 2));
        int red = 0;
        for (int x = 0; x < out.getWidth(); x++) {
            for (int y = 0; y < out.getHeight(); y++) {
                int p = out.getPixel(x, y);
                if (Color.red(p) > 150 && Color.green(p) < 120) red++;
            }
        }
        assertTrue(red > 50);
    }

    @Test
    public void saveFailureOpensNoShareScreen() throws Exception {
        File taken = new File(Environment.getExternalStorageDirectory(), PPA_Global.Edit_Folder_name);
        // A plain file takes the save folder's name, so saving into that folder is expected to
        // fail.
        assertTrue(taken.createNewFile());
        open();
        click(R.id.save);
        // Waits for either outcome, so a share screen started by mistake fails the checks below
        // instead of hanging the wait.
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("fail", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void textRules() throws Exception {
        open();
        click(R.id.txt_done);
        // Done with no text is refused with a toast and adds nothing.
        assertEquals("Please Enter Text!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stickers().getChildCount());
        type("One");
        tool(2);
        seek(R.id.seekbar_txt_size, 20);
        click(R.id.txt_done);
        float c = stickers().getWidth() / 2f;
        // The first text, at size 20, is dragged 100 px up from the centre, so the next one can
        // sit at the centre apart from it.
        touch(c, c, c, c - 100);
        click(R.id.ll_text);
        type("Two");
        tool(2);
        seek(R.id.seekbar_txt_size, 50);
        click(R.id.txt_done);
        View two = stickers().getChildAt(1);
        // Tapping 100 px above the centre hits One, and the panel is refilled with One's text and
        // its size 20, not Two's 50.
        touch(c, c - 100, c, c - 100);
        assertTrue(panel());
        assertEquals("One", edit().getText().toString());
        assertEquals(20, bar(R.id.seekbar_txt_size).getProgress());
        tool(3);
        pick(R.id.grid_text_color, 3);
        click(R.id.txt_done);
        touch(c, c, c, c);
        click(R.id.txt_done);
        assertEquals(2, stickers().getChildCount());
        // After One is recoloured and Two is tapped and closed unchanged, there are still two
        // views and Two is the same object. Two moved from index 1 to index 0, so the edited One
        // now sits after it.
        assertSame(two, stickers().getChildAt(0));
        click(R.id.ll_text);
        type("Three");
        // The preview's size is read before done, to aim at the new text's top-left corner.
        int w = prev.getWidth(), h = prev.getHeight();
        click(R.id.txt_done);
        assertEquals(3, stickers().getChildCount());
        Screens.shoot(a, "text_rules");
        // ((2c-w)/2, (2c-h)/2) is the top-left corner of a w by h box centred in a 2c by 2c frame.
        // Tapping there is expected to delete Three, leaving Two at index 0.
        touch((2 * c - w) / 2f, (2 * c - h) / 2f, (2 * c - w) / 2f, (2 * c - h) / 2f);
        assertEquals(2, stickers().getChildCount());
        assertSame(two, stickers().getChildAt(0));
    }

    @Test
    public void shareSavedImage() throws Exception {
        File f = png("a.jpeg", Color.BLUE);
        Intent i = new Intent(Intent.ACTION_VIEW).putExtra("imgPath", f.getPath());
        PPA_ShareImageActivity s = Robolectric.buildActivity(PPA_ShareImageActivity.class, i).setup().get();
        ImageView iv = s.findViewById(R.id.iv_share_image);
        // The image view is expected to hold a BitmapDrawable with the file's pixels.
        assertEquals(Color.BLUE, ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(5, 5));
        Screens.shoot(s, "share");
        s.findViewById(R.id.btn_share).performClick();
        Intent c = shadowOf(s).getNextStartedActivity();
        // Sharing goes through a chooser that wraps an ACTION_SEND with read permission on a
        // content URI; that URI must open back to the same blue image.
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent send = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri u = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", u.getScheme());
        Bitmap got = BitmapFactory.decodeStream(s.getContentResolver().openInputStream(u));
        assertEquals(Color.BLUE, got.getPixel(5, 5));
    }

    @Test
    public void myCreations() throws Exception {
        png("1.jpeg", Color.BLUE);
        File f = png("2.jpeg", Color.RED);
        PPA_MyWorkActivity w = Robolectric.buildActivity(PPA_MyWorkActivity.class).setup().get();
        GridView g = w.findViewById(R.id.grid_my_creation);
        // Waits until both saved images have rows and the second row's icon has loaded.
        Screens.await(() -> g.getChildCount() == 2 && ((ImageView) g.getChildAt(1).findViewById(R.id.imgIcon)).getDrawable() != null);
        Screens.shoot(w, "my_work");
        g.getChildAt(1).findViewById(R.id.imgIcon).performClick();
        // The second row belongs to 2.jpeg, and tapping its icon opens the share screen with that
        // file's path.
        Intent i = shadowOf(w).getNextStartedActivity();
        assertEquals(PPA_ShareImageActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(f.getPath(), i.getStringExtra("imgPath"));
    }

    @Test
    public void noSavedImages() {
        PPA_MyWorkActivity w = Robolectric.buildActivity(PPA_MyWorkActivity.class).setup().get();
        // With nothing saved, the grid has no items.
        assertEquals(0, ((GridView) w.findViewById(R.id.grid_my_creation)).getCount());
    }
}
