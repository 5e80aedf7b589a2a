/*
 * Connects ImageSelectionActivity to its layout through ButterKnife: the constructor looks up the
 * spinner and recycler view by id, stores them in the activity's fields and wires the back button
 * to onClickBackIcon. unbind reverses this by clearing the fields and the click listener, so the
 * binding no longer holds the activity or its views.
 */
package com.brasarix.cutcutphoto.Activity;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasarix.cutcutphoto.R;

public class ImageSelectionActivity_ViewBinding implements Unbinder {
    private ImageSelectionActivity target;
    private View backIconView;

    @Override
    public void unbind() {
        ImageSelectionActivity imageSelectionActivity = this.target;
        if (imageSelectionActivity != null) {
            this.target = null;
            imageSelectionActivity.spinnerAlbum = null;
            imageSelectionActivity.imageRecyclerView = null;
            this.backIconView.setOnClickListener(null);
            this.backIconView = null;
            return;
        }
        // A second call to unbind fails here, since the first call already cleared target.
        throw new IllegalStateException("Bindings already cleared.");
    }

    public ImageSelectionActivity_ViewBinding(ImageSelectionActivity imageSelectionActivity) {
        // The window's decor view is the root, so ids are searched across the whole activity
        // layout.
        this(imageSelectionActivity, imageSelectionActivity.getWindow().getDecorView());
    }

    public ImageSelectionActivity_ViewBinding(final ImageSelectionActivity imageSelectionActivity, View view) {
        this.target = imageSelectionActivity;
        imageSelectionActivity.spinnerAlbum = Utils.findRequiredViewAsType(view, R.id.sp_image_display, "field 'spinnerAlbum'", Spinner.class);
        imageSelectionActivity.imageRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_video_recyclerview, "field 'imageRecyclerView'", RecyclerView.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.ib_back, "method 'onClickBackIcon'");
        this.backIconView = findRequiredView;
        // DebouncingOnClickListener drops clicks that arrive while a previous one is still being
        // handled.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                imageSelectionActivity.onClickBackIcon();
            }
        });
    }
}
