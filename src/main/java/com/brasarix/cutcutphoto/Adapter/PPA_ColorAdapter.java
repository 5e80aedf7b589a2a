/*
 * Supplies one swatch row per entry of PPA_Constant.color to an AdapterView and fills each row's
 * box with that color. getItem returns the color value and getItemId returns the index.
 */
package com.brasarix.cutcutphoto.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brasarix.cutcutphoto.R;
import com.brasarix.cutcutphoto.Utils.PPA_Constant;
import com.brasarix.cutcutphoto.Utils.PPA_Settings;

public class PPA_ColorAdapter extends BaseAdapter {
    PPA_Settings setting;
    Activity activity;
    Context context;

    public PPA_ColorAdapter(Context context, Activity activity) {
        this.context = context;
        setting = PPA_Settings.getInstance(context);

        this.activity = activity;
    }

    public int getCount() {
        return PPA_Constant.color.length;
    }

    public Object getItem(int i) {
        return PPA_Constant.color[i];
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view passed in is ignored. The null
        // parent means the layout root's layout parameters are not applied.
        View row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.single_color_item, null);

        row.findViewById(R.id.img_color_box).setBackgroundColor(PPA_Constant.color[i]);
        return row;
    }
}
