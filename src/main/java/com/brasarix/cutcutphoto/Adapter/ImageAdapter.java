/*
 * Shows album files as Glide thumbnails in a RecyclerView and turns a tap on a non-GIF thumbnail
 * into a call to the hosting ImageSelectionActivity. replaceData swaps the whole list, and
 * onBindViewHolder reads it by position. Each accepted tap clears the activity's root directory
 * and then either opens the erase screen with the file's size in megabytes and its path, or shows
 * a toast for other extensions. Every row's listener goes through checkClickValidation, and the
 * processExecuting flag is shared by all rows. The context passed in must be an
 * ImageSelectionActivity for the click path to work.
 */
package com.brasarix.cutcutphoto.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.brasarix.cutcutphoto.Activity.ImageSelectionActivity;
import com.brasarix.cutcutphoto.R;
import com.brasarix.cutcutphoto.View.AlbumFile;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyviewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until replaceData supplies a list.
     */
    public ArrayList<AlbumFile> imagePathList = new ArrayList<>();
    public Context context;
    /**
     * True for 1500 ms after an accepted tap, across every row.
     */
    public boolean processExecuting = false;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row. Call this with a non-null
     * list, because getItemCount reads its size.
     */
    public void replaceData(ArrayList<AlbumFile> imagePathList) {
        this.imagePathList = imagePathList;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public ImageAdapter.MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_list, parent, false);
        return new ImageAdapter.MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageAdapter.MyviewHolder holder, final int position) {
        String path = imagePathList.get(position).getPath();
        // A recycled row drops the image and listener of the file it showed before.
        Glide.with(context).clear(holder.ivImageVideo);
        holder.ivImageVideo.setOnClickListener(null);

        try {
            // The extension runs from the last dot to the end, so "/a/b.photo.jpg" gives ".jpg".
            // With no dot, substring(-1) throws, and the catch leaves the row cleared.
            String extension = path.substring(path.lastIndexOf("."));
            if (extension.equals(".gif")) {


            } else {
                // The signature changes on every bind, so Glide never reuses a cached result for
                // this path.
                Glide.with(context)
                        .load(imagePathList.get(position).getPath())

                        .apply(RequestOptions.centerCropTransform()).signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                        .into(holder.ivImageVideo);


                holder.ivImageVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (checkClickValidation()) {


                            ((ImageSelectionActivity) context).clearRootDirectory();
                            // The path is read again at tap time from whatever list the adapter
                            // holds then, at the position captured when the row was bound.
                            String path = imagePathList.get(position).getPath();
                            String extension = path.substring(path.lastIndexOf("."));
                            // The comparison is case-sensitive, so ".JPG" or ".jpeg" falls through
                            // to the toast.
                            if (extension.equals(".png") || extension.equals(".jpg")) {

                                // The first division is long integer division and truncates to
                                // whole kilobytes, then dividing by 1024.0f gives megabytes. For
                                // example, 3,670,016 bytes becomes 3584 KB and then 3.5f.
                                float mbsize = new File(imagePathList.get(position).getPath()).length() / 1024 / 1024.0f;//in mb
                                ((ImageSelectionActivity) context).openEraseScreen(mbsize, imagePathList.get(position).getPath());
                            } else {
                                Toast.makeText(context, "Please Select .PNG && .JPG Image", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                });
            }


        } catch (Exception e) {

        }


    }

    @Override
    public int getItemCount() {
        return imagePathList.size();
    }


    class MyviewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_video_image)
        ImageView ivImageVideo;

        MyviewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns true and sets the flag for the first tap; any tap in the next 1500 ms returns false.
     */
    public boolean checkClickValidation() {
        if (processExecuting) {
            return false;
        }
        processExecuting = true;

        // The Handler binds to the calling thread's Looper, the main thread for a click, so the
        // reset runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                processExecuting = false;
            }
        }, 1500);
        return true;
    }

}
