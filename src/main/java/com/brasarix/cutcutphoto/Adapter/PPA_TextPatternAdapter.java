/*
 * Shows each bitmap resource in PPA_Constant.txt_pattern as a row image in an AdapterView. It
 * decodes the resource, passes it through PPA_comman.scaleBitmap, and sets the result on the row.
 * getItem returns the resource id and getItemId returns the index.
 */
package com.brasarix.cutcutphoto.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brasarix.cutcutphoto.R;
import com.brasarix.cutcutphoto.Utils.PPA_Constant;
import com.brasarix.cutcutphoto.Utils.PPA_comman;

public class PPA_TextPatternAdapter extends BaseAdapter {
    Context context;

    public PPA_TextPatternAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return PPA_Constant.txt_pattern.length;
    }

    public Object getItem(int i) {
        return PPA_Constant.txt_pattern[i];
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and the recycled view is ignored.
        View row = layoutInflater.inflate(R.layout.txt_pattern_layout, null);
        ImageView imageView = row.findViewById(R.id.img_txt_pattern);
        // The resource is decoded again on every getView call; nothing is cached between rows.
        Bitmap pattern = BitmapFactory.decodeResource(this.context.getResources(), PPA_Constant.txt_pattern[i]);
        pattern = PPA_comman.scaleBitmap(pattern);
        imageView.setImageBitmap(pattern);
        return row;
    }
}
