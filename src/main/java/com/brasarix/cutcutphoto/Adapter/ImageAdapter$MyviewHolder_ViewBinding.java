/*
 * Binds the single image view of an ImageAdapter row holder. The constructor looks up the required
 * view in the row and stores it in the holder, and unbind clears that reference.
 */
package com.brasarix.cutcutphoto.Adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brasarix.cutcutphoto.R;

public class ImageAdapter$MyviewHolder_ViewBinding implements Unbinder {
  private ImageAdapter.MyviewHolder target;

  public ImageAdapter$MyviewHolder_ViewBinding(ImageAdapter.MyviewHolder target, View source) {
    this.target = target;

    target.ivImageVideo = Utils.findRequiredViewAsType(source, R.id.iv_video_image, "field 'ivImageVideo'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageAdapter.MyviewHolder target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImageVideo = null;
  }
}
