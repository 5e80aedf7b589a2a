/*
 * Lets the user lay image stickers and styled text over the bitmap held in
 * PPA_MainActivity.finalEditedBitmapImage, then writes the square frm_Main container to a PNG on
 * external storage and opens the share screen with its path. The text panel's seekbars, grids and
 * edit box write into shared fields such as opacity, distance, font_size and textColor, and
 * displayPreviewText redraws txt_preview from those fields after every change. On Done,
 * createTextImage draws the preview into a bitmap, stores the style fields in
 * PPA_Constant.mTextDetailArray under a "T" tag, and addPhotoView places that bitmap as a text
 * sticker in fl_Sticker. Tapping a text sticker loads its stored fields back into the panel and
 * sets tag_edited, so the next Done updates that record and replaces the sticker. Saving starts
 * from the interstitial callback, runs SaveImageTask, and reports success through PPA_Global._url.
 */
package com.brasarix.cutcutphoto.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brasarix.cutcutphoto.Adapter.PPA_ColorAdapter;
import com.brasarix.cutcutphoto.Adapter.PPA_StickerAdapter;
import com.brasarix.cutcutphoto.Adapter.PPA_TextGradientAdapter;
import com.brasarix.cutcutphoto.Adapter.PPA_TextPatternAdapter;
import com.brasarix.cutcutphoto.Adapter.PPA_TextStyleAdapter;
import com.brasarix.cutcutphoto.MoreApp.PPA_loadintertialads;
import com.brasarix.cutcutphoto.R;
import com.brasarix.cutcutphoto.Sticker.StickerView;
import com.brasarix.cutcutphoto.Utils.PPA_Constant;
import com.brasarix.cutcutphoto.Utils.PPA_CustomTextView;
import com.brasarix.cutcutphoto.Utils.PPA_TextDetails;
import com.brasarix.cutcutphoto.Utils.PPA_comman;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * A single onClick handles every view registered with this, switching on the view id.
 */
public class PPA_PhotoEditingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Parent container for text stickers; image stickers go into frm_Main instead.
     */
    private FrameLayout fl_Sticker;
    private LinearLayout llSticker;
    private ImageView orgImage;
    /**
     * The image sticker currently in edit mode, or null before the first image sticker is added.
     */
    private StickerView mCurrentView;
    private GridView strickergrid;
    private PPA_CustomTextView ic_back, save;
    private LinearLayout llText;
    FrameLayout frm_Main;
    /**
     * Image stickers in stacking order, where the last entry is the one moved to the top by onTop.
     */
    private ArrayList<StickerView> mViews;
    /**
     * frm_Main's layout params, resized in onCreate to a square of screen width and then passed to
     * addView for every image and text sticker, so stickers get that width and height.
     */
    ViewGroup.LayoutParams params;
    /**
     * Sticker drawable ids; a grid position is used directly as an index into this list.
     */
    ArrayList<Integer> arrayList6;
    AVLoadingIndicatorView img_save_loader;

    static {
        // Runs once when the class is loaded; if the native library is missing, class
        // initialization fails with UnsatisfiedLinkError before any activity code runs.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Set in SaveImageTask.onPostExecute from a fresh draw of frm_Main; being static, it stays
     * reachable from other classes and keeps the last bitmap until it is overwritten.
     */
    public static Bitmap bmpFinalSave = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initColor = getResources().getColor(R.color.white);
        setContentView(R.layout.activity_image_editing);
        // Both sticker lists must exist before any sticker is added, because addStickerView and
        // addPhotoView append to them without null checks.
        mViews = new ArrayList<>();
        mTextViews = new ArrayList<>();
        // bindView binds frm_Main, which the params code below reads, so it has to run first.
        bindView();

        PPA_loadintertialads.getInstance().loadintertialads(this);
        PPA_loadintertialads.getInstance().adaptivebanner(this, findViewById(R.id.banner_container3));

        // frm_Main becomes a square whose side is the screen width, for example 1080 by 1080 on a
        // 1080-pixel-wide screen; params must be set before any sticker is added, since stickers
        // reuse this object.
        params = frm_Main.getLayoutParams();
        params.width = PPA_comman.GetScreenWidth(PPA_PhotoEditingActivity.this);
        params.height = PPA_comman.GetScreenWidth(PPA_PhotoEditingActivity.this);
        frm_Main.setLayoutParams(params);

        findViewById(R.id.btn_cancel_text).setOnClickListener(this);
        findViewById(R.id.txt_done).setOnClickListener(this);

        grid_text_styles = findViewById(R.id.grid_text_styles);
        grid_text_color = findViewById(R.id.grid_text_color);
        grid_text_shadow_color = findViewById(R.id.grid_text_shadow_color);
        grid_text_gradient = findViewById(R.id.grid_text_gradient);
        grid_text_pattern = findViewById(R.id.grid_text_pattern);

        ll_txt_tools = findViewById(R.id.ll_txt_tools);

        seekbar_txt_shadow = findViewById(R.id.seekbar_txt_shadow);
        seekbar_txt_opacity = findViewById(R.id.seekbar_txt_opacity);
        seekbar_txt_size = findViewById(R.id.seekbar_txt_size);

        // The shadow progress is used as both the x and y shadow offset, so a progress of 5 shifts
        // the shadow 5 pixels right and 5 down.
        seekbar_txt_shadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                distance = i;
                displayPreviewText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekbar_txt_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The cast to float comes before the division so that, for example, a progress of
                // 7 yields 0.7; an integer division would yield 0 for any progress below 10.
                opacity = (float) i / 10;
                displayPreviewText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekbar_txt_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // displayPreviewText passes this to TextView.setTextSize, which treats it as
                // scaled pixels, so a progress of 30 means 30sp.
                font_size = i;
                displayPreviewText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        edt_txt_text = findViewById(R.id.edt_txt_text);
        txt_preview = findViewById(R.id.txt_preview);

        // Every keystroke redraws the preview, and setText from code fires this watcher too.
        edt_txt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                displayPreviewText();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Builds the tab row that decides which text tool panel is visible.
        fillUpTextToolsIcons();

        grid_text_styles.setAdapter(new PPA_TextStyleAdapter(this, this));
        grid_text_styles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // font_index selects an entry of PPA_Constant.font_name when the preview is
                // redrawn.
                font_index = i;
                displayPreviewText();
            }
        });

        // One adapter serves both color grids, and both click handlers index PPA_Constant.color,
        // so a given position gives the same color for text and shadow.
        PPA_ColorAdapter colorAdapter = new PPA_ColorAdapter(this, this);
        grid_text_color.setAdapter(colorAdapter);
        grid_text_shadow_color.setAdapter(colorAdapter);

        grid_text_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                txt_added_color = PPA_Constant.color[i];
                // Choosing a plain color switches the mode back to "color", which makes
                // displayPreviewText drop any gradient or pattern shader.
                textColor = "color";
                displayPreviewText();
            }
        });

        grid_text_shadow_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A shadow color leaves textColor alone, so the fill mode stays as it was.
                txt_added_shadow_color = PPA_Constant.color[i];
                displayPreviewText();
            }
        });

        grid_text_gradient.setAdapter(new PPA_TextGradientAdapter(this, this));
        grid_text_gradient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                font_gradient = i;
                // Gradient and pattern modes paint the text with a bitmap shader, so
                // txt_added_color is ignored in the preview until a plain color is chosen again.
                textColor = "gradient";
                displayPreviewText();
            }
        });

        grid_text_pattern.setAdapter(new PPA_TextPatternAdapter(this));
        grid_text_pattern.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                font_pattern = i;
                textColor = "pattern";
                displayPreviewText();
            }
        });
    }

    /**
     * Binds views, fills the sticker grid and shows the source bitmap; setStickerList has to
     * precede setStickerGrid.
     */
    private void bindView() {
        strickergrid = findViewById(R.id.strickergrid);

        // setStickerList must run before setStickerGrid, since the sticker adapter and its click
        // handler read arrayList6.
        setStickerList();
        ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(this);
        setStickerGrid();
        save = findViewById(R.id.save);
        save.setOnClickListener(this);
        llText = findViewById(R.id.ll_text);
        llText.setOnClickListener(this);
        frm_Main = findViewById(R.id.frm_Main);
        frm_Main.setOnClickListener(this);
        // Enables the drawing cache and forces a measure and layout with unspecified specs so
        // frm_Main has a size before buildDrawingCache; the regular layout pass later sizes it
        // from the params set in onCreate.
        frm_Main.setDrawingCacheEnabled(true);
        frm_Main.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        frm_Main.layout(0, 0, frm_Main.getMeasuredWidth(), frm_Main.getMeasuredHeight());
        frm_Main.buildDrawingCache(true);
        llSticker = findViewById(R.id.ll_sticker);
        llSticker.setOnClickListener(this);
        fl_Sticker = findViewById(R.id.fl_Sticker);
        orgImage = findViewById(R.id.org_Img);
        // The bitmap comes from a static field in PPA_MainActivity; a null there leaves the
        // ImageView empty.
        orgImage.setImageBitmap(PPA_MainActivity.finalEditedBitmapImage);

        img_save_loader = findViewById(R.id.img_save_loader);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sticker grid, then an open text panel, and only then leaves
        // the screen.
        if (strickergrid.getVisibility() == View.VISIBLE) {
            strickergrid.setVisibility(View.GONE);
        } else if (findViewById(R.id.include_text).getVisibility() == View.VISIBLE) {
            findViewById(R.id.include_text).setVisibility(View.GONE);
        } else {
            Intent intent = new Intent(PPA_PhotoEditingActivity.this, PPA_MainActivity.class);
            // PPA_MainActivity is started with request code 1, and this activity is not finished
            // here.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                onBackPressed();
                break;
            case R.id.ll_sticker:
                strickergrid.setVisibility(View.VISIBLE);
                findViewById(R.id.include_text).setVisibility(View.GONE);
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                break;
            case R.id.ll_text:
                // Clearing tag_edited marks the next Done as a new text; the style fields keep
                // their last values, so a new text starts with the previous style.
                tag_edited = null;

                strickergrid.setVisibility(View.GONE);
                findViewById(R.id.include_text).setVisibility(View.VISIBLE);

                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                break;

            case R.id.frm_Main:
                strickergrid.setVisibility(View.GONE);

                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                break;

            case R.id.save:
                strickergrid.setVisibility(View.GONE);

                // Both the current image sticker and the current text sticker leave edit mode
                // before frm_Main is drawn into the file.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (mCurrentTextView != null) {
                    mCurrentTextView.setInEdit(false);
                }

                // SaveImageTask starts from the callback passed to displayInterstitial, not
                // directly from this click.
                PPA_loadintertialads.getInstance().displayInterstitial(PPA_PhotoEditingActivity.this, new PPA_loadintertialads.MyCallback() {
                    @Override
                    public void callbackCall() {
                        new SaveImageTask().execute();
                    }
                });
                break;

            case R.id.txt_done:
                // Only an empty string is rejected; text made of spaces passes and becomes a
                // sticker.
                if (edt_txt_text.getText().toString().equalsIgnoreCase(""))
                    Toast.makeText(PPA_PhotoEditingActivity.this, "Please Enter Text!!", Toast.LENGTH_SHORT).show();
                else {
                    // createTextImage snapshots txt_preview at its current laid-out size, so the
                    // preview must already be visible and sized.
                    createTextImage(edt_txt_text.getText().toString());
                    findViewById(R.id.include_text).setVisibility(View.GONE);
                }
                break;

            case R.id.btn_cancel_text:
                findViewById(R.id.include_text).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Asks the media scanner to index the one file at filePath.
     */
    private static void refreshGallery(String filePath, Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(filePath));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Draws the view at its current size into a new ARGB bitmap; a view with zero width or height
     * makes createBitmap throw IllegalArgumentException.
     */
    private Bitmap getbitmap(View v) {
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        v.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Called from SaveImageTask.doInBackground, so frm_Main is drawn and the PNG is written on the
     * worker thread; it returns the file or null, but success is reported through PPA_Global._url.
     */
    private File saveImage() {
        Bitmap bmp = Bitmap.createBitmap(frm_Main.getWidth(), frm_Main.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        frm_Main.draw(c);

        // The folder is created under the root of shared external storage.
        File myDir = Environment.getExternalStorageDirectory();
        File dir = new File(myDir.getAbsolutePath() + "/" + PPA_Global.Edit_Folder_name);
        // A false result from mkdirs is not checked; if the folder is missing, FileOutputStream
        // throws and the catch below returns null.
        dir.mkdirs();
        // Names have one-second resolution (yyyyMMdd_HHmmss plus ".png", 19 characters). Two
        // saves within the same second share a name, and the later one replaces the earlier file.
        String imageName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
        File file = new File(dir, imageName);
        // PPA_Global._url is set before the write and is read by SaveImageTask.onPostExecute for
        // the share screen; a failed write sets it back to null.
        PPA_Global._url = myDir.getAbsolutePath() + "/" + PPA_Global.Edit_Folder_name + "/" + imageName;
        if (file.exists()) file.delete();

        try {
            OutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            PPA_Global._url = null;
            return null;
        }

        // On KitKat and later the storage root is sent for scanning; older versions get a
        // media-mounted broadcast for the same root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
        } else {
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }

        // The file itself is then sent to the scanner once here and once more through
        // refreshGallery with the same path.
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getAbsolutePath()))));
        refreshGallery(PPA_Global._url, PPA_PhotoEditingActivity.this);
        return file;
    }

    /**
     * Shows the loader, writes the file off the UI thread, then on the UI thread hides the loader
     * and opens the share screen with the saved path, or toasts "fail" when the write failed.
     */
    public class SaveImageTask extends AsyncTask<String, Integer, Bitmap> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts.
            img_save_loader.show();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // The returned File is not used; onPostExecute reads PPA_Global._url instead.
            saveImage();
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            img_save_loader.hide();
            if (PPA_Global._url == null) {
                Toast.makeText(PPA_PhotoEditingActivity.this, "fail", Toast.LENGTH_SHORT).show();
                return;
            }
            // bmpFinalSave comes from a second draw of frm_Main on the UI thread, separate from
            // the bitmap written to the file.
            bmpFinalSave = getbitmap(frm_Main);
            Intent intent = new Intent(PPA_PhotoEditingActivity.this, PPA_ShareImageActivity.class);
            // The share screen receives the absolute path of the PNG under the "imgPath" extra.
            intent.putExtra("imgPath", PPA_Global._url);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Image stickers go into frm_Main and are tracked in mViews; text stickers use fl_Sticker and
     * mTextViews instead.
     */
    private void addStickerView(int drawableResId) {
        final StickerView stickerView = new StickerView(this);

        stickerView.setImageResource(drawableResId);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The sticker is removed from both the list and the container, which keeps mViews
                // in step with frm_Main's children.
                mViews.remove(stickerView);
                frm_Main.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // mCurrentView is non-null here, because setCurrentEdit set it when this sticker
                // was added.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // mViews and the child order in frm_Main, and so the drawing order, put the
                // sticker last.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }

                StickerView stickerTemp = mViews.remove(position);
                // Adding at index size appends, making the sticker the last entry.
                mViews.add(mViews.size(), stickerTemp);
                stickerTemp.bringToFront();

            }
        });

        // Appended as the last child of frm_Main, so it draws above the stickers added before it.
        frm_Main.addView(stickerView, params);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one image sticker in edit mode: the previous one is switched off before the
     * new one is switched on.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Same rule for text stickers, tracked separately through mCurrentTextView.
     */
    private void setCurrentTextEdit(com.brasarix.cutcutphoto.TextSticker.StickerView stickerView) {
        if (mCurrentTextView != null) {
            mCurrentTextView.setInEdit(false);
        }
        mCurrentTextView = stickerView;
        stickerView.setInEdit(true);
    }

    private void setStickerList() {
        // The order of the ids here is the order in the sticker grid, and a tapped position
        // indexes this list.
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
        arrayList6.add(R.drawable.a27);
        arrayList6.add(R.drawable.a28);
        arrayList6.add(R.drawable.a29);
        arrayList6.add(R.drawable.a30);
        arrayList6.add(R.drawable.a31);
        arrayList6.add(R.drawable.a32);
        arrayList6.add(R.drawable.a34);
        arrayList6.add(R.drawable.a35);
        arrayList6.add(R.drawable.a36);
        arrayList6.add(R.drawable.a37);
        arrayList6.add(R.drawable.a38);
        arrayList6.add(R.drawable.a39);
        arrayList6.add(R.drawable.a40);
        arrayList6.add(R.drawable.a41);
        arrayList6.add(R.drawable.a44);
        arrayList6.add(R.drawable.a45);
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
        arrayList6.add(R.drawable.a78);
        arrayList6.add(R.drawable.a79);
        arrayList6.add(R.drawable.a80);
        arrayList6.add(R.drawable.a81);
        arrayList6.add(R.drawable.a82);
        arrayList6.add(R.drawable.a83);
    }

    private void setStickerGrid() {
        // The adapter and the click handler share arrayList6, so positions match the ids shown.
        strickergrid.setAdapter(new PPA_StickerAdapter(this, arrayList6));
        strickergrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid hides before the sticker is added, and the new sticker becomes the
                // current edit.
                strickergrid.setVisibility(View.GONE);
                addStickerView(arrayList6.get(position));
            }
        });
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }

    private int initColor;
    /**
     * One of "color", "gradient" or "pattern"; any other value leaves the paint's shader unchanged
     * in displayPreviewText.
     */
    String textColor = "color";
    /**
     * The tool tab that is currently selected, and its index; index 0, the text input tab, is
     * selected when the row is first built.
     */
    View grid_previous_text = null;
    int grid_previous_text_index = 0;
    EditText edt_txt_text;
    TextView txt_preview;
    SeekBar seekbar_txt_size, seekbar_txt_opacity, seekbar_txt_shadow;
    LinearLayout ll_txt_tools;
    /**
     * Preview alpha from 0.0 to 1.0, taken as seekbar progress divided by 10.
     */
    float opacity = 1;
    /**
     * Indexes into PPA_Constant.gradient, font_name and txt_pattern, plus the text size in sp.
     */
    int font_gradient = 0, font_index = 0, font_pattern = 0, font_size = 30;
    float distance = 1;
    /**
     * The default shadow is white with alpha 0, so no shadow shows until a shadow color is chosen.
     */
    int txt_added_color = Color.BLACK, txt_added_shadow_color = Color.argb(0, Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE));
    /**
     * Applies every style field to txt_preview on each call, so the preview always shows the full
     * current state; the typeface is loaded from assets and any gradient or pattern bitmap is
     * decoded again on each call.
     */
    private void displayPreviewText() {
        txt_preview.setText(edt_txt_text.getText().toString());
        txt_preview.setAlpha(opacity);
        // An index outside PPA_Constant.font_name throws ArrayIndexOutOfBoundsException.
        Typeface face = Typeface.createFromAsset(getAssets(), PPA_Constant.font_name[font_index]);
        txt_preview.setTypeface(face);
        // Blur radius 4 with the same offset on both axes; for example, distance 3 puts the shadow
        // 3 pixels right and 3 down.
        txt_preview.setShadowLayer(4, distance, distance, txt_added_shadow_color);
        txt_preview.setTextSize(font_size);

        if (textColor.equals("color")) {
            // The shader is cleared first, because a gradient or pattern shader left on the paint
            // would hide the plain color.
            txt_preview.getPaint().setShader(null);
            txt_preview.setTextColor(txt_added_color);
        } else if (textColor.equals("gradient")) {
            // The bitmap tiles with REPEAT on both axes from the view's origin, so text wider than
            // the bitmap repeats it.
            Shader shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), PPA_Constant.gradient[font_gradient]), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            txt_preview.getPaint().setShader(shader);
        } else if (textColor.equals("pattern")) {
            Shader shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), PPA_Constant.txt_pattern[font_pattern]), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            txt_preview.getPaint().setShader(shader);
        }
    }

    /**
     * Rebuilds the tool tab row with one inflated view per entry of PPA_Constant.txt_tools_icons;
     * each view's tag holds its index.
     */
    private void fillUpTextToolsIcons() {
        ll_txt_tools.removeAllViews();
        for (int i = 0; i < PPA_Constant.txt_tools_icons.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.text_icon_scroll_layout, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the Integer set in the loop below, turned back into a position
                    // through its string form.
                    int pos = Integer.parseInt(view.getTag().toString());
                    if (grid_previous_text != null) {
                        grid_previous_text.setSelected(false);
                    }
                    view.setSelected(true);
                    grid_previous_text = view;
                    grid_previous_text_index = pos;

                    // Each case shows one of eight panels and hides the other seven: 0 text input,
                    // 1 font styles, 2 size, 3 color, 4 gradient, 5 pattern, 6 shadow, 7
                    // alignment; any other position changes nothing.
                    switch (pos) {
                        case 0:
                            edt_txt_text.setVisibility(View.VISIBLE);
                            grid_text_styles.setVisibility(View.GONE);
                            findViewById(R.id.ll_text_color).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_shadow).setVisibility(View.GONE);
                            grid_text_gradient.setVisibility(View.GONE);
                            findViewById(R.id.ll_txt_size).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_alignment).setVisibility(View.GONE);
                            grid_text_pattern.setVisibility(View.GONE);
                            break;

                        case 1:
                            grid_text_styles.setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_text_color).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_shadow).setVisibility(View.GONE);
                            edt_txt_text.setVisibility(View.GONE);
                            grid_text_gradient.setVisibility(View.GONE);
                            findViewById(R.id.ll_txt_size).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_alignment).setVisibility(View.GONE);
                            grid_text_pattern.setVisibility(View.GONE);
                            break;

                        case 2:
                            findViewById(R.id.ll_txt_size).setVisibility(View.VISIBLE);
                            grid_text_styles.setVisibility(View.GONE);
                            findViewById(R.id.ll_text_color).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_shadow).setVisibility(View.GONE);
                            edt_txt_text.setVisibility(View.GONE);
                            grid_text_gradient.setVisibility(View.GONE);
                            findViewById(R.id.ll_text_alignment).setVisibility(View.GONE);
                            grid_text_pattern.setVisibility(View.GONE);
                            break;

                        case 3:
                            findViewById(R.id.ll_text_color).setVisibility(View.VISIBLE);
                            grid_text_styles.setVisibility(View.GONE);
                            findViewById(R.id.ll_text_shadow).setVisibility(View.GONE);
                            edt_txt_text.setVisibility(View.GONE);
                            grid_text_gradient.setVisibility(View.GONE);
                            findViewById(R.id.ll_txt_size).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_alignment).setVisibility(View.GONE);
                            grid_text_pattern.setVisibility(View.GONE);
                            break;

                        case 4:
                            grid_text_gradient.setVisibility(View.VISIBLE);
                            grid_text_styles.setVisibility(View.GONE);
                            findViewById(R.id.ll_text_color).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_shadow).setVisibility(View.GONE);
                            edt_txt_text.setVisibility(View.GONE);
                            findViewById(R.id.ll_txt_size).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_alignment).setVisibility(View.GONE);
                            grid_text_pattern.setVisibility(View.GONE);
                            break;

                        case 5:
                            grid_text_pattern.setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_text_alignment).setVisibility(View.GONE);
                            grid_text_styles.setVisibility(View.GONE);
                            findViewById(R.id.ll_text_color).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_shadow).setVisibility(View.GONE);
                            edt_txt_text.setVisibility(View.GONE);
                            grid_text_gradient.setVisibility(View.GONE);
                            findViewById(R.id.ll_txt_size).setVisibility(View.GONE);

                            break;

                        case 6:
                            findViewById(R.id.ll_text_shadow).setVisibility(View.VISIBLE);
                            grid_text_styles.setVisibility(View.GONE);
                            findViewById(R.id.ll_text_color).setVisibility(View.GONE);
                            edt_txt_text.setVisibility(View.GONE);
                            grid_text_gradient.setVisibility(View.GONE);
                            findViewById(R.id.ll_txt_size).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_alignment).setVisibility(View.GONE);
                            grid_text_pattern.setVisibility(View.GONE);
                            break;

                        case 7:
                            findViewById(R.id.ll_text_alignment).setVisibility(View.VISIBLE);
                            grid_text_styles.setVisibility(View.GONE);
                            findViewById(R.id.ll_text_color).setVisibility(View.GONE);
                            findViewById(R.id.ll_text_shadow).setVisibility(View.GONE);
                            edt_txt_text.setVisibility(View.GONE);
                            grid_text_gradient.setVisibility(View.GONE);
                            findViewById(R.id.ll_txt_size).setVisibility(View.GONE);
                            grid_text_pattern.setVisibility(View.GONE);

                            break;
                    }
                }
            });

            // Restores the selected look on the remembered tab when the row is rebuilt.
            if (i == grid_previous_text_index) {
                view.setSelected(true);
                grid_previous_text = view;
            }

            ((ImageView) view.findViewById(R.id.img_scroll_sticker_icon)).setImageResource(PPA_Constant.txt_tools_icons[i]);
            // The tag is set before the click can happen, so the listener above can read it.
            view.setTag(i);
            ll_txt_tools.addView(view);
        }
    }

    GridView grid_text_gradient, grid_text_pattern, grid_text_color, grid_text_shadow_color, grid_text_styles;

    /**
     * The sticker is a bitmap copy of txt_preview, so the text cannot be restyled inside the
     * sticker; editing redraws a new bitmap from the stored fields.
     */
    private void createTextImage(String txt) {
        Bitmap tb = Bitmap.createBitmap(txt_preview.getWidth(), txt_preview.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(tb);
        txt_preview.draw(c);

        // Every style field is recorded so that tapping the sticker later can reload the panel
        // exactly.
        PPA_TextDetails mTextDetails = new PPA_TextDetails();
        mTextDetails.color = txt_added_color;
        mTextDetails.text = txt;
        mTextDetails.shadow_color = txt_added_shadow_color;
        mTextDetails.opacity = opacity;
        mTextDetails.space = distance;
        mTextDetails.style = font_index;
        mTextDetails.color_status = textColor;
        mTextDetails.gradient = font_gradient;
        mTextDetails.pattern = font_pattern;
        mTextDetails.font_size = font_size;

        // Tags run from "T0" to "T99999", for example "T4821"; the "T" prefix is what onClick
        // checks before looking a tag up.
        String tag = "T" + new Random().nextInt(100000);

        // When editing, the record with the matching tag is updated in place, the new mTextDetails
        // above is discarded, and the old tag is kept so addPhotoView replaces the old sticker.
        if (tag_edited != null && !tag_edited.isEmpty()) {
            for (PPA_TextDetails mTextDetails1 : PPA_Constant.mTextDetailArray) {
                if (tag_edited.equals(mTextDetails1.tag)) {
                    mTextDetails1.color = txt_added_color;
                    mTextDetails1.text = txt;
                    mTextDetails1.shadow_color = txt_added_shadow_color;
                    mTextDetails1.opacity = opacity;
                    mTextDetails1.space = distance;
                    mTextDetails1.style = font_index;
                    mTextDetails1.color_status = textColor;
                    mTextDetails1.gradient = font_gradient;
                    mTextDetails1.pattern = font_pattern;
                    mTextDetails1.font_size = font_size;
                }
            }
            tag = tag_edited;
        } else {
            mTextDetails.tag = tag;
            // Only new texts add a record, so there is one record per created tag.
            PPA_Constant.mTextDetailArray.add(mTextDetails);
        }

        addPhotoView(tb, tag);
    }

    /**
     * Tag of the text sticker being edited, or null when Done should create a new text.
     */
    String tag_edited;
    String text_data;

    /**
     * Wraps the text bitmap in a text sticker tagged with its record's tag, removes any earlier
     * sticker with that tag, and makes the new one the current text edit.
     */
    private void addPhotoView(final Bitmap img, final String tag) {

        final com.brasarix.cutcutphoto.TextSticker.StickerView photoView = new com.brasarix.cutcutphoto.TextSticker.StickerView(this);
        photoView.setIsText(false);
        photoView.setBitmap(img);
        // The view tag links the sticker to its PPA_TextDetails record in
        // PPA_Constant.mTextDetailArray.
        photoView.setTag(tag);

        photoView.setOperationListener(new com.brasarix.cutcutphoto.TextSticker.StickerView.OperationListener() {
            @Override
            public void onDeleteClick(com.brasarix.cutcutphoto.TextSticker.StickerView view) {
                // Views are removed from fl_Sticker only; mTextViews and
                // PPA_Constant.mTextDetailArray keep their entries for this tag.
                String deletedTag = view.getTag().toString();
                // Every view whose tag matches is removed from fl_Sticker.
                for (com.brasarix.cutcutphoto.TextSticker.StickerView textSticker : mTextViews) {
                    if (deletedTag.equals(textSticker.getTag().toString())) {
                        fl_Sticker.removeView(textSticker);
                    }
                }
            }

            @Override
            public void onEdit(com.brasarix.cutcutphoto.TextSticker.StickerView stickerView) {
                // To bring a sticker forward, it is removed and re-added to fl_Sticker so it draws
                // last, and moved to the end of mTextViews to match. A sticker already at the end
                // is left as is, and setCurrentTextEdit is not called for it.
                int position = mTextViews.indexOf(stickerView);
                if (position == mTextViews.size() - 1) {

                } else {
                    com.brasarix.cutcutphoto.TextSticker.StickerView stickerTemp = mTextViews.remove(position);
                    fl_Sticker.removeView(stickerTemp);
                    fl_Sticker.addView(stickerTemp);
                    mTextViews.add(mTextViews.size(), stickerTemp);
                    setCurrentTextEdit(stickerView);
                }
            }

            @Override
            public void onTop(com.brasarix.cutcutphoto.TextSticker.StickerView view) {
            }

            @Override
            public void onClick(final com.brasarix.cutcutphoto.TextSticker.StickerView view) {
                // Tapping a text sticker takes the current image sticker out of edit mode.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }

                String tappedTag = view.getTag().toString();
                // Tags from createTextImage all start with "T", so only those stickers open the
                // edit panel.
                if (tappedTag.startsWith("T")) {
                    for (PPA_TextDetails mTextDetails : PPA_Constant.mTextDetailArray) {
                        if (tappedTag.equals(mTextDetails.tag)) {
                            // Setting tag_edited makes the next Done update this record and
                            // replace this sticker instead of adding a new one.
                            tag_edited = tappedTag;
                            findViewById(R.id.include_text).setVisibility(View.VISIBLE);

                            // Copies the matching record's fields into the shared panel state that
                            // displayPreviewText reads.
                            for (PPA_TextDetails mTextDetails1 : PPA_Constant.mTextDetailArray) {
                                if (tappedTag.equals(mTextDetails1.tag)) {
                                    distance = mTextDetails1.space;
                                    opacity = mTextDetails1.opacity;
                                    font_size = mTextDetails1.font_size;

                                    txt_added_color = mTextDetails1.color;
                                    txt_added_shadow_color = mTextDetails1.shadow_color;
                                    font_index = mTextDetails1.style;
                                    text_data = mTextDetails1.text;
                                    // setText fires the TextWatcher, which redraws the preview
                                    // before the gradient, pattern and textColor fields below are
                                    // restored; the call at the end redraws with every field set.
                                    edt_txt_text.setText(text_data);

                                    // setProgress fires the seekbar listeners when the value
                                    // changes, and they write back the same values; for example,
                                    // opacity 0.7 gives progress 7, which sets opacity back to
                                    // 0.7.
                                    seekbar_txt_opacity.setProgress((int) (10 * opacity));
                                    seekbar_txt_shadow.setProgress((int) distance);
                                    seekbar_txt_size.setProgress(font_size);

                                    font_gradient = mTextDetails1.gradient;
                                    font_pattern = mTextDetails1.pattern;
                                    textColor = mTextDetails1.color_status;

                                    displayPreviewText();
                                }
                            }
                        }
                    }
                }
            }
        });

        // An edited text replaces its previous sticker with the same tag
        for (com.brasarix.cutcutphoto.TextSticker.StickerView textSticker : mTextViews) {
            if (tag.equals(textSticker.getTag().toString())) {
                fl_Sticker.removeView(textSticker);
                mTextViews.remove(textSticker);
                // The break is needed, because removing from mTextViews while iterating over it
                // would throw ConcurrentModificationException on the next step.
                break;
            }
        }

        // The new text sticker is appended last in both fl_Sticker and mTextViews, keeping their
        // orders matched.
        fl_Sticker.addView(photoView, params);
        mTextViews.add(photoView);

        setCurrentTextEdit(photoView);
    }

    /**
     * Text stickers in stacking order, kept in step with fl_Sticker's children by onEdit and
     * addPhotoView.
     */
    private ArrayList<com.brasarix.cutcutphoto.TextSticker.StickerView> mTextViews;
    /**
     * The text sticker currently in edit mode, or null before the first text sticker is added.
     */
    com.brasarix.cutcutphoto.TextSticker.StickerView mCurrentTextView;
}
