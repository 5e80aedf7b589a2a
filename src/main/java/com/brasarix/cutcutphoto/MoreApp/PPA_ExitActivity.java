/*
 * Shows an exit screen with a three-column grid of the apps held in
 * PPA_MoreAppActivity.app_listback, a banner, and two buttons. The "no" button returns to
 * PPA_MoreAppActivity and ends this screen. The "yes" button and the back key both open the
 * confirmation dialog built by initCloseAppDialog. That dialog offers rating the app in the store,
 * going back to PPA_MoreAppActivity, or moving on to PPA_ThanksActivity. Its two leaving paths
 * call finish, so this screen is not kept in the back stack.
 */
package com.brasarix.cutcutphoto.MoreApp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasarix.cutcutphoto.R;

public class PPA_ExitActivity extends Activity {
    TextView btnNo, btnYes;
    /**
     * Holds the dialog from the latest initCloseAppDialog call. Its click listeners read this
     * field, so they dismiss that latest dialog.
     */
    Dialog closeAppDialog;
    RecyclerView grid_More_Appse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        PPA_loadintertialads.getInstance().loadintertialads(PPA_ExitActivity.this);
        PPA_loadintertialads.getInstance().adaptivebanner(PPA_ExitActivity.this, findViewById(R.id.banner_containere));

        grid_More_Appse = findViewById(R.id.grid_More_Appse);
        btnNo = findViewById(R.id.btnNo);
    // Goes back to the more-apps screen. finish stops the two screens from stacking up, since that
    // screen's back key opens this one again.
    btnNo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent =new Intent(PPA_ExitActivity.this, PPA_MoreAppActivity.class);
            startActivity(intent);
            finish();
        }
    });
        btnYes = findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCloseAppDialog();
            }
        });


        PPA_loadintertialads.getInstance().loadintertialads(PPA_ExitActivity.this);
        grid_More_Appse.setLayoutManager(new GridLayoutManager(this, 3));
        // The grid shows whatever app_listback holds at this moment. That list is static and is
        // filled only by a successful PPA_MoreAppActivity response, so before one arrives the grid
        // is empty.
        PPA_MoreAppAdapterExit adapter = new PPA_MoreAppAdapterExit(PPA_ExitActivity.this, PPA_MoreAppActivity.app_listback);
        grid_More_Appse.setAdapter(adapter);



    }

    /**
     * Back does not close the screen; it asks for confirmation through the dialog instead.
     */
    @Override
    public void onBackPressed() {
        initCloseAppDialog();
    }


    public void initCloseAppDialog() {
        // A new dialog is built on each call, so the banner and native ad setup calls run again
        // every time it opens.
        closeAppDialog = new Dialog(this);
        closeAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        closeAppDialog.setContentView(R.layout.backdlg);
        PPA_loadintertialads.getInstance().adaptivebanner(PPA_ExitActivity.this, closeAppDialog.findViewById(R.id.banner_containerdialog));
        PPA_loadintertialads.getInstance().refreshAd(PPA_ExitActivity.this, closeAppDialog.findViewById(R.id.fl_adplaceholderddd), closeAppDialog.findViewById(R.id.native_ad_containerdd));
        closeAppDialog.findViewById(R.id.txt_rateus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app's market: link first. If no activity handles it,
                // ActivityNotFoundException falls back to the store's web page for the same
                // package name. The dialog closes either way.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                closeAppDialog.dismiss();
            }
        });
        closeAppDialog.findViewById(R.id.img_exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same route as the screen's "no" button: back to the more-apps screen, with this
                // one finished.
                Intent intent =new Intent(PPA_ExitActivity.this, PPA_MoreAppActivity.class);
                startActivity(intent);
                finish();
                closeAppDialog.dismiss();
            }
        });

        closeAppDialog.findViewById(R.id.img_exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmed exit goes to PPA_ThanksActivity, whose back key ends the whole task.
                Intent intent =new Intent(PPA_ExitActivity.this, PPA_ThanksActivity.class);
                startActivity(intent);
                finish();
                closeAppDialog.dismiss();
            }
        });

        closeAppDialog.show();
    }


}
