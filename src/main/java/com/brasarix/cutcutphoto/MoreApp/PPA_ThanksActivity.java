/*
 * Final screen after a confirmed exit. It places a banner and a native ad slot through
 * PPA_loadintertialads, and both its finish image and the back key close the task.
 */
package com.brasarix.cutcutphoto.MoreApp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brasarix.cutcutphoto.R;

public class PPA_ThanksActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thnks);


        ImageView finish = findViewById(R.id.finishbtn);
        PPA_loadintertialads.getInstance().adaptivebanner(PPA_ThanksActivity.this, findViewById(R.id.banner_containert));

        PPA_loadintertialads.getInstance().refreshAd(PPA_ThanksActivity.this, findViewById(R.id.fl_adplaceholder), findViewById(R.id.native_ad_container));
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the button and the back key end the same way.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finishAffinity ends this activity and every activity below it in the task that shares
        // its affinity, not just this one.
        finishAffinity();
    }
}
