/*
 * Shows one sample text row per font asset path in PPA_Constant.font_name for an AdapterView.
 * getItem returns the path and getItemId returns the index.
 */
package com.brasarix.cutcutphoto.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasarix.cutcutphoto.R;
import com.brasarix.cutcutphoto.Utils.PPA_Constant;
import com.brasarix.cutcutphoto.Utils.PPA_Settings;

public class PPA_TextStyleAdapter extends BaseAdapter {
    PPA_Settings setting;
    Activity activity;
    Context context;

    public PPA_TextStyleAdapter(Context context, Activity activity) {
        this.context = context;
        setting = PPA_Settings.getInstance(context);

        this.activity = activity;
    }

    public int getCount() {
        return PPA_Constant.font_name.length;
    }

    public Object getItem(int i) {
        return PPA_Constant.font_name[i];
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row and sets its sample text in the font loaded from the asset
        // path at font_name[i]. Typeface.createFromAsset runs on every call and throws if that
        // asset is missing.
        View row = layoutInflater.inflate(R.layout.txt_style_layout, null);
        ((TextView) row.findViewById(R.id.txt_style_sample)).setTypeface(Typeface.createFromAsset(this.context.getAssets(), PPA_Constant.font_name[i]));
        return row;
    }
}
