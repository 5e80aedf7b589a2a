/*
 * AppCompatTextView with no added behaviour; layout inflation uses the (Context, AttributeSet)
 * constructor.
 */
package com.brasarix.cutcutphoto.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class PPA_CustomTextView extends AppCompatTextView {

    public PPA_CustomTextView(Context context) {
        super(context);
    }

    public PPA_CustomTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
