/*
 * Shows each drawable in PPA_Constant.gradient as the background of a row image for an
 * AdapterView. getItem returns the drawable's resource id and getItemId returns the index. The
 * setting and activity kept by the constructor are not read by the shown methods.
 */
package com.brasarix.cutcutphoto.Adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brasarix.cutcutphoto.R;
import com.brasarix.cutcutphoto.Utils.PPA_Constant;
import com.brasarix.cutcutphoto.Utils.PPA_Settings;

public class PPA_TextGradientAdapter extends BaseAdapter {
    PPA_Settings setting;
    Activity activity;
    Context context;

    public PPA_TextGradientAdapter(Context context, Activity activity) {
        this.context = context;
        setting = PPA_Settings.getInstance(context);

        this.activity = activity;
    }

    public int getCount() {
        return PPA_Constant.gradient.length;
    }

    public Object getItem(int i) {
        return PPA_Constant.gradient[i];
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call, ignoring the recycled view, with a null parent.
        View row = layoutInflater.inflate(R.layout.txt_pattern_layout, null);
        ImageView imageView = row.findViewById(R.id.img_txt_pattern);
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackgroundDrawable(this.context.getResources().getDrawable(PPA_Constant.gradient[i]));
        } else {
            imageView.setBackground(this.context.getResources().getDrawable(PPA_Constant.gradient[i]));
        }
        return row;
    }
}
