package com.brasarix.cutcutphoto.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.brasarix.cutcutphoto.R;
import com.brasarix.cutcutphoto.View.DrawView;

/**
 * Hand eraser opened from the editor (request 1): erases PPA_StartActivity.Edit_bit, which
 * DrawView keeps up to date; done and back return RESULT_OK.
 */
public class PPA_EraseActivity extends BaseActivity implements View.OnClickListener {
    DrawView drawView;
    SeekBar strokeBar;
    ImageView ivUndo;
    ImageView ivRedo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        this.drawView = (DrawView) findViewById(R.id.drawView);
        this.strokeBar = (SeekBar) findViewById(R.id.strokeBar);
        this.ivUndo = (ImageView) findViewById(R.id.iv_undu);
        this.ivRedo = (ImageView) findViewById(R.id.iv_redu);
        this.ivUndo.setOnClickListener(this);
        this.ivRedo.setOnClickListener(this);
        findViewById(R.id.iv_reset).setOnClickListener(this);
        findViewById(R.id.iv_done).setOnClickListener(this);
        // Same brush as the first eraser: 0..150, starting at 50, applied on release.
        this.strokeBar.setMax(150);
        this.strokeBar.setProgress(50);
        this.drawView.setStrokeWidth(this.strokeBar.getProgress());
        this.strokeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PPA_EraseActivity.this.drawView.setStrokeWidth(seekBar.getProgress());
            }
        });
        this.drawView.setLoadingModal(findViewById(R.id.loadingModal));
        this.drawView.setButtons(this.ivUndo, this.ivRedo);
        this.drawView.setBitmap(PPA_StartActivity.Edit_bit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_undu:
                if (!this.drawView.getUndoSize()) {
                    this.drawView.undo();
                }
                break;
            case R.id.iv_redu:
                if (!this.drawView.getRedoSize()) {
                    this.drawView.redo();
                }
                break;
            case R.id.iv_reset:
                this.drawView.resetImage();
                break;
            case R.id.iv_done:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The editor shows Edit_bit again in onActivityResult.
        setResult(RESULT_OK);
        finish();
    }
}
