/*
 * Lets the user erase parts of an image after a remote service has removed its background.
 * onCreate binds the views and wires the tap handlers. init() then sets up the eraser size bar and
 * drawView and calls getRemoveBgImage with the path from the "image" extra. That call uploads the
 * file, decodes the returned image into the static PPA_StartActivity.Edit_bit and hands it to
 * drawView. Every tap handler does nothing while spinKitView is visible, so the controls stay idle
 * until the request finishes or fails; each handler grays the shared top and bottom icons, then
 * tints its own with colorThem.
 */
package com.brasarix.cutcutphoto.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.alexvasilkov.gestures.views.interfaces.GestureView;
import com.brasarix.cutcutphoto.R;
import com.brasarix.cutcutphoto.View.DrawView;
import com.brasarix.cutcutphoto.service.EchoService;
import com.brasarix.cutcutphoto.service.ModelClass;
import com.brasarix.cutcutphoto.service.VideoMotionClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PPA_Erase1Activity extends BaseActivity {
    /**
     * Upper zoom limit applied to the gesture view's settings in activateGestureView.
     */
    private static final float MAX_ZOOM = 4.0f;
    LinearLayout backGroundChanges;
    ImageView bgColorImage;
    LinearLayout bgColorLayout;
    TextView bgText;
    CardView cvFirst, cvSecond, cvThird;
    DrawView drawView;
    ImageView editImage;
    LinearLayout editLayout;
    TextView editText;
    SeekBar eraseSizeSeekBar;
    LinearLayout eraserSizeLayout;
    GestureView gestureView;
    ImageView ivRedo;
    ImageView ivUndo;
    public FrameLayout loaderFrameLayout;
    RelativeLayout relativeLayout;
    ImageView resetImage;
    /**
     * Spinner shown while the background-removal request runs; its visibility is the busy flag
     * that every click handler checks before acting.
     */
    RelativeLayout spinKitView;

    /**
     * Path of the source image, read from the launching intent; getRemoveBgImage builds a File
     * from it, so a missing extra leaves this null.
     */
    String imagePath;
    LinearLayout topLayout;
    ImageView zoomImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, or each findViewById would return null.
        setContentView(R.layout.activity_erases);
        this.bgColorLayout = findViewById(R.id.ll_bg_color);
        this.cvFirst = findViewById(R.id.cv_first);
        this.bgText = findViewById(R.id.tv_bg_text);
        this.cvSecond = findViewById(R.id.cv_second);
        this.cvThird = findViewById(R.id.cv_third);
        this.drawView = findViewById(R.id.drawView);
        this.editImage = findViewById(R.id.iv_edit);
        this.editLayout = findViewById(R.id.ll_edit);
        this.editText = findViewById(R.id.tv_edit_text);
        this.eraseSizeSeekBar = findViewById(R.id.strokeBar);
        this.eraserSizeLayout = findViewById(R.id.ll_eraser_size);
        this.ivUndo = findViewById(R.id.iv_undu);
        this.ivRedo = findViewById(R.id.iv_redu);
        this.gestureView = findViewById(R.id.gestureView);
        this.loaderFrameLayout = findViewById(R.id.loadingModal);
        this.relativeLayout = findViewById(R.id.rl_draw_layout);
        this.resetImage = findViewById(R.id.iv_reset);
        this.spinKitView = findViewById(R.id.rl_spinner);
        this.topLayout = findViewById(R.id.ll_top_bar);
        this.zoomImage = findViewById(R.id.iv_zoom);
        this.bgColorImage = findViewById(R.id.iv_bg_color);
        this.backGroundChanges = findViewById(R.id.ll_background_changes);
        // Read here but used only when init() runs further down, after the bar and undo/redo
        // listeners are attached.
        this.imagePath = getIntent().getStringExtra("image");
        this.bgColorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PPA_Erase1Activity.this.spinKitView.getVisibility() != View.VISIBLE) {
                    PPA_Erase1Activity.this.selectionRemoveTopIcon();
                    PPA_Erase1Activity.this.selectionRemoveBottomIcon();
                    PPA_Erase1Activity.this.bgText.setTextColor(PPA_Erase1Activity.this.getResources().getColor(R.color.colorThem));
                    PPA_Erase1Activity.this.bgColorImage.setColorFilter(ContextCompat.getColor(PPA_Erase1Activity.this, R.color.colorThem));
                    // Opens the background picker and hides the eraser size bar, so only one of
                    // the two panels shows.
                    PPA_Erase1Activity.this.backGroundChanges.setVisibility(View.VISIBLE);
                    PPA_Erase1Activity.this.eraserSizeLayout.setVisibility(View.GONE);
                }
            }
        });
        this.editLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PPA_Erase1Activity.this.spinKitView.getVisibility() != View.VISIBLE) {
                    PPA_Erase1Activity.this.selectionRemoveTopIcon();
                    PPA_Erase1Activity.this.selectionRemoveBottomIcon();
                    PPA_Erase1Activity.this.editText.setTextColor(PPA_Erase1Activity.this.getResources().getColor(R.color.colorThem));
                    PPA_Erase1Activity.this.editImage.setColorFilter(ContextCompat.getColor(PPA_Erase1Activity.this, R.color.colorThem));
                    // Leaves for PPA_MainActivity; the edit highlight set just above is turned
                    // back to gray in onPause.
                    PPA_Erase1Activity.this.startActivity(new Intent(PPA_Erase1Activity.this, PPA_MainActivity.class));
                }
            }
        });
        this.ivRedo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Redo runs only when drawView.isRedoEmpty() returns false. Otherwise the tap
                // changes nothing, not even the highlight.
                if (PPA_Erase1Activity.this.spinKitView.getVisibility() != View.VISIBLE && !PPA_Erase1Activity.this.drawView.isRedoEmpty()) {
                    PPA_Erase1Activity.this.selectionRemoveBottomIcon();
                    PPA_Erase1Activity.this.selectionRemoveTopIcon();
                    PPA_Erase1Activity.this.ivRedo.setColorFilter(ContextCompat.getColor(PPA_Erase1Activity.this, R.color.colorThem));
                    PPA_Erase1Activity.this.redo();
                }
            }
        });
        this.ivUndo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Undo runs only when drawView.isUndoEmpty() returns false. Otherwise the tap is
                // ignored entirely.
                if (PPA_Erase1Activity.this.spinKitView.getVisibility() != View.VISIBLE && !PPA_Erase1Activity.this.drawView.isUndoEmpty()) {
                    PPA_Erase1Activity.this.selectionRemoveBottomIcon();
                    PPA_Erase1Activity.this.selectionRemoveTopIcon();
                    PPA_Erase1Activity.this.ivUndo.setColorFilter(ContextCompat.getColor(PPA_Erase1Activity.this, R.color.colorThem));
                    PPA_Erase1Activity.this.undo();
                }
            }
        });
        // Runs before the remaining listeners are attached; the spinner it shows keeps those
        // handlers idle until the upload ends anyway.
        init();
        findViewById(R.id.iv_reset).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PPA_Erase1Activity.this.spinKitView.getVisibility() != View.VISIBLE) {
                    PPA_Erase1Activity.this.selectionRemoveBottomIcon();
                    PPA_Erase1Activity.this.selectionRemoveTopIcon();
                    PPA_Erase1Activity.this.resetImage.setColorFilter(ContextCompat.getColor(PPA_Erase1Activity.this, R.color.colorThem));
                    // Unlike undo and redo, no emptiness check guards this call; drawView decides
                    // what a reset does.
                    PPA_Erase1Activity.this.drawView.resetImage();
                }
            }
        });
        findViewById(R.id.iv_zoom).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PPA_Erase1Activity.this.spinKitView.getVisibility() != View.VISIBLE) {
                    PPA_Erase1Activity.this.selectionRemoveBottomIcon();
                    PPA_Erase1Activity.this.selectionRemoveTopIcon();
                    PPA_Erase1Activity.this.zoomImage.setColorFilter(ContextCompat.getColor(PPA_Erase1Activity.this, R.color.colorThem));
                    // The activated flag makes the switch one-way: nothing in this class sets it
                    // back to false, so later zoom taps only redo the highlight.
                    if (!PPA_Erase1Activity.this.zoomImage.isActivated()) {
                        PPA_Erase1Activity.this.drawView.setAction(DrawView.DrawViewAction.ZOOM);
                        // INVISIBLE, not GONE, so the size bar keeps its space in the layout.
                        PPA_Erase1Activity.this.eraserSizeLayout.setVisibility(View.INVISIBLE);
                        PPA_Erase1Activity.this.zoomImage.setActivated(true);
                        PPA_Erase1Activity.this.activateGestureView();
                    }
                }
            }
        });
        findViewById(R.id.iv_first).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PPA_Erase1Activity.this.spinKitView.getVisibility() != View.VISIBLE) {
                    // The three swatch handlers follow one pattern: clear every card highlight,
                    // tint the chosen card, and put the matching drawable behind the drawing area.
                    PPA_Erase1Activity.this.removeBGSelectionCardColor();
                    PPA_Erase1Activity.this.cvFirst.setCardBackgroundColor(PPA_Erase1Activity.this.getResources().getColor(R.color.colorThem));
                    PPA_Erase1Activity.this.relativeLayout.setBackgroundResource(R.drawable.bg);
                }
            }
        });
        findViewById(R.id.iv_second).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PPA_Erase1Activity.this.spinKitView.getVisibility() != View.VISIBLE) {
                    PPA_Erase1Activity.this.removeBGSelectionCardColor();
                    PPA_Erase1Activity.this.cvSecond.setCardBackgroundColor(PPA_Erase1Activity.this.getResources().getColor(R.color.colorThem));
                    PPA_Erase1Activity.this.relativeLayout.setBackgroundResource(R.drawable.black);
                }
            }
        });
        findViewById(R.id.iv_third).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PPA_Erase1Activity.this.spinKitView.getVisibility() != View.VISIBLE) {
                    PPA_Erase1Activity.this.removeBGSelectionCardColor();
                    PPA_Erase1Activity.this.cvThird.setCardBackgroundColor(PPA_Erase1Activity.this.getResources().getColor(R.color.colorThem));
                    PPA_Erase1Activity.this.relativeLayout.setBackgroundResource(R.drawable.white);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        this.editText.setTextColor(getResources().getColor(R.color.colorGray));
        this.editImage.setColorFilter(ContextCompat.getColor(this, R.color.colorGray));
        this.backGroundChanges.setVisibility(View.GONE);
        this.eraserSizeLayout.setVisibility(View.GONE);
    }

    /**
     * Sets up the eraser width, links drawView to the loader and the undo/redo icons, turns off
     * gestures so touches reach drawView, and then starts the background removal.
     */
    public void init() {
        // Range 0 to 150 with a start of 50; drawView receives that 50 as its first stroke width a
        // few lines below, matching the bar before any drag.
        this.eraseSizeSeekBar.setMax(150);
        this.eraseSizeSeekBar.setProgress(50);
        this.drawView.setDrawingCacheEnabled(true);
        this.drawView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.drawView.setStrokeWidth(this.eraseSizeSeekBar.getProgress());
        this.eraseSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Width is applied only when the finger lifts, not on each progress step, so the
                // brush does not change size mid-drag; a progress of 0 is passed through
                // unchanged.
                PPA_Erase1Activity.this.drawView.setStrokeWidth(seekBar.getProgress());
            }
        });
        this.drawView.setLoadingModal(this.loaderFrameLayout);
        // drawView receives both icons; what it does with them is decided inside DrawView.
        this.drawView.setButtons(this.ivUndo, this.ivRedo);
        // Drags erase until zoom is chosen, so the gesture view keeps its hands off them.
        deactivateGestureView();
        // The zoom icon starts tinted even though zoom mode is off; its activated flag is still
        // false, so the first zoom tap still switches modes.
        this.zoomImage.setColorFilter(ContextCompat.getColor(this, R.color.colorThem));
        getRemoveBgImage(this.imagePath);
    }

    /**
     * Sends the image and two text parts as a multipart form, then returns straight after enqueue;
     * the callback later hides the spinner on every path.
     */
    public void getRemoveBgImage(String imagePath) {
        // Shown before the request is built, so every handler stops acting from this point on.
        this.spinKitView.setVisibility(View.VISIBLE);
        File file = new File(imagePath);
        // OkHttp reads the file when the request body is written, not at this line.
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), file);
        // Credentials for the background-removal service
        RequestBody apiKeyBody = RequestBody.create(MediaType.parse("text/plain"), "YOUR_API_KEY");
        RequestBody apiSecretBody = RequestBody.create(MediaType.parse("text/plain"), "YOUR_API_SECRET");
        MultipartBody.Part multipartBody = null;
        try {

            // The part's file name is URL-encoded as UTF-8, so a name like "my photo.png" is sent
            // as "my+photo.png".
            multipartBody = MultipartBody.Part.createFormData("image_file", URLEncoder.encode(file.getName(), "utf-8"), imageBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        VideoMotionClient.getClient(false).create(EchoService.class).getRemoveBgImage(apiKeyBody, apiSecretBody, multipartBody).enqueue(new Callback<ModelClass>() {

            @Override
            public void onResponse(Call<ModelClass> call, Response<ModelClass> response) {
                // Retrofit leaves body() null for error statuses and for 204 or 205 replies, so an
                // empty success also takes the failure branch below.
                if (response.body() != null) {
                    // The service returns the cut-out image as Base64 text. The decoded bytes
                    // become a Bitmap in the static PPA_StartActivity.Edit_bit before drawView
                    // receives the same object.
                    byte[] imageBytes = Base64.decode(response.body().getBody_image(), Base64.DEFAULT);
                    // decodeByteArray returns null if the bytes are not a decodable image, and
                    // that null is stored and passed to drawView unchanged.
                    PPA_StartActivity.Edit_bit = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    PPA_Erase1Activity.this.drawView.setBitmap(PPA_StartActivity.Edit_bit);
                    // The spinner is hidden only after drawView has the bitmap, so taps resume
                    // with the image already in place.
                    PPA_Erase1Activity.this.spinKitView.setVisibility(View.GONE);
                } else {
                    // An error status carries no body: it fails like a lost connection.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ModelClass> call, Throwable th) {
                // Network errors and bodiless responses both end here: the spinner is hidden,
                // which re-enables the controls, and a short "fail" toast shows. No retry follows.
                PPA_Erase1Activity.this.spinKitView.setVisibility(View.GONE);
                Toast.makeText(PPA_Erase1Activity.this, "fail", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns on pan, pinch-zoom and double-tap once zoom mode is picked; deactivateGestureView
     * switches off the same three gestures.
     */
    public void activateGestureView() {
        // Zoom is capped at MAX_ZOOM (4x). An overzoom factor of 2 lets a pinch briefly reach 8x
        // before settling back to the limit. Zero overscroll stops panning past the image edges.
        this.gestureView.getController().getSettings().setMaxZoom(MAX_ZOOM).setDoubleTapZoom(-1.0f).setPanEnabled(true).setZoomEnabled(true).setDoubleTapEnabled(true).setOverscrollDistance(0.0f, 0.0f).setOverzoomFactor(2.0f);
    }

    public void deactivateGestureView() {
        // Only the three switches change; the zoom limits set by activateGestureView stay in the
        // settings.
        this.gestureView.getController().getSettings().setPanEnabled(false).setZoomEnabled(false).setDoubleTapEnabled(false);
    }

    /**
     * Grays all four top-bar icons; callers tint the tapped one afterwards, so at most one of them
     * is highlighted.
     */
    public void selectionRemoveTopIcon() {
        this.resetImage.setColorFilter(ContextCompat.getColor(this, R.color.colorGray));
        this.zoomImage.setColorFilter(ContextCompat.getColor(this, R.color.colorGray));
        this.ivUndo.setColorFilter(ContextCompat.getColor(this, R.color.colorGray));
        this.ivRedo.setColorFilter(ContextCompat.getColor(this, R.color.colorGray));
    }

    /**
     * Grays both bottom-bar items, text and icon alike, before a handler highlights one of them.
     */
    public void selectionRemoveBottomIcon() {
        this.bgText.setTextColor(getResources().getColor(R.color.colorGray));
        this.editText.setTextColor(getResources().getColor(R.color.colorGray));
        this.bgColorImage.setColorFilter(ContextCompat.getColor(this, R.color.colorGray));
        this.editImage.setColorFilter(ContextCompat.getColor(this, R.color.colorGray));
    }

    public void undo() {
        // Thin wrapper; the undo click handler checks isUndoEmpty before calling it.
        this.drawView.undo();
    }

    public void redo() {
        // Thin wrapper; the redo click handler checks isRedoEmpty before calling it.
        this.drawView.redo();
    }

    /**
     * Grays all three swatch cards so that only the card re-tinted by the caller stays
     * highlighted.
     */
    public void removeBGSelectionCardColor() {
        this.cvFirst.setCardBackgroundColor(getResources().getColor(R.color.colorGray));
        this.cvSecond.setCardBackgroundColor(getResources().getColor(R.color.colorGray));
        this.cvThird.setCardBackgroundColor(getResources().getColor(R.color.colorGray));
    }
}
