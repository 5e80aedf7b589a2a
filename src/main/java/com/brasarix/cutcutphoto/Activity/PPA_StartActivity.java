/*
 * Home screen with two buttons: one starts image selection for a new cut-out, the other opens the
 * saved creations, and each press first plays a short bounce on the button. Edit_bit is the
 * process-wide bitmap that the editing screens pass between them.
 */
package com.brasarix.cutcutphoto.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.brasarix.cutcutphoto.R;

/**
 * Home screen. Edit_bit holds the cut-out that every later screen edits.
 */
public class PPA_StartActivity extends BaseActivity {
    /**
     * Null until an editing screen sets it; DrawView stores its working bitmap here after every
     * change. Being static, it lasts as long as the process.
     */
    public static Bitmap Edit_bit;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation runs while the next screen starts; startActivity does not wait for
                // it.
                bounce(view);
                startActivity(new Intent(PPA_StartActivity.this, ImageSelectionActivity.class));
            }
        });
        findViewById(R.id.btn_my_creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bounce(view);
                startActivity(new Intent(PPA_StartActivity.this, PPA_MyWorkActivity.class));
            }
        });
    }

    private void bounce(View view) {
        // Grows from 80 % to full size in both axes over 500 ms, pivoting on the view's centre
        // (0.5 of its own width and height).
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setInterpolator(new MyBounceInterpolator(0.2d, 20.0d));
        view.startAnimation(scaleAnimation);
    }
}
