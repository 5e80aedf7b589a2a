/*
 * Lists every entry of the saved-creations folder in a grid and opens the share screen for one of
 * them. onCreate reads the folder once, sorts it and gives the path list to
 * PPA_My_CreationAdapter; callIntent sends one path on as the "imgPath" extra.
 */
package com.brasarix.cutcutphoto.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.brasarix.cutcutphoto.Adapter.PPA_My_CreationAdapter;
import com.brasarix.cutcutphoto.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * My creations: a grid of the images saved under external storage / PPA_Global.Edit_Folder_name.
 */
public class PPA_MyWorkActivity extends AppCompatActivity {
    /**
     * Absolute paths in grid order, filled once in onCreate.
     */
    ArrayList<String> imagegallary = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        File[] listFiles = new File(Environment.getExternalStorageDirectory(), PPA_Global.Edit_Folder_name).listFiles();
        // listFiles returns null when the folder is missing or unreadable, and the grid then stays
        // empty; every entry found is listed, folders included.
        if (listFiles != null) {
            // Files compare by path name, so entries appear in name order.
            Arrays.sort(listFiles);
            for (File file : listFiles) {
                this.imagegallary.add(file.getAbsolutePath());
            }
        }
        ((GridView) findViewById(R.id.grid_my_creation)).setAdapter(new PPA_My_CreationAdapter(this, this.imagegallary));
    }

    /**
     * PPA_ShareImageActivity reads the path back under the same "imgPath" key.
     */
    public void callIntent(String path) {
        Intent intent = new Intent(this, PPA_ShareImageActivity.class);
        intent.putExtra("imgPath", path);
        startActivity(intent);
    }
}
