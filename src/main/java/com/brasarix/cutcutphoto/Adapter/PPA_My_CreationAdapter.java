/*
 * Lists saved image paths as Glide thumbnails in an AdapterView. A tap hands the tapped path to
 * the host PPA_MyWorkActivity through callIntent. The list is kept by reference, not copied, so
 * edits to it appear once the adapter is told its data changed. Rows reuse convertView through a
 * ViewHolder stored as the view's tag.
 */
package com.brasarix.cutcutphoto.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brasarix.cutcutphoto.Activity.PPA_MyWorkActivity;
import com.brasarix.cutcutphoto.R;

import java.io.File;
import java.util.ArrayList;

public class PPA_My_CreationAdapter extends BaseAdapter {
    ArrayList<String> imagegallary;
    private LayoutInflater inflater = null;
    private Activity activity;
    SparseBooleanArray mSparseBooleanArray;

    static class ViewHolder {
        public FrameLayout frm;
        ImageView imgIcon;
    }

    public PPA_My_CreationAdapter(Activity activity, ArrayList<String> imagegallary) {

        this.activity = activity;
        this.imagegallary = imagegallary;

        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mSparseBooleanArray = new SparseBooleanArray(this.imagegallary.size());
    }

    public int getCount() {
        return this.imagegallary.size();
    }

    /**
     * Returns the boxed position, not the path at that position.
     */
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and tagged with its holder only when no recycled view is given;
        // otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.list_gallarynew, parent, false);
            holder = new ViewHolder();
            holder.frm = convertView.findViewById(R.id.frm);
            holder.imgIcon = convertView.findViewById(R.id.imgIcon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rebound on every call so recycled views open the image at their current position
        holder.imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ""+file is File.toString, which is the path string given to the constructor.
                File file =new   File(imagegallary.get(position));
                ((PPA_MyWorkActivity) activity).callIntent(""+file);
            }
        });

        // Glide cancels any earlier load on the same ImageView, so a recycled row does not show
        // the old image late.
        Glide.with(this.activity).load(this.imagegallary.get(position)).into(holder.imgIcon);


        System.gc();
        return convertView;
    }
}
