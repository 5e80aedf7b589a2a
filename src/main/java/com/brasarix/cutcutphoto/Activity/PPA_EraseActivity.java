package com.brasarix.cutcutphoto.Activity;

import android.os.Bundle;
import android.view.View;

/**
 * Hand eraser opened from the editor (request 1): the first eraser's screen on PPA_StartActivity.Edit_bit, which
 * DrawView keeps up to date, with no upload. Edit and back return RESULT_OK, and the editor shows Edit_bit again.
 */
public class PPA_EraseActivity extends PPA_Erase1Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.editLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PPA_EraseActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void getRemoveBgImage(String imagePath) {
        this.drawView.setBitmap(PPA_StartActivity.Edit_bit);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
