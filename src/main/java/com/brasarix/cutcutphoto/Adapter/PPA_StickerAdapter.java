/*
 * Shows each drawable resource id in stickerList as an image in an AdapterView. getItem returns
 * the id itself and getItemId returns the position.
 */
package com.brasarix.cutcutphoto.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brasarix.cutcutphoto.R;

import java.util.ArrayList;

public class PPA_StickerAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<Integer> stickerList;

    public PPA_StickerAdapter(Context c, ArrayList<Integer> stickerList) {


        mContext = c;

        this.stickerList = stickerList;
    }

    public int getCount() {
        return this.stickerList.size();
    }

    public Object getItem(int position) {
        return this.stickerList.get(position);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image_editing;
        // Inflates only when no recycled view is given. The image view is looked up on every call
        // because no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sticker_item, parent, false);
        }
        image_editing = convertView.findViewById(R.id.image_editing);
        // Entries must be drawable resource ids, or setImageResource cannot resolve them.
        image_editing.setImageResource(this.stickerList.get(position));


        return convertView;

    }
}
