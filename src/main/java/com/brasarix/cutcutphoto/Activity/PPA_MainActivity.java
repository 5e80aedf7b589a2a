/*
 * Composes an edited photo around the shared PPA_StartActivity.Edit_bit cut-out, which view1 shows
 * inside main_frm, a square frame as wide as the screen. The user picks a background from bundled
 * drawables or the gallery, applies PPA_Effects filters to view1, mirrors it, adds stickers, or
 * opens PPA_EraseActivity. Taps reach the single onClick switch, which hides and shows the effect,
 * background and sticker panels and takes mCurrentView out of edit mode first. Saving draws
 * main_frm into a bitmap, crops away fully transparent borders, stores it in the static
 * finalEditedBitmapImage and starts PPA_PhotoEditingActivity. Returning from the eraser rebuilds
 * the derived bitmaps and redisplays Edit_bit.
 */
package com.brasarix.cutcutphoto.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brasarix.cutcutphoto.Adapter.PPA_StickerAdapter;
import com.brasarix.cutcutphoto.MoreApp.PPA_loadintertialads;
import com.brasarix.cutcutphoto.MyTouch.PPA_MultiTouchListener;
import com.brasarix.cutcutphoto.R;
import com.brasarix.cutcutphoto.Sticker.StickerView;
import com.brasarix.cutcutphoto.Utils.PPA_comman;
import com.brasarix.cutcutphoto.View.PPA_Effects;

import java.util.ArrayList;

public class PPA_MainActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Stickers in drawing order, with the topmost last; onTop and addStickerView keep this order
     * matching main_frm's child order.
     */
    private ArrayList<StickerView> mViews;
    /**
     * The one sticker in edit mode, or null until the first sticker is added; setCurrentEdit and
     * onEdit switch it so that only one sticker is in edit at a time.
     */
    private StickerView mCurrentView;
    private ImageView fl_Sticker;
    /**
     * Horizontally mirrored copy of scaledBitmap made by prescale; it is null whenever
     * scaledBitmap is null or mirroring fails.
     */
    public Bitmap mirroredBitmap;
    /**
     * Set only when the eraser activity returns, from scaledEditBitmap; null until then.
     */
    private Bitmap scaledBitmap;
    private LinearLayout gallery;
    private GridView strickergrid;
    FrameLayout main_frm;
    LinearLayout ll_Flip, eraser;
    /**
     * True while view1 is unflipped; the ll_Flip case flips it on each tap.
     */
    private boolean flagForFlip = true;
    /**
     * Static handoff to PPA_PhotoEditingActivity: the cropped snapshot of main_frm taken on save,
     * or null if the frame drew nothing but transparent pixels.
     */
    public static Bitmap finalEditedBitmapImage;
    LinearLayout backgroundLayout, ll_filter;
    private LinearLayout ll_back_list;
    private LinearLayout ll_effect_list;
    private LinearLayout llSticker;
    ImageView iv_save, view1;
    private ImageView ef_original, ef1, ef2, ef3, ef4, ef5, ef6, ef7, ef8, ef9, ef10, ef11, ef12, ef13, ef14,
            ef15, ef16, ef17, ef18, ef19;
    ImageView background;
    /**
     * main_frm's layout params, resized in onCreate to a square; addStickerView passes this same
     * object to every sticker, so each sticker is laid out at the frame's full size.
     */
    ViewGroup.LayoutParams params;
    public boolean scrollstate;

    /**
     * Size of Edit_bit read in onCreate; both stay 0 if Edit_bit was missing, and scaledEditBitmap
     * scales from them.
     */
    private int width, height;
    /**
     * Sticker drawable resource IDs; grid position i maps to element i, both in the adapter and in
     * the item click handler.
     */
    ArrayList<Integer> arrayList6;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, which is why it comes first
        // here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //make full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        mViews = new ArrayList<>();
        // bind assigns main_frm and the other views, so main_frm's layout params can only be read
        // after this call.
        bind();

        params = main_frm.getLayoutParams();
        // Both sides take the screen width, making the frame square; a 1080-pixel-wide screen
        // gives a 1080 x 1080 frame.
        params.width = PPA_comman.GetScreenWidth(this);
        params.height = PPA_comman.GetScreenWidth(this);
        main_frm.setLayoutParams(params);

        bindEffectIcon();
        PPA_loadintertialads.getInstance().loadintertialads(this);

        // If Edit_bit is null the exception is swallowed and width and height stay 0, so later
        // calls to scaledEditBitmap() return null.
        try {
            width = PPA_StartActivity.Edit_bit.getWidth();
            height = PPA_StartActivity.Edit_bit.getHeight();

        } catch (Exception e) {
        }

        mirroredBitmap = prescale(scaledBitmap);
        // Shows the cut-out at once; view1 is bound in bind, so this must follow it.
        setBitmap();

    }


    /**
     * Looks up the file path for a content URI from the MediaStore DATA column of the first row.
     * It returns null when the query yields no row or no cursor, and a null cursor also shows a
     * toast.
     */
    private String getPathFromURI(Uri uri) {
        String filename = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                filename = cursor.getString(columnIndex);
            }
            // The cursor is closed on every non-null path, whether or not a row was found.
            cursor.close();
        } else {
            Toast.makeText(PPA_MainActivity.this, "Cursor null" + filePathColumn, Toast.LENGTH_SHORT).show();
        }
        return filename;
    }

    private void bind() {
        ll_effect_list = findViewById(R.id.ll_effect_list);
        ll_Flip = findViewById(R.id.ll_Flip);
        ll_Flip.setOnClickListener(this);
        ll_filter = findViewById(R.id.ll_filter);
        ll_filter.setOnClickListener(this);

        eraser = findViewById(R.id.eraser);
        eraser.setOnClickListener(this);

        view1 = findViewById(R.id.view1);
        // view1 takes its touch gestures from PPA_MultiTouchListener.
        view1.setOnTouchListener(new PPA_MultiTouchListener());
        background = findViewById(R.id.background);

        gallery = findViewById(R.id.gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1002 is what onActivityResult matches to put the chosen image into
                // the background view.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1002);
            }

        });

        main_frm = findViewById(R.id.main_frm);
        main_frm.setOnClickListener(this);
        main_frm.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED specs and laying out at the measured size gives the frame a
        // size before the first layout pass, so buildDrawingCache has something to draw.
        main_frm.measure(
                View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED));
        main_frm.layout(0, 0, main_frm.getMeasuredWidth(), main_frm.getMeasuredHeight());
        main_frm.buildDrawingCache(true);
        // Replaces the listener set on main_frm above; a tap on the empty frame only takes the
        // current sticker out of edit mode.
        main_frm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
            }
        });
        backgroundLayout = findViewById(R.id.bg);
        backgroundLayout.setOnClickListener(this);
        iv_save = findViewById(R.id.ll_save);
        iv_save.setOnClickListener(this);
        ll_back_list = findViewById(R.id.ll_back_list);
        llSticker = findViewById(R.id.ll_sticker);
        llSticker.setOnClickListener(this);
        strickergrid = findViewById(R.id.strickergrid);

        // setStickerList must run before setStickerGrid, because the adapter and the click handler
        // both read arrayList6.
        setStickerList();
        setStickerGrid();
        // Each background swatch is handled by its own case in onClick, which sets the matching
        // drawable on the background view.
        findViewById(R.id.back1).setOnClickListener(this);
        findViewById(R.id.back2).setOnClickListener(this);
        findViewById(R.id.back3).setOnClickListener(this);
        findViewById(R.id.back7).setOnClickListener(this);
        findViewById(R.id.back8).setOnClickListener(this);
        findViewById(R.id.back9).setOnClickListener(this);
        findViewById(R.id.back10).setOnClickListener(this);
        findViewById(R.id.back11).setOnClickListener(this);
        findViewById(R.id.back12).setOnClickListener(this);
        findViewById(R.id.back13).setOnClickListener(this);
        findViewById(R.id.back14).setOnClickListener(this);
        findViewById(R.id.back15).setOnClickListener(this);
        findViewById(R.id.back16).setOnClickListener(this);
        findViewById(R.id.back17).setOnClickListener(this);
        findViewById(R.id.back18).setOnClickListener(this);
        findViewById(R.id.back19).setOnClickListener(this);
        // R.id.background is the background ImageView bound above, so tapping the background
        // itself also toggles the background list.
        findViewById(R.id.background).setOnClickListener(this);

        fl_Sticker = findViewById(R.id.fl_Sticker);
        fl_Sticker.setOnTouchListener(new PPA_MultiTouchListener());

    }


    /**
     * Fills the sticker grid from arrayList6. Picking an item hides the grid and adds that
     * drawable as a new sticker.
     */
    private void setStickerGrid() {
        strickergrid.setAdapter(new PPA_StickerAdapter(this, arrayList6));
        strickergrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                strickergrid.setVisibility(View.GONE);
                // Uses the same index i as the adapter, so the sticker added is the thumbnail that
                // was tapped.
                addStickerView(arrayList6.get(i));

            }
        });
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }

    /**
     * Creates a sticker from a drawable resource, wires its delete, edit and bring-to-front
     * callbacks, adds it on top of main_frm and makes it the edit target.
     */
    private void addStickerView(int drawableId) {

        final StickerView stickerView = new StickerView(this);

        stickerView.setImageResource(drawableId);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // A deleted sticker is removed from both mViews and main_frm, so the list and the
                // view children stay in step.
                mViews.remove(stickerView);
                main_frm.removeView(stickerView);


            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Moves edit focus: the old sticker leaves edit mode before the tapped one enters
                // it.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {

                // Moves the sticker to the end of mViews and of main_frm's children, so it draws
                // over the others.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = mViews.remove(position);
                // Adding at index size appends the sticker, and bringToFront makes it main_frm's
                // last child, so both orders agree.
                mViews.add(mViews.size(), stickerTemp);
                stickerTemp.bringToFront();
            }
        });
        // A newly added child draws above the existing ones, which matches appending it to the end
        // of mViews next.
        main_frm.addView(stickerView, params);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one sticker in edit mode: any previous one is cleared before the given sticker
     * is marked and stored.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    private void setStickerList() {
        // The order of these IDs is the order of the sticker grid.
        arrayList6 = new ArrayList<>();
        arrayList6.add(R.drawable.a1);
        arrayList6.add(R.drawable.a2);
        arrayList6.add(R.drawable.a3);
        arrayList6.add(R.drawable.a5);
        arrayList6.add(R.drawable.a6);
        arrayList6.add(R.drawable.a7);
        arrayList6.add(R.drawable.a8);
        arrayList6.add(R.drawable.a9);
        arrayList6.add(R.drawable.a10);
        arrayList6.add(R.drawable.a11);
        arrayList6.add(R.drawable.a12);
        arrayList6.add(R.drawable.a13);
        arrayList6.add(R.drawable.a14);
        arrayList6.add(R.drawable.a15);
        arrayList6.add(R.drawable.a16);
        arrayList6.add(R.drawable.a17);
        arrayList6.add(R.drawable.a18);
        arrayList6.add(R.drawable.a19);
        arrayList6.add(R.drawable.a20);
        arrayList6.add(R.drawable.a21);
        arrayList6.add(R.drawable.a22);
        arrayList6.add(R.drawable.a23);
        arrayList6.add(R.drawable.a24);
        arrayList6.add(R.drawable.a25);
        arrayList6.add(R.drawable.a26);
        arrayList6.add(R.drawable.a28);
        arrayList6.add(R.drawable.a39);
        arrayList6.add(R.drawable.a35);
        arrayList6.add(R.drawable.a46);
        arrayList6.add(R.drawable.a47);
        arrayList6.add(R.drawable.a48);
        arrayList6.add(R.drawable.a49);
        arrayList6.add(R.drawable.a50);
        arrayList6.add(R.drawable.a51);
        arrayList6.add(R.drawable.a52);
        arrayList6.add(R.drawable.a53);
        arrayList6.add(R.drawable.a54);
        arrayList6.add(R.drawable.a55);
        arrayList6.add(R.drawable.a56);
        arrayList6.add(R.drawable.a57);
        arrayList6.add(R.drawable.a58);
        arrayList6.add(R.drawable.a59);
        arrayList6.add(R.drawable.a60);
        arrayList6.add(R.drawable.a61);
        arrayList6.add(R.drawable.a62);
        arrayList6.add(R.drawable.a63);
        arrayList6.add(R.drawable.a65);
        arrayList6.add(R.drawable.a66);
        arrayList6.add(R.drawable.a67);
        arrayList6.add(R.drawable.a68);
        arrayList6.add(R.drawable.a69);
        arrayList6.add(R.drawable.a70);
        arrayList6.add(R.drawable.a71);
        arrayList6.add(R.drawable.a72);
        arrayList6.add(R.drawable.a73);
        arrayList6.add(R.drawable.a75);
        arrayList6.add(R.drawable.a76);
        arrayList6.add(R.drawable.a77);
        arrayList6.add(R.drawable.a21);
        arrayList6.add(R.drawable.a78);
        arrayList6.add(R.drawable.a79);
        arrayList6.add(R.drawable.a80);
        arrayList6.add(R.drawable.a81);
        arrayList6.add(R.drawable.a82);
        arrayList6.add(R.drawable.a83);
        arrayList6.add(R.drawable.a27);
        arrayList6.add(R.drawable.a29);
        arrayList6.add(R.drawable.a30);
        arrayList6.add(R.drawable.a31);
        arrayList6.add(R.drawable.a32);
        arrayList6.add(R.drawable.a34);
        arrayList6.add(R.drawable.a37);
        arrayList6.add(R.drawable.a36);
        arrayList6.add(R.drawable.a38);
        arrayList6.add(R.drawable.a40);
        arrayList6.add(R.drawable.a41);
        arrayList6.add(R.drawable.a44);
        arrayList6.add(R.drawable.a45);


    }


    /**
     * Binds the effect thumbnails and their click handlers. Each thumbnail gets the same
     * PPA_Effects call that its onClick case applies to view1, so it previews that effect. The
     * ll_filter case fills the thumbnails with Edit_bit.
     */
    private void bindEffectIcon() {
        ef_original = findViewById(R.id.ef_original);
        ef_original.setOnClickListener(this);
        ef1 = findViewById(R.id.ef1);
        ef1.setOnClickListener(this);
        ef2 = findViewById(R.id.ef2);
        ef2.setOnClickListener(this);
        ef3 = findViewById(R.id.ef3);
        ef3.setOnClickListener(this);
        ef4 = findViewById(R.id.ef4);
        ef4.setOnClickListener(this);
        ef5 = findViewById(R.id.ef5);
        ef5.setOnClickListener(this);
        ef6 = findViewById(R.id.ef6);
        ef6.setOnClickListener(this);
        ef7 = findViewById(R.id.ef7);
        ef7.setOnClickListener(this);
        ef8 = findViewById(R.id.ef8);
        ef8.setOnClickListener(this);
        ef9 = findViewById(R.id.ef9);
        ef9.setOnClickListener(this);
        ef10 = findViewById(R.id.ef10);
        ef10.setOnClickListener(this);
        ef11 = findViewById(R.id.ef11);
        ef11.setOnClickListener(this);
        ef12 = findViewById(R.id.ef12);
        ef12.setOnClickListener(this);
        ef13 = findViewById(R.id.ef13);
        ef13.setOnClickListener(this);
        ef14 = findViewById(R.id.ef14);
        ef14.setOnClickListener(this);
        ef15 = findViewById(R.id.ef15);
        ef15.setOnClickListener(this);
        ef16 = findViewById(R.id.ef16);
        ef16.setOnClickListener(this);
        ef17 = findViewById(R.id.ef17);
        ef17.setOnClickListener(this);
        ef18 = findViewById(R.id.ef18);
        ef18.setOnClickListener(this);
        ef19 = findViewById(R.id.ef19);
        ef19.setOnClickListener(this);

        PPA_Effects.applyEffectNone(ef_original);
        PPA_Effects.applyEffect1(ef1);
        PPA_Effects.applyEffect2(ef2);
        PPA_Effects.applyEffect3(ef3);
        PPA_Effects.applyEffect4(ef4);
        PPA_Effects.applyEffect5(ef5);
        PPA_Effects.applyEffect6(ef6);
        PPA_Effects.applyEffect7(ef7);
        PPA_Effects.applyEffect8(ef8);
        PPA_Effects.applyEffect9(ef9);
        PPA_Effects.applyEffect10(ef10);
        PPA_Effects.applyEffect11(ef11);
        PPA_Effects.applyEffect12(ef12);
        PPA_Effects.applyEffect13(ef13);
        PPA_Effects.applyEffect14(ef14);
        PPA_Effects.applyEffect15(ef15);
        PPA_Effects.applyEffect16(ef16);
        PPA_Effects.applyEffect17(ef17);
        PPA_Effects.applyEffect18(ef18);
        PPA_Effects.applyEffect19(ef19);
    }

    /**
     * Displays the shared Edit_bit itself; scaledBitmap and mirroredBitmap are not used for
     * display.
     */
    private void setBitmap() {
        view1.setImageBitmap(PPA_StartActivity.Edit_bit);

    }

    /**
     * Draws Edit_bit onto a new ARGB_8888 bitmap sized 80% of width by 70% of height, stretched
     * into a rect 90% by 90%. For 1000 x 800 the bitmap is 800 x 560 and the rect 900 x 720, so
     * whatever falls past 800 x 560 lies outside the canvas. If width or height is 0,
     * Bitmap.createBitmap throws, the exception is swallowed, and the method returns null.
     */
    private Bitmap scaledEditBitmap() {
        Bitmap result = null;
        try {

            result = Bitmap.createBitmap((int) (width * .8), (int) (height * .7), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(PPA_StartActivity.Edit_bit, null, new Rect(0, 0, (int) (width * .9), (int) (height * .9)), new Paint());
        } catch (Exception e) {
        }
        return result;


    }


    /**
     * Returns a horizontally mirrored copy of the bitmap. preScale(-1, 1) negates x, and
     * createBitmap with that matrix produces a bitmap of the same size with no filtering. A null
     * bitmap or any other failure is swallowed and gives null.
     */
    private Bitmap prescale(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);

        Bitmap newBitmap = null;
        try {
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            // Sets the copy's density to the platform default (160 dpi), whatever the source
            // bitmap's density was.
            newBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        } catch (Exception ignored) {

        }

        return newBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                // Only a successful gallery pick reaches this point, and a result without a URI
                // leaves the background unchanged.
                Uri uri = data.getData();
                if (uri != null) {
                    background.setImageURI(uri);
                }
            }
        }


        // Only the eraser request (1, started from the eraser case) continues. It rebuilds
        // scaledBitmap and mirroredBitmap from Edit_bit whatever the result code, including a
        // cancelled eraser.
        if (requestCode != 1) {
            return;
        }

        scaledBitmap = scaledEditBitmap();

        mirroredBitmap = prescale(scaledBitmap);

        setBitmap();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, PPA_StartActivity.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ef_original:
                // Every effect case changes only view1, the cut-out; the background and the
                // stickers are not filtered.
                PPA_Effects.applyEffectNone(view1);

                break;
            case R.id.ef1:
                PPA_Effects.applyEffect1(view1);
                break;
            case R.id.ef2:
                PPA_Effects.applyEffect2(view1);
                break;
            case R.id.ef3:
                PPA_Effects.applyEffect3(view1);
                break;
            case R.id.ef4:
                PPA_Effects.applyEffect4(view1);
                break;
            case R.id.ef5:
                PPA_Effects.applyEffect5(view1);
                break;
            case R.id.ef6:
                PPA_Effects.applyEffect6(view1);
                break;
            case R.id.ef7:
                PPA_Effects.applyEffect7(view1);
                break;
            case R.id.ef8:
                PPA_Effects.applyEffect8(view1);
                break;
            case R.id.ef9:
                PPA_Effects.applyEffect9(view1);
                break;
            case R.id.ef10:
                PPA_Effects.applyEffect10(view1);
                break;
            case R.id.ef11:
                PPA_Effects.applyEffect11(view1);
                break;
            case R.id.ef12:
                PPA_Effects.applyEffect12(view1);
                break;
            case R.id.ef13:
                PPA_Effects.applyEffect13(view1);
                break;
            case R.id.ef14:
                PPA_Effects.applyEffect14(view1);
                break;
            case R.id.ef15:
                PPA_Effects.applyEffect15(view1);
                break;
            case R.id.ef16:
                PPA_Effects.applyEffect16(view1);
                break;
            case R.id.ef17:
                PPA_Effects.applyEffect17(view1);
                break;
            case R.id.ef18:
                PPA_Effects.applyEffect18(view1);
                break;
            case R.id.ef19:
                PPA_Effects.applyEffect19(view1);
                break;
            case R.id.ll_Flip:
                // Flipping, like the other tool actions, takes the current sticker out of edit
                // mode and hides all three panels.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);

                }
                strickergrid.setVisibility(View.GONE);
                ll_back_list.setVisibility(View.GONE);
                ll_effect_list.setVisibility(View.GONE);
                if (flagForFlip) {
                    // A rotationY of 180 shows view1 mirrored left to right, and 360 faces it
                    // front again, the same as 0; flagForFlip tracks which is set.
                    view1.setRotationY(180);
                    flagForFlip = false;
                } else {
                    view1.setRotationY(360);
                    flagForFlip = true;
                }
                break;

            case R.id.ll_sticker:
                ll_effect_list.setVisibility(View.GONE);
                ll_back_list.setVisibility(View.GONE);
                // Shows the sticker grid and hides the other two panels; the grid hides itself
                // again once a sticker is picked.
                strickergrid.setVisibility(View.VISIBLE);
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);

                }
                break;
            case R.id.ll_filter:
                // The thumbnails are reloaded from Edit_bit each time the filter panel opens, so
                // they show the current cut-out.
                ef_original.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef1.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef2.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef3.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef4.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef5.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef6.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef7.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef8.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef9.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef10.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef11.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef12.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef13.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef14.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef15.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef16.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef17.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef18.setImageBitmap(PPA_StartActivity.Edit_bit);
                ef19.setImageBitmap(PPA_StartActivity.Edit_bit);

                if (ll_effect_list.getVisibility() == View.VISIBLE) {
                    // effect list already shown: only hide the background list
                    ll_back_list.setVisibility(View.GONE);
                } else {
                    // show the effect list, hide the background list
                    ll_effect_list.setVisibility(View.VISIBLE);
                    ll_back_list.setVisibility(View.GONE);

                }

                break;
            case R.id.ll_save:
                // The current sticker leaves edit mode and the panels are hidden before the
                // snapshot is taken, so main_frm is drawn in that state.
                ll_effect_list.setVisibility(View.GONE);
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);

                }
                strickergrid.setVisibility(View.GONE);
                ll_back_list.setVisibility(View.GONE);
                iv_save.bringToFront();
                // Captures main_frm with its background, cut-out and stickers, trimmed to the
                // non-transparent area, for the next activity to read.
                finalEditedBitmapImage = getbitmap(main_frm);
                startActivity(new Intent(this, PPA_PhotoEditingActivity.class));
                break;

            case R.id.eraser:
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);

                }
                strickergrid.setVisibility(View.GONE);
                // Request code 1 is what onActivityResult checks before rebuilding the bitmaps
                // from Edit_bit.
                startActivityForResult(new Intent(this, PPA_EraseActivity.class), 1);
                break;

            // Toggles the background list; when it opens, the effect list is hidden so only one of
            // the two shows.
            case R.id.background:
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (ll_back_list.getVisibility() == View.VISIBLE) {
                    // background list shown: hide it
                    ll_back_list.setVisibility(View.GONE);
                } else {
                    // background list hidden: show it instead of the effect list
                    ll_effect_list.setVisibility(View.GONE);
                    ll_back_list.setVisibility(View.VISIBLE);
                }
                break;
            // Same toggle as the background case, except that it also hides the sticker grid.
            case R.id.bg:
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);

                }
                strickergrid.setVisibility(View.GONE);
                if (ll_back_list.getVisibility() == View.VISIBLE) {
                    // background list shown: hide it
                    ll_back_list.setVisibility(View.GONE);
                } else {
                    // background list hidden: show it instead of the effect list
                    ll_effect_list.setVisibility(View.GONE);
                    ll_back_list.setVisibility(View.VISIBLE);
                }
                break;
            // Each swatch case puts its matching bundled drawable into the background view behind
            // the cut-out.
            case R.id.back1:
                background.setImageResource(R.drawable.b1);
                break;
            case R.id.back2:
                background.setImageResource(R.drawable.b2);
                break;
            case R.id.back3:
                background.setImageResource(R.drawable.b3);
                break;
            case R.id.back7:
                background.setImageResource(R.drawable.b7);
                break;
            case R.id.back8:
                background.setImageResource(R.drawable.b8);
                break;
            case R.id.back9:
                background.setImageResource(R.drawable.b9);
                break;
            case R.id.back10:
                background.setImageResource(R.drawable.b10);
                break;
            case R.id.back11:
                background.setImageResource(R.drawable.b11);
                break;
            case R.id.back12:
                background.setImageResource(R.drawable.b12);
                break;
            case R.id.back13:
                background.setImageResource(R.drawable.b13);
                break;
            case R.id.back14:
                background.setImageResource(R.drawable.b14);
                break;
            case R.id.back15:
                background.setImageResource(R.drawable.b15);
                break;
            case R.id.back16:
                background.setImageResource(R.drawable.b16);
                break;
            case R.id.back17:
                background.setImageResource(R.drawable.b17);
                break;
            case R.id.back18:
                background.setImageResource(R.drawable.b18);
                break;
            case R.id.back19:
                background.setImageResource(R.drawable.b19);
                break;

        }
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap, then crops it. The
     * view needs a nonzero width and height, or Bitmap.createBitmap throws.
     */
    private Bitmap getbitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return CropBitmapTransparency(bitmap);
    }

    /**
     * Crops away fully transparent borders by scanning every pixel for the bounding box of pixels
     * with alpha above 0. For a 100 x 100 bitmap whose visible pixels span x 10 to 59 and y 20 to
     * 79, the result is 50 x 60. It returns null when no pixel is visible. It reads each pixel
     * with getPixel, so the work grows with width times height.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        // The minimums start past the last index and the maximums at -1, so the first visible
        // pixel sets all four bounds.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Shifting right by 24 and masking with 255 keeps the top byte of the ARGB color,
                // which is the alpha.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // The bounds cross only if no pixel was visible, since maxX then stays at -1, below minX.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);

    }
}
