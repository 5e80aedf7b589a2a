/*
 * Shows the device's images grouped by folder: the folders gathered by ImageFetcher fill a spinner
 * of folder names and a three-column grid, and choosing a folder swaps that folder's files into
 * the grid adapter. openEraseScreen needs an internet connection; it re-encodes the image into the
 * case directory, reads a file path back from that directory and starts PPA_Erase1Activity with it
 * under the "image" extra. saveCasePath and compressedFile carry results between these steps.
 */
package com.brasarix.cutcutphoto.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brasarix.cutcutphoto.Adapter.ImageAdapter;
import com.brasarix.cutcutphoto.R;
import com.brasarix.cutcutphoto.Utils.Utils;
import com.brasarix.cutcutphoto.View.AlbumFile;
import com.brasarix.cutcutphoto.View.AlbumFolder;
import com.brasarix.cutcutphoto.View.ImageFetcher;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class ImageSelectionActivity extends BaseActivity {
    File compressedFile;
    /**
     * Path that getLastImage found in the case directory; it keeps its previous value when the
     * directory is empty or missing.
     */
    String saveCasePath;
    @BindView(R.id.sp_image_display)
    Spinner spinnerAlbum;
    ImageAdapter imageAdapter;
    @BindView(R.id.rv_video_recyclerview)
    RecyclerView imageRecyclerView;

    Handler adHandler = new Handler();
    /**
     * Folders with their files, as ImageFetcher returns them; spinnerArray is filled in this same
     * order.
     */
    ArrayList<AlbumFolder> allFolderList = new ArrayList<>();
    ArrayList<AlbumFile> imagePathList = new ArrayList<>();
    ArrayList<String> spinnerArray = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_selection);
        ButterKnife.bind(this);
        setSpinnerFixHeight();
        // This must run before getAllImages, because setSpinnerData calls imageAdapter.replaceData
        // and imageAdapter is created here.
        setLayoutManager();
        getAllImages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.ib_back})
    public void onClickBackIcon() {
        finish();
    }

    public void setSpinnerFixHeight() {
        // The popup height is 100 dp converted by Utils.dpToPx plus half the screen height; for
        // example, 300 px for the dp part on a 1920-px-tall screen gives 300 + 960 = 1260 px.
        int extraHeight = Utils.dpToPx(this, 100.0f);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        try {
            // The spinner's dropdown popup is private, so its height is set through reflection
            Field declaredField = Spinner.class.getDeclaredField("mPopup");
            declaredField.setAccessible(true);
            ((ListPopupWindow) declaredField.get(this.spinnerAlbum)).setHeight(extraHeight + (screenHeight / 2));
        } catch (ClassCastException | IllegalAccessException | NoClassDefFoundError | NoSuchFieldException unused) {
        }
    }

    public void getAllImages() {
        // Replaces the list with a fresh fetch, then builds the spinner from it; onCreate calls
        // this once.
        this.allFolderList = new ImageFetcher().getAllImage(this);
        setSpinnerData();
    }

    public void setSpinnerData() {
        for (int i = 0; i < this.allFolderList.size(); i++) {
            this.spinnerArray.add(this.allFolderList.get(i).getName());
        }
        // With no folders, neither the spinner adapter nor the listener is set and the grid stays
        // empty.
        if (this.spinnerArray.size() > 0) {
            this.spinnerAlbum.setPrompt(this.spinnerArray.get(0));
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, this.spinnerArray);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.spinnerAlbum.setAdapter(arrayAdapter);
            // The first folder's files are shown at once to match the spinner's initial selection.
            this.imagePathList = this.allFolderList.get(0).getAlbumFiles();
            this.imageAdapter.replaceData(this.imagePathList);
            this.spinnerAlbum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // position indexes spinnerArray and, because of the shared order,
                    // allFolderList too.
                    ImageSelectionActivity.this.imagePathList = ImageSelectionActivity.this.allFolderList.get(position).getAlbumFiles();
                    ImageSelectionActivity.this.imageAdapter.replaceData(ImageSelectionActivity.this.imagePathList);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    public void setLayoutManager() {
        this.imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.imageAdapter = new ImageAdapter(this);
        this.imageRecyclerView.setAdapter(this.imageAdapter);
    }

    /**
     * The image is re-encoded at quality 100 into the case directory. The return value is the
     * directory path, or null when the image could not be re-encoded; the resulting file is kept
     * in compressedFile.
     */
    public String resizeImage(String imagePath) {
        String caseDirectory = Utils.getCaseDirectory(this);
        try {
            this.compressedFile = new Compressor.Builder(this).setQuality(100).setDestinationDirectoryPath(Utils.getCaseDirectory(this)).build().compressToFile(new File(imagePath));
        } catch (Exception e) {
            e.printStackTrace();
            // A null result makes openEraseScreen show the failure toast and not start the next
            // screen.
            return null;
        }
        return caseDirectory;
    }

    public void openEraseScreen(float sizeInMb, String imagePath) {
        // When offline, checkInterNetConnection has already shown its toast and nothing else
        // happens.
        if (checkInterNetConnection(this)) {
            if (resizeImage(imagePath) == null) {
                Toast.makeText(this, "fail", Toast.LENGTH_SHORT).show();
                return;
            }
            // This sets saveCasePath to whichever entry listFiles returns last; the adapter
            // empties the directory before, so that is the copy just made.
            getLastImage();
            Intent intent = new Intent(this, PPA_Erase1Activity.class);
            intent.putExtra("image", this.saveCasePath);
            startActivity(intent);
        }
    }

    public void getLastImage() {
        File caseDirectory = new File(Utils.getCaseDirectory(this));
        if (caseDirectory.exists()) {
            for (File caseFile : caseDirectory.listFiles()) {
                this.saveCasePath = caseFile.getAbsolutePath();
            }
        }
    }

    public void clearRootDirectory() {
        File caseDirectory = new File(Utils.getCaseDirectory(this));
        if (caseDirectory.exists()) {
            for (File caseFile : caseDirectory.listFiles()) {
                // Only direct entries are removed; File.delete returns false without throwing for
                // a non-empty subdirectory, which stays.
                caseFile.delete();
            }
        }
    }
}
