/*
 * Displays the image whose path comes in the "imgPath" extra and sends it through the system share
 * chooser. The path is read once in onCreate and kept in imgPath, which the share button's
 * listener reads later to build the content URI.
 */
package com.brasarix.cutcutphoto.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.brasarix.cutcutphoto.R;

import java.io.File;

/**
 * Shows the saved image of the "imgPath" extra and shares it.
 */
public class PPA_ShareImageActivity extends AppCompatActivity {
    String imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        // Null when the extra is missing; decodeFile then returns null and the ImageView stays
        // empty, as it does for a file that does not decode.
        this.imgPath = getIntent().getStringExtra("imgPath");
        ((ImageView) findViewById(R.id.iv_share_image)).setImageBitmap(BitmapFactory.decodeFile(this.imgPath));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getUriForFile throws IllegalArgumentException unless the file lies under a path
                // set up for the provider whose authority is the package name plus
                // ".fileprovider".
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // A content URI with a read grant, so the receiving app may open the file.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(PPA_ShareImageActivity.this, getPackageName() + ".fileprovider", new File(imgPath)));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser shows on every share, even when a default app exists for
                // ACTION_SEND.
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
    }
}
